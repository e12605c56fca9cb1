package dev.evbetia.luckypixel.event;

import dev.evbetia.luckypixel.ModContent;
import dev.evbetia.luckypixel.block.LuckyBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Builds a small wishing well around the opened block: a cobblestone rim, four fence posts and a
 * slab roof, with the wish block in the middle holding the roll's luck for WishEvent.
 */
public final class WellEvent {

    public static void execute(ServerLevel level, int x, int y, int z, int luck) {
        BlockPos centre = new BlockPos(x, y, z);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                level.setBlock(centre.offset(dx, 0, dz), Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(centre.offset(dx, 3, dz), Blocks.OAK_SLAB.defaultBlockState(), Block.UPDATE_ALL);
                if (dx != 0 && dz != 0) {
                    level.setBlock(centre.offset(dx, 1, dz), Blocks.OAK_FENCE.defaultBlockState(), Block.UPDATE_ALL);
                    level.setBlock(centre.offset(dx, 2, dz), Blocks.OAK_FENCE.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        level.setBlock(centre.above(3), Blocks.OAK_SLAB.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(centre, ModContent.LUCKY_BLOCK_PIXELMON_EXTRA.get().defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(centre) instanceof LuckyBlockEntity wish) wish.setWellSourceLuck(luck);
    }

    private WellEvent() {
    }
}
