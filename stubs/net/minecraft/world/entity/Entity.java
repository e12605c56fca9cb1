// Stand-in for Minecraft's Entity: a position in a level, synced data and a tick.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private float yRot;
    private boolean removed;
    public int tickCount;
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    protected void addAdditionalSaveData(CompoundTag tag) {}

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only the subclass's fields are written, while Minecraft also saves position, motion,
        // rotation and other base fields and reads them back on load.
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) { readAdditionalSaveData(tag); }

    public void tick() {}

    public int getId() { return id; }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }
}
