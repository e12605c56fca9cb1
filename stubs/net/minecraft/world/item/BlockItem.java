// Stand-in for Minecraft's BlockItem: placing its block the way a player does.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    @Override
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    /** getStateForPlacement, then setBlock, the stack's components to the block entity, and setPlacedBy. */
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Only air can be replaced here, and no entity collision check runs, whereas Minecraft
        // also replaces replaceable blocks and refuses when an entity blocks the spot.
        if (!level.isEmptyBlock(pos)) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(context);
        if (state == null || !level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
        if (level.getBlockEntity(pos) != null) level.getBlockEntity(pos).applyComponentsFromItemStack(context.getItemInHand());
        block.setPlacedBy(level, pos, state, context.getPlayer(), context.getItemInHand());
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
