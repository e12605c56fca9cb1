/*
 * Loot block whose behaviour is chosen by its table string. "normal" and "no_structure" carry a
 * luck value in their block entity. "wish" is never opened by breaking; a redstone signal fires
 * WishEvent instead. "merged" forms a 2x2x2 assembly: placement checks all eight cells and yields
 * a PART 8 origin, and setPlacedBy then fills the seven other cells with PART 9 to 15. onRemove
 * and tick tear the assembly down together. Breaking never drops items; a player break calls
 * DropEngine.open when canOpen allowed it.
 */
package dev.evbetia.luckypixel.block;

import com.mojang.serialization.MapCodec;

import dev.evbetia.luckypixel.ModContent;
import dev.evbetia.luckypixel.drop.DropEngine;
import dev.evbetia.luckypixel.event.WishEvent;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Multiblock-aware loot block; part=8 is the origin of a merged 2x2x2 assembly, 9-15 are its other members. */
public final class LuckyBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
    /**
     * 0 is a standalone block, 8 to 15 are assembly members indexed as PART minus 8, and in a
     * merged block 1 to 7 are removed by tick and refused by canOpen.
     */
    public static final IntegerProperty PART = IntegerProperty.create("part", 0, 15);
    public static final MapCodec<LuckyBlock> CODEC = simpleCodec(props -> new LuckyBlock("normal"));

    public final String table;

    public LuckyBlock(String table) {
        // Hardness is 1.5 for merged, 8 for wish and 0.15 otherwise; blast resistance is 20 for
        // every table.
        super(BlockBehaviour.Properties.of()
                .strength(table.equals("merged") ? 1.5F : table.equals("wish") ? 8F : .15F, 20)
                .sound(SoundType.AMETHYST).noOcclusion());
        this.table = table;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PART, 0));
    }

    public boolean supportsLuck() {
        return table.equals("normal") || table.equals("no_structure");
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LuckyBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The front faces back toward the placing player.
        BlockState state = defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
        if (!table.equals("merged")) return state;
        Level level = ctx.getLevel();
        BlockPos origin = ctx.getClickedPos();
        // Every cell must be loaded, inside the world border and inside build height. Cell 0 is
        // the clicked position, so only the other seven must be air, free of fluid and free of
        // entities. Returning null cancels the placement.
        for (int part = 0; part < 8; part++) {
            BlockPos pos = partPosition(origin, state.getValue(FACING), part);
            if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos)
                    || level.isOutsideBuildHeight(pos)
                    || (part != 0 && (!level.isEmptyBlock(pos) || !level.getFluidState(pos).isEmpty()
                    || !level.isUnobstructed(state, pos, CollisionContext.empty())))) return null;
        }
        return state.setValue(PART, 8);
    }

    private static BlockPos partPosition(BlockPos origin, Direction facing, int part) {
        // Bit 0 steps right, bit 1 steps up and bit 2 steps away from the front; facing NORTH
        // gives right EAST and forward SOUTH, so part 5 (binary 101) is origin plus (1, 0, 1).
        int x = part & 1, y = (part >> 1) & 1, z = (part >> 2) & 1;
        Direction right = facing.getClockWise(), forward = facing.getOpposite();
        return origin.offset(x * right.getStepX() + z * forward.getStepX(),
                y, x * right.getStepZ() + z * forward.getStepZ());
    }

    private static BlockPos assemblyOrigin(BlockPos pos, BlockState state) {
        // Inverse of partPosition: PART 13 facing NORTH is index 5, offset (1, 0, 1), so the
        // origin is pos minus (1, 0, 1).
        BlockPos offset = partPosition(BlockPos.ZERO, state.getValue(FACING), state.getValue(PART) - 8);
        return pos.subtract(offset);
    }

    private boolean isPart(BlockState state, Direction facing, int part) {
        return state.getBlock() == this && state.getValue(FACING) == facing && state.getValue(PART) == part + 8;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        super.onRemove(state, level, pos, newState, moved);
        int part = state.getValue(PART);
        // Only a real replacement by a different block cascades; state changes that keep this
        // block, standalone parts and client calls are ignored.
        if (level.isClientSide || !table.equals("merged") || part < 8 || newState.getBlock() == this) return;
        Direction facing = state.getValue(FACING);
        BlockPos origin = assemblyOrigin(pos, state);
        // A non-origin member removes only the origin, and the origin's own onRemove then clears
        // the other seven. The loaded and isPart checks avoid loading chunks or deleting blocks
        // that are not part of this assembly.
        if (part != 8) {
            if (level.hasChunkAt(origin) && isPart(level.getBlockState(origin), facing, 0))
                level.removeBlock(origin, false);
            return;
        }
        for (int index = 1; index < 8; index++) {
            BlockPos member = partPosition(origin, facing, index);
            if (level.hasChunkAt(member) && isPart(level.getBlockState(member), facing, index))
                level.removeBlock(member, false);
        }
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    /**
     * Rewards come only from DropEngine.open, never from loot tables.
     */
    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return List.of();
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Parts 1 to 7 delete themselves. A member deletes itself when any loaded cell lacks its
        // expected part; cells in unloaded chunks are not treated as missing.
        if (!table.equals("merged")) return;
        int part = state.getValue(PART);
        if (part == 0) return;
        if (part < 8) {
            level.removeBlock(pos, false);
            return;
        }
        BlockPos origin = assemblyOrigin(pos, state);
        Direction facing = state.getValue(FACING);
        for (int index = 0; index < 8; index++) {
            BlockPos member = partPosition(origin, facing, index);
            if (level.hasChunkAt(member) && !isPart(level.getBlockState(member), facing, index)) {
                level.removeBlock(pos, false);
                return;
            }
        }
    }

    /**
     * Returns 0 when no LuckyBlockEntity is present.
     */
    public static int luck(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof LuckyBlockEntity be ? be.luck() : 0;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult hit, LevelReader level, BlockPos pos, Player player) {
        ItemStack result = new ItemStack(this);
        if (supportsLuck())
            result.set(ModContent.LUCK.get(), luck(level, pos));
        return result;
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Luck and openability are read before super removes the block, because its block entity
        // and state are gone afterwards.
        int luck = supportsLuck() ? luck(level, pos) : 0;
        boolean openable = canOpen(state, level, pos);
        boolean broken = super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
        if (broken && level instanceof ServerLevel server && openable)
            DropEngine.open(server, pos, table, luck);
        return broken;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Assembly runs first; merged blocks never support luck, so their block entity always gets
        // 0.
        super.setPlacedBy(level, pos, state, placer, stack);
        assemble(level, pos, state);
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof LuckyBlockEntity be)
            be.setLuck(supportsLuck() ? ModContent.luck(stack) : 0);
    }

    private boolean canOpen(BlockState state, Level level, BlockPos pos) {
        // Breaking any member of an intact assembly opens it once. The origin is then removed
        // through onRemove, not onDestroyedByPlayer, so it is not opened again.
        if (!table.equals("merged")) return !table.equals("wish");
        int part = state.getValue(PART);
        if (part == 0) return true;
        if (part < 8) return false;
        BlockPos origin = assemblyOrigin(pos, state);
        return level.hasChunkAt(origin) && isPart(level.getBlockState(origin), state.getValue(FACING), 0);
    }

    private void assemble(Level level, BlockPos origin, BlockState state) {
        // Only the server-side origin state fills the other cells; UPDATE_ALL updates neighbours and
        // clients, overwriting the cells that getStateForPlacement checked were empty.
        if (level.isClientSide || !table.equals("merged") || state.getValue(PART) != 8) return;
        Direction facing = state.getValue(FACING);
        for (int part = 1; part < 8; part++)
            level.setBlock(partPosition(origin, facing, part), state.setValue(PART, part + 8), UPDATE_ALL);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos source, boolean moving) {
        // Runs only for wish blocks, only on the server and only while a redstone signal reaches
        // the block.
        if (!table.equals("wish") || !(level instanceof ServerLevel) || !level.hasNeighborSignal(pos)) return;
        WishEvent.execute(level, pos.getX(), pos.getY(), pos.getZ());
    }
}
