// Stand-in for Minecraft's BlockBehaviour: the overridable block hooks and block properties.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.storage.loot.LootParams;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {}

    /**
     * This always returns an empty codec and ignores the factory, whereas Minecraft's builds a
     * codec from the block's properties.
     */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) { return new MapCodec<>(); }

    protected abstract MapCodec<? extends Block> codec();

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (state.hasBlockEntity() && !state.is(newState.getBlock())) level.removeBlockEntity(pos);
    }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    /**
     * This always gives an empty list, whereas Minecraft's rolls the block's loot table.
     */
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) { return List.of(); }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos source, boolean moving) {}

    /** Hardness, sound and occlusion do not matter here. */
    public static class Properties {
        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) { return this; }

        public Properties sound(SoundType soundType) { return this; }

        public Properties noOcclusion() { return this; }
    }
}
