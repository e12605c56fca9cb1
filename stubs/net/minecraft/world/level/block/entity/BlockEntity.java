// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    protected Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        worldPosition = pos;
        blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { blockState = state; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /**
     * Does nothing here, whereas Minecraft marks the chunk for saving and updates comparators.
     */
    public void setChanged() {}

    public void onLoad() {}

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    protected void applyImplicitComponents(DataComponentInput input) {}

    protected void collectImplicitComponents(DataComponentMap.Builder builder) {}

    /**
     * Keeps none of the stack's components on the entity, unlike Minecraft, which stores them for
     * later saving.
     */
    public final void applyComponentsFromItemStack(ItemStack stack) {
        applyImplicitComponents(new DataComponentInput() {
            @Override
            public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return stack.getOrDefault(type, fallback); }
        });
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    public ClientboundBlockEntityDataPacket getUpdatePacket() { return null; }

    public interface DataComponentInput {
        <T> T getOrDefault(DataComponentType<? extends T> type, T fallback);
    }
}
