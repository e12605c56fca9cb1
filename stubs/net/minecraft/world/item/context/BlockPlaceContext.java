// Stand-in for Minecraft's BlockPlaceContext: who places what where.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level getLevel, Player getPlayer, ItemStack getItemInHand, BlockPos getClickedPos) {
    /**
     * A null player is not handled here, whereas Minecraft gives NORTH.
     */
    public Direction getHorizontalDirection() { return getPlayer.getDirection(); }
}
