/*
 * Short reveal shown before a legendary or mythical reward. start places it at the opened block
 * with the block to show, synced so the client can draw it. When DURATION ticks have passed the
 * server spawns the reward through DropEngine.spawnPokemonReward and removes the entity. The spec,
 * amount, flag and origin are saved with it, so a reveal cut by a reload still finishes.
 */
package dev.evbetia.luckypixel.entity;

import dev.evbetia.luckypixel.ModContent;
import dev.evbetia.luckypixel.drop.DropEngine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class RareRevealEntity extends Entity {
    public static final int DURATION = 60;
    private static final EntityDataAccessor<ItemStack> BLOCK = SynchedEntityData.defineId(RareRevealEntity.class, EntityDataSerializers.ITEM_STACK);
    private String spec = "";
    private int amount;
    private boolean mythic;
    private BlockPos origin = BlockPos.ZERO;

    public RareRevealEntity(EntityType<? extends RareRevealEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Returns null when the entity could not be made or added, and the caller then spawns the
     * reward directly.
     */
    public static RareRevealEntity start(ServerLevel level, BlockPos pos, ItemStack block, String spec, int amount, boolean mythic) {
        RareRevealEntity entity = ModContent.RARE_REVEAL.get().create(level);
        if (entity == null) return null;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        entity.entityData.set(BLOCK, block);
        entity.spec = spec;
        entity.amount = amount;
        entity.mythic = mythic;
        entity.origin = pos;
        return level.addFreshEntity(entity) ? entity : null;
    }

    public ItemStack block() { return entityData.get(BLOCK); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(BLOCK, ItemStack.EMPTY);
    }

    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel server && tickCount >= DURATION && !isRemoved()) {
            DropEngine.spawnPokemonReward(server, origin, spec, amount, mythic);
            discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        entityData.set(BLOCK, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("Block")))));
        spec = tag.getString("Spec");
        amount = tag.getInt("Amount");
        mythic = tag.getBoolean("Mythic");
        origin = new BlockPos(tag.getInt("X"), tag.getInt("Y"), tag.getInt("Z"));
        tickCount = tag.getInt("Age");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putString("Block", BuiltInRegistries.ITEM.getKey(block().getItem()).toString());
        tag.putString("Spec", spec);
        tag.putInt("Amount", amount);
        tag.putBoolean("Mythic", mythic);
        tag.putInt("X", origin.getX());
        tag.putInt("Y", origin.getY());
        tag.putInt("Z", origin.getZ());
        tag.putInt("Age", tickCount);
    }
}
