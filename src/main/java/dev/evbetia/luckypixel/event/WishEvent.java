/*
 * Carries out a wish at a block position on the server: it reads a luck value from the block
 * entity there, turns it and one random number into an outcome, and clears the block. It then
 * builds a beacon topped with glass and runs one outcome branch. Most branches either drop batches
 * of items from a spot seven blocks up, or spawn entities in the same random area. Other level
 * types return at once, so nothing happens on the client.
 */
package dev.evbetia.luckypixel.event;

import dev.evbetia.luckypixel.block.LuckyBlockEntity;
import dev.evbetia.luckypixel.drop.DropEngine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class WishEvent {

    public static void execute(LevelAccessor world, double x, double y, double z) {
        if (!(world instanceof ServerLevel level)) return;
        BlockPos origin = BlockPos.containing(x, y, z);
        // Luck must be read before removeBlock below, because removing the block also discards its
        // block entity. A missing or different block entity counts as luck 0.
        int sourceLuck = level.getBlockEntity(origin) instanceof LuckyBlockEntity wellBlock ? wellBlock.wellSourceLuck() : 0;
        int outcome = WellLuck.outcome(sourceLuck, level.random.nextDouble());

        level.removeBlock(origin, false);
        // Glass goes six blocks up and the beacon two blocks up.
        level.setBlock(origin.above(6), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(origin.above(2), Blocks.BEACON.defaultBlockState(), Block.UPDATE_ALL);
        // Outcomes 3 and below get the firework burst at the glass height.
        if (outcome <= 3) {
            level.sendParticles(ParticleTypes.FIREWORK, x + 0.5, y + 6, z + 0.5, 55, 2, 1, 2, 0.1);
        }

        Item rareCandy = BuiltInRegistries.ITEM.get(ResourceLocation.parse("pixelmon:rare_candy"));
        switch (outcome) {
            case 0 -> {
                // Three to six rounds of four candies give 12 to 24 candies in total.
                int rounds = level.random.nextInt(4) + 3;
                for (int i = 0; i < rounds; i++) {
                    for (int candy = 0; candy < 4; candy++) drop(level, origin, rareCandy);
                }
            }
            case 1 -> {
                // One to four master balls, each placed one block above a scatter point, so eight
                // blocks above the origin.
                int masterBalls = level.random.nextInt(4) + 1;
                for (int i = 0; i < masterBalls; i++) {
                    DropEngine.pokeball(level, scatter(level, origin).above(1), "master_ball", 1);
                }
            }
            case 2 -> {
                // From 12 to 24 sets of four ball types gives 48 to 96 balls.
                int sets = level.random.nextInt(13) + 12;
                String[] highBalls = {"ultra_ball", "dusk_ball", "quick_ball", "great_ball"};
                for (int i = 0; i < sets; i++) {
                    for (String ball : highBalls) DropEngine.pokeball(level, scatter(level, origin).above(1), ball, 1);
                }
            }
            case 3 -> {
                // From 8 to 18 rounds of four items gives 32 to 72 items.
                int rounds = level.random.nextInt(11) + 8;
                Item[] coins = {Items.DIAMOND, Items.GOLD_INGOT, Items.LAPIS_LAZULI, Items.EMERALD};
                for (int i = 0; i < rounds; i++) for (Item coin : coins) drop(level, origin, coin);
            }
            case 4 -> {
                // The command runs as the server at permission level 2 with its feedback
                // suppressed, so it works no matter who made the wish.
                level.getServer().getCommands().performPrefixedCommand(
                        level.getServer().createCommandSourceStack()
                                .withPermission(2)
                                .withSuppressedOutput(),
                        "time set 13000"
                );
                // Four rounds of four mob types spawn 16 mobs, each at its own scatter point.
                for (int i = 0; i < 4; i++) {
                    EntityType.ZOMBIE.spawn(level, scatter(level, origin), MobSpawnType.MOB_SUMMONED);
                    EntityType.SKELETON.spawn(level, scatter(level, origin), MobSpawnType.MOB_SUMMONED);
                    EntityType.CREEPER.spawn(level, scatter(level, origin), MobSpawnType.MOB_SUMMONED);
                    EntityType.SPIDER.spawn(level, scatter(level, origin), MobSpawnType.MOB_SUMMONED);
                }
            }
            case 5 -> {
                for (int i = 0; i < 8; i++) EntityType.TNT.spawn(level, scatter(level, origin), MobSpawnType.MOB_SUMMONED);
            }
            case 6 -> {
                // From 6 to 16 rounds of four potatoes; half of each round is poisonous.
                int rounds = level.random.nextInt(11) + 6;
                Item[] potatoes = {Items.POTATO, Items.POISONOUS_POTATO, Items.POISONOUS_POTATO, Items.POTATO};
                for (int i = 0; i < rounds; i++) for (Item potato : potatoes) drop(level, origin, potato);
            }
            // Any other outcome leaves only the beacon and glass.
            default -> {
            }
        }
    }

    /**
     * Picks a point seven blocks above the origin, moved by a random -3 to 3 on both x and z. For
     * example, rolls of 0 and 6 give an offset of (-3, 7, 3).
     */
    private static BlockPos scatter(ServerLevel level, BlockPos origin) {
        return origin.offset(level.random.nextInt(7) - 3, 7, level.random.nextInt(7) - 3);
    }

    /**
     * Each call picks its own scatter point, so the items in one batch spread out instead of
     * stacking. Each item entity is centred in its block and gets the default pickup delay.
     */
    private static void drop(ServerLevel level, BlockPos origin, Item item) {
        BlockPos pos = scatter(level, origin);
        ItemEntity entity = new ItemEntity(
                level,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                new ItemStack(item)
        );
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }

    private WishEvent() {
    }
}
