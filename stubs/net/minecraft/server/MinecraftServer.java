// Stand-in for Minecraft's integrated server: one flat overworld in a world folder.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    private final Path worldFolder;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private GameProfile singleplayerProfile;
    private boolean running = true;

    public MinecraftServer(Path worldFolder, long seed) {
        this.worldFolder = worldFolder;
        overworld = new ServerLevel(this, seed, worldFolder.resolve("data"));
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()).normalize(); }

    /** The console: permission level 4 at the world origin. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null, overworld, Vec3.atBottomCenterOf(BlockPos.ZERO), 4, this); }

    public void setSingleplayerProfile(GameProfile profile) { singleplayerProfile = profile; }

    /**
     * Needs both id and name equal, unlike Minecraft, which compares names alone, ignoring case.
     */
    public boolean isSingleplayerOwner(GameProfile profile) { return profile.equals(singleplayerProfile); }

    public boolean isRunning() { return running; }

    /** Saves the world's data and stops. */
    public void halt() {
        running = false;
        // Saves at once on the calling thread; Minecraft's halt only ends the server loop.
        overworld.getDataStorage().save();
    }
}
