// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }

    /**
     * The overlay flag is ignored, and every player gets a chat message.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        LogUtils.getLogger().info("[Chat] {}", message.getString());
        players.forEach(p -> p.sendSystemMessage(message));
    }
}
