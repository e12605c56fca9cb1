package dev.evbetia.luckypixel.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Builds a small stepped sandstone pyramid centred on the opened block: four layers of 7x7, 5x5,
 * 3x3 and 1x1.
 */
public final class PyramidEvent {

    public static void execute(ServerLevel level, int x, int y, int z) {
        for (int layer = 0; layer < 4; layer++) {
            int half = 3 - layer;
            for (int dx = -half; dx <= half; dx++) {
                for (int dz = -half; dz <= half; dz++) {
                    level.setBlock(new BlockPos(x + dx, y + layer, z + dz), Blocks.SANDSTONE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    private PyramidEvent() {
    }
}
