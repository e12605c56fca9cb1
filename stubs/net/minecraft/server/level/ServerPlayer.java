// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final int permissionLevel;
    private int containerCounter;
    /** The system messages this player was sent. */
    public final List<Component> chat = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), new Vec3(getX(), getY(), getZ()), permissionLevel, server);
    }

    /**
     * The id only counts up, while Minecraft cycles 1 to 100 and closes any open menu first;
     * nothing goes to a client.
     */
    public void openMenu(SimpleMenuProvider provider) { containerMenu = provider.menuConstructor().createMenu(++containerCounter, getInventory(), this); }

    public void sendSystemMessage(Component message) { chat.add(message); }
}
