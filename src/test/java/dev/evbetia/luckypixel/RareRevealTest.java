/*
 * Checks the delayed reveal of rare rolls. Breaking a lucky block whose only category is legendary
 * or mythical leaves a RareRevealEntity at the block. After DURATION ticks it runs a pokespawn
 * command, and for legendary it also posts a chat announcement. open() forces one category, places
 * and breaks a block, and returns the reveal or null. counts() pairs the pokespawn count with the
 * announcement count so that assertAdded can check both changes at once. drawnHeight renders the
 * entity through its registered renderer.
 */
package dev.evbetia.luckypixel;

import static dev.evbetia.luckypixel.entity.RareRevealEntity.DURATION;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.evbetia.luckypixel.entity.RareRevealEntity;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.Test;

class RareRevealTest extends GameTest {
    private static final ItemLike NORMAL = ModContent.LUCKY_BLOCK_PIXELMON, NS = ModContent.LUCKY_PIXEL_NS;

    private static RareRevealEntity open(String table, String category, ItemLike block) {
        only(table, category);
        rules().bonusChance = 0;
        BlockPos pos = new BlockPos(5, 64, 5);
        assertTrue(game.place(game.owner, pos, new ItemStack(block)));
        game.breakBlock(game.owner, pos);
        // Null means the roll produced no reveal entity.
        return (RareRevealEntity) game.level.getAllEntities().stream().filter(e -> e instanceof RareRevealEntity).findFirst().orElse(null);
    }

    private static List<Long> counts() {
        return List.of(commands().stream().filter(c -> c.startsWith("pokespawn ")).count(), game.owner.chat.stream().filter(c -> c.getString().contains("lendário")).count());
    }

    private static void assertAdded(List<Long> before, long spawns, long announcements) {
        assertEquals(List.of(before.get(0) + spawns, before.get(1) + announcements), counts());
    }

    /**
     * Cuts the ten characters of "pokespawn " from the last command and expects the remaining name
     * to be in the lendario pool.
     */
    private static void assertLegendarySpawned() { assertTrue(rules().pools.get("lendario").contains(commands().getLast().substring(10))); }

    @SuppressWarnings("unchecked")
    private static float drawnHeight(RareRevealEntity reveal) {
        ((EntityRenderer<RareRevealEntity>) game.renderers.get(ModContent.RARE_REVEAL.get())).render(reveal, 0, 0, new PoseStack(), new MultiBufferSource() {}, 0);
        ItemRenderer.Drawn drawn = game.itemRenderer.drawn.getLast();
        assertTrue(drawn.stack().is(NORMAL.asItem()));
        // m31 is the y translation of the drawn item's pose matrix, so a larger value means the
        // item is drawn higher.
        return drawn.pose().m31();
    }

    @Test
    void legendaryIsRevealedOverTheBlockThenSpawnedAndAnnounced() {
        List<Long> before = counts();
        RareRevealEntity reveal = open("normal", "legendary", NORMAL);
        assertEquals(new BlockPos(5, 64, 5), reveal.blockPosition());
        float early = drawnHeight(reveal);
        // One tick before DURATION the item has risen and nothing has been spawned or announced
        // yet.
        game.tick(DURATION - 1);
        assertTrue(drawnHeight(reveal) > early);
        assertAdded(before, 0, 0);
        game.tick();
        assertLegendarySpawned();
        assertAdded(before, 1, 1);
        assertTrue(reveal.isRemoved());
    }

    @Test
    void mythicalIsRevealedUnannouncedAndWithoutTheAnimationOrFromMasterSpawnsAtOnce() {
        List<Long> before = counts();
        // A mythical roll from an NS block shows the NS item and spawns after DURATION with no
        // announcement.
        assertTrue(open("no_structure", "mythical", NS).block().is(NS.asItem()));
        game.tick(DURATION);
        assertAdded(before, 1, 0);
        rules().rareAnimation = false;
        // With rareAnimation off, and for the master table even with it on, no reveal entity
        // appears. The spawn and announcement happen at once, bringing the totals to three spawns
        // and two announcements.
        assertNull(open("normal", "legendary", NORMAL));
        rules().rareAnimation = true;
        assertNull(open("master", "legendary", ModContent.MASTERBLOCKPIXEL));
        assertAdded(before, 3, 2);
    }

    @Test
    void savedRevealStillFinishesOnTimeAfterLoading() {
        List<Long> before = counts();
        RareRevealEntity reveal = open("normal", "legendary", NORMAL);
        game.tick(10);
        // The reveal is saved after ten ticks and loaded into a fresh entity. It must keep its
        // elapsed time: another DURATION - 11 ticks still show nothing, and the next tick finishes
        // exactly at DURATION.
        CompoundTag tag = reveal.saveWithoutId(new CompoundTag());
        reveal.discard();
        RareRevealEntity loaded = ModContent.RARE_REVEAL.get().create(game.level);
        loaded.load(tag);
        game.level.addFreshEntity(loaded);
        assertTrue(loaded.block().is(NORMAL.asItem()));
        game.tick(DURATION - 11);
        assertAdded(before, 0, 0);
        game.tick();
        assertLegendarySpawned();
        assertAdded(before, 1, 1);
    }
}
