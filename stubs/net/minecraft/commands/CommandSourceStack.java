// Stand-in for Minecraft's CommandSourceStack; copies share the messages the source got.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final MinecraftServer server;
    private final boolean silent;
    public final List<Component> successes, failures;

    public CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, int permission, MinecraftServer server) {
        this(entity, level, position, permission, server, false, new ArrayList<>(), new ArrayList<>());
    }

    private CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, int permission, MinecraftServer server, boolean silent,
                               List<Component> successes, List<Component> failures) {
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.permission = permission;
        this.server = server;
        this.silent = silent;
        this.successes = successes;
        this.failures = failures;
    }

    public CommandSourceStack withLevel(ServerLevel level) { return new CommandSourceStack(entity, level, position, permission, server, silent, successes, failures); }

    public CommandSourceStack withPosition(Vec3 position) { return new CommandSourceStack(entity, level, position, permission, server, silent, successes, failures); }

    public CommandSourceStack withPermission(int permission) { return new CommandSourceStack(entity, level, position, permission, server, silent, successes, failures); }

    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(entity, level, position, permission, server, true, successes, failures); }

    public boolean hasPermission(int level) { return permission >= level; }

    public Entity getEntity() { return entity; }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * Ignores broadcast and only records the message, whereas Minecraft sends it to the source
     * and, when broadcasting, to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { if (!silent) successes.add(message.get()); }

    /**
     * Only records the message, whereas Minecraft sends it to the source's output.
     */
    public void sendFailure(Component message) { if (!silent) failures.add(message); }
}
