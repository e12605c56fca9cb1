// Stand-in for Minecraft's Commands: runs what was registered and logs every line, handled or not.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** Every command line performed, in order. */
    public final List<String> history = new ArrayList<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        history.add(command);
        // Unregistered roots are only logged and send no failure, whereas Minecraft reports an
        // unknown command to the source.
        if (!dispatcher.handles(command.split(" ", 2)[0])) {
            LOGGER.info("Not handled here: /{}", command);
            return;
        }
        LOGGER.info("Running /{}", command);
        try {
            dispatcher.execute(command, source);
        } catch (Exception e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
