// Stand-in for Minecraft's Level: blocks and block entities by position, entities in a list.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Level implements LevelAccessor {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    public final boolean isClientSide;
    public final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    protected long gameTime;

    protected Level(boolean clientSide, long seed) {
        isClientSide = clientSide;
        random = RandomSource.create(seed);
    }

    /** A flat world: stone below y 64, air above, unless something was set. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    /** Flag 1 updates the neighbours; 64 marks a move. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // There is no build-height check and no client update for flag 2 here; Minecraft refuses
        // positions outside the build height.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        blocks.put(pos, state);
        old.onRemove(this, pos, state, (flags & 64) != 0);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null) {
            entity.setBlockState(state);
        } else if (state.getBlock() instanceof BaseEntityBlock block && (entity = block.newBlockEntity(pos, state)) != null) {
            entity.setLevel(this);
            blockEntities.put(pos, entity);
            entity.onLoad();
        }
        if ((flags & 1) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.relative(direction);
                getBlockState(neighbour).handleNeighborChanged(this, neighbour, old.getBlock(), pos, false);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (moving ? 64 : 0)); }

    public FluidState getFluidState(BlockPos pos) { return FluidState.EMPTY; }

    /**
     * Always true, so no position ever counts as unloaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }

    public WorldBorder getWorldBorder() { return border; }

    /**
     * Fixed to the overworld range instead of reading the dimension.
     */
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() >= 320; }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /** Unobstructed when no entity stands in the block. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        return entities.stream().noneMatch(e -> !e.isRemoved() && e.blockPosition().equals(pos));
    }

    /** True beside a redstone block. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction direction : Direction.values()) if (getBlockState(pos.relative(direction)).is(Blocks.REDSTONE_BLOCK)) return true;
        return false;
    }

    /**
     * Queues nothing, so scheduled ticks never run here, unlike Minecraft.
     */
    public void scheduleTick(BlockPos pos, Block block, int delay) {}

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public long getGameTime() { return gameTime; }

    /**
     * Gives null even for a server-side level, where Minecraft returns the running server.
     */
    public MinecraftServer getServer() { return null; }

    public HolderLookup.Provider registryAccess() { return REGISTRIES; }
}
