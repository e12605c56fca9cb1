/*
 * Block entity shared by all six lucky blocks, holding a luck value and a well-source luck value,
 * each clamped to -100..100. Luck is kept only when the current block supports it, and it flows
 * between the item component and the block through applyImplicitComponents and
 * collectImplicitComponents. Both values are saved to NBT, and the whole saved tag is sent to
 * clients as the update tag. On load, non-zero parts of a "merged" block get a server tick
 * scheduled.
 */
package dev.evbetia.luckypixel.block;

import dev.evbetia.luckypixel.ModContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class LuckyBlockEntity extends BlockEntity {
    private int luck;
    /**
     * Stored for every lucky block, whether or not it supports luck.
     */
    private int wellSourceLuck;

    public int wellSourceLuck() { return wellSourceLuck; }

    /**
     * Only marks the entity dirty and sends no block update, so clients see the new value on their
     * next sync.
     */
    public void setWellSourceLuck(int value) {
        wellSourceLuck = Math.clamp(value, -100, 100);
        setChanged();
    }

    public LuckyBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.LUCKY_ENTITY.get(), pos, state);
    }

    /**
     * Checks the current block state, so the answer follows whatever block is now at this
     * position.
     */
    private boolean supportsLuck() {
        return getBlockState().getBlock() instanceof LuckyBlock block && block.supportsLuck();
    }

    public int luck() { return supportsLuck() ? luck : 0; }

    @Override
    public void onLoad() {
        super.onLoad();
        // Runs only on the server, for a "merged" block whose PART is above 0, and asks for the
        // block's tick one game tick after loading.
        if (level != null && !level.isClientSide && getBlockState().getBlock() instanceof LuckyBlock block && block.table.equals("merged") && getBlockState().getValue(LuckyBlock.PART) > 0) {
            level.scheduleTick(worldPosition, block, 1);
        }
    }

    public void setLuck(int value) {
        // Writes on blocks without luck support always store 0. UPDATE_CLIENTS sends the change to
        // clients, so the synced tag below updates their copy.
        luck = supportsLuck() ? Math.clamp(value, -100, 100) : 0;
        setChanged();
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, and an edited value such as 250 loads as 100.
        luck = supportsLuck() ? Math.clamp(tag.getInt("Luck"), -100, 100) : 0;
        wellSourceLuck = Math.clamp(tag.getInt("WellSourceLuck"), -100, 100);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Luck", luck);
        tag.putInt("WellSourceLuck", wellSourceLuck);
    }

    @Override
    protected void applyImplicitComponents(BlockEntity.DataComponentInput input) {
        super.applyImplicitComponents(input);
        // Placing from an item copies its luck component, with 0 when the component is absent.
        luck = supportsLuck() ? Math.clamp(input.getOrDefault(ModContent.LUCK.get(), 0), -100, 100) : 0;
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder builder) {
        super.collectImplicitComponents(builder);
        // Only supporting blocks write luck back to the item component, so other blocks' items
        // carry none.
        if (supportsLuck()) builder.set(ModContent.LUCK.get(), luck);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved data, both luck fields included, to clients on chunk load and on
        // sendBlockUpdated.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
