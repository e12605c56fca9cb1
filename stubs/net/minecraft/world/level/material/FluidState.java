// Stand-in for Minecraft's FluidState: this world holds no fluids.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() { return true; }

    public BlockState createLegacyBlock() { return Blocks.AIR.defaultBlockState(); }
}
