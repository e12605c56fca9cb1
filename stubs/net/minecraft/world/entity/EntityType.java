// Stand-in for Minecraft's EntityType: makes and spawns one kind of entity (vanilla mobs are plain entities here).
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> ZOMBIE = vanilla("zombie", Entity::new), SKELETON = vanilla("skeleton", Entity::new),
            CREEPER = vanilla("creeper", Entity::new), SPIDER = vanilla("spider", Entity::new), TNT = vanilla("tnt", Entity::new);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new);
    public static final EntityType<Player> PLAYER = vanilla("player", (type, level) -> null);
    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) { this.factory = factory; }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), Builder.of(factory, MobCategory.MISC).build(name));
    }

    public T create(Level level) { return factory.create(this, level); }

    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = create(level);
        // Minecraft also picks a random yaw here and may offset the height, while this sets only
        // the position.
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * Category, size, tracking range and update interval are all dropped, while Minecraft's
         * builder keeps each on the type.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> sized(float width, float height) { return this; }

        public Builder<T> clientTrackingRange(int range) { return this; }

        public Builder<T> updateInterval(int interval) { return this; }

        public EntityType<T> build(String id) { return new EntityType<>(factory); }
    }
}
