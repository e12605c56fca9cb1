// Stand-in for Minecraft's WorldGenLevel: what a feature reads while a chunk generates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public interface WorldGenLevel extends LevelAccessor {
    long getSeed();

    ServerLevel getLevel();

    BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    Holder<Biome> getBiome(BlockPos pos);
}
