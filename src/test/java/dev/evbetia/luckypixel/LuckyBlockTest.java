/*
 * Places and breaks each lucky block variant, then inspects the commands run and the items
 * dropped. The tests cover category rewards, the bonus item, that unavailable categories are
 * skipped, the wish block giving nothing, and how luck moves between item and block. Each open
 * compares the history and entity list before and after the break, so only that break's output is
 * examined.
 */
package dev.evbetia.luckypixel;

import static dev.evbetia.luckypixel.ModContent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evbetia.luckypixel.block.LuckyBlock;
import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.config.DropData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LuckyBlockTest extends GameTest {
    static final BlockPos P = new BlockPos(5, 64, 5);
    /**
     * Commands run by the latest open call.
     */
    List<String> ran;
    /**
     * Item stacks that appeared during the latest open call.
     */
    List<ItemStack> dropped;

    @BeforeEach
    void reset() {
        // Fresh defaults each test undo the previous test's category and pool edits.
        DropData.get(game.level).config = DropConfig.defaults();
        // With the bonus off, every drop comes from the drawn category alone.
        rules().bonusChance = 0;
    }

    static ItemStack stack(ItemLike block, int luck) {
        ItemStack stack = new ItemStack(block);
        stack.set(LUCK.get(), luck);
        return stack;
    }

    /**
     * Sizes are taken first, and everything after them is attributed to this one place and break.
     */
    void open(ItemLike block, int luck) {
        int c = commands().size(), d = drops().size();
        assertTrue(game.place(game.owner, P, stack(block, luck)));
        assertTrue(game.breakBlock(game.owner, P) && game.level.isEmptyBlock(P));
        ran = List.copyOf(commands().subList(c, commands().size()));
        dropped = drops().subList(d, drops().size());
    }

    static List<String> pool(String name) { return rules().pools.get(name); }

    /**
     * Strips the "pokespawn " prefix and the shiny palette, so a command matches its pool entry.
     */
    static String spec(String line) { return line.replaceFirst("^pokespawn ", "").replace(" palette:shiny", ""); }

    @Test
    void breakingABlockGivesTheRewardOfTheDrawnCategory() {
        only("normal", "pokeballs");
        open(LUCKY_BLOCK_PIXELMON, 0);
        ItemStack balls = dropped.get(0);
        assertEquals("pixelmon:poke_ball", balls.getItem().toString());
        // No command runs, and exactly one stack of 4 to 12 balls drops.
        assertTrue(ran.isEmpty() && dropped.size() == 1 && balls.getCount() >= 4 && balls.getCount() <= 12);
        // The ball's pixelmon:poke_ball component value must be one of the pokeballs pool entries.
        assertTrue(pool("pokeballs").contains(balls.get(BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("pixelmon:poke_ball")))));
        only("normal", "common");
        open(LUCKY_BLOCK_PIXELMON, 0);
        assertTrue(ran.size() == 1 && pool("comum").contains(spec(ran.get(0))), ran::toString);
        only("normal", "packs");
        open(LUCKY_BLOCK_PIXELMON, 0);
        // A pack runs several spawns, and their specs joined with ";" must equal one pool entry.
        assertTrue(pool("packs").contains(String.join(";", ran.stream().map(LuckyBlockTest::spec).toList())), ran::toString);
        only("normal", "boss");
        open(LUCKY_BLOCK_PIXELMON, 0);
        // A boss is one spawn: a capitalised name plus a boss tier.
        assertTrue(ran.size() == 1 && spec(ran.get(0)).matches("[A-Z][a-z]+ boss:(common|uncommon|rare|epic|legendary)"), ran::toString);
        only("normal", "structure");
        open(LUCKY_BLOCK_PIXELMON, 0);
        assertTrue(ran.size() == 1 && pool("structure").contains(ran.get(0).replaceFirst("^place structure ", "")), ran::toString);
        // A special reward that is itself a lucky block keeps the opened block's luck, here 40.
        rules().pools.put("special", List.of("lucky_pixel:lucky_block_pixelmon"));
        only("normal", "special");
        open(LUCKY_BLOCK_PIXELMON, 40);
        assertEquals(40, dropped.get(0).get(LUCK.get()));
        rules().pools.put("special", List.of("lucky_pixel:lucky_pixel_ns"));
        only("no_structure", "special");
        open(LUCKY_PIXEL_NS, -30);
        assertEquals(-30, dropped.get(0).get(LUCK.get()));
        // Master spawns one creature from either the mythic or the legendary pool.
        open(MASTERBLOCKPIXEL, 0);
        assertTrue(ran.size() == 1 && (pool("mistico").contains(spec(ran.get(0))) || pool("lendario").contains(spec(ran.get(0)))), ran::toString);
        open(LUCKY_PIXEL_ALTERNATIVE_BLOCK, 0);
        // substring(10) drops "pokespawn ", which is ten characters.
        assertTrue(ran.size() == 1 && pool("alternativepallettes").contains(ran.get(0).substring(10)), ran::toString);
    }

    @Test
    void normalAndNsBlocksMayAddOneBonusItem() {
        // A chance of 100 guarantees the bonus on normal and NS blocks.
        rules().bonusChance = 100;
        rules().pools.put("berries", List.of("minecraft:diamond"));
        only("bonus", "berries");
        only("no_structure", "common");
        open(LUCKY_PIXEL_NS, 0);
        assertEquals(1, ran.size());
        // The diamond bonus comes as a single stack of at least three.
        assertTrue(dropped.size() == 1 && dropped.get(0).getItem().toString().equals("minecraft:diamond") && dropped.get(0).getCount() >= 3, dropped::toString);
        open(MASTERBLOCKPIXEL, 0);
        // The master block gets no bonus even at a chance of 100.
        assertTrue(dropped.isEmpty());
    }

    @Test
    void unavailableCategoriesNeverComeOutAndTheWishBlockOpensNothing() {
        for (DropConfig.Category c : rules().tables.get("normal")) {
            // Common weighs 1 and the others 1e5. Common could only come out five times in a row
            // if every heavier category were skipped as unavailable: disabled, with an empty pool,
            // or with structures off.
            c.weight = c.id.equals("common") ? 1 : 1e5;
            c.enabled = !c.id.matches("uncommon|rare|epic|packs|boss|mythical|legendary|special");
        }
        rules().pools.put("pokeballs", new ArrayList<>());
        rules().structures = false;
        for (int i = 0; i < 5; i++) {
            open(LUCKY_BLOCK_PIXELMON, 100);
            assertTrue(ran.size() == 1 && pool("comum").contains(spec(ran.get(0))) && dropped.isEmpty(), ran::toString);
        }
        open(LUCKY_BLOCK_PIXELMON_EXTRA, 0);
        // The wish block runs no command and drops nothing.
        assertTrue(ran.isEmpty() && dropped.isEmpty());
    }

    static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, game.owner, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void luckGoesFromTheItemToTheBlockAndBackOnlyForNormalAndNs() {
        assertTrue(game.place(game.owner, P, stack(LUCKY_BLOCK_PIXELMON, 55)));
        // The item's luck of 55 is stored with the placed block.
        assertEquals(55, LuckyBlock.luck(game.level, P));
        ItemStack picked = game.pick(game.owner, P);
        assertEquals(55, picked.get(LUCK.get()));
        assertTrue(tooltip(picked).contains("Sorte: +55"), tooltip(picked)::toString);
        game.level.removeBlock(P, false);
        // -150 is clamped to -100 on placing, and picking and the tooltip show -100.
        assertTrue(game.place(game.owner, P, stack(LUCKY_PIXEL_NS, -150)));
        assertEquals(-100, game.pick(game.owner, P).get(LUCK.get()));
        assertTrue(tooltip(game.pick(game.owner, P)).contains("Sorte: -100"));
        game.level.removeBlock(P, false);
        assertTrue(game.place(game.owner, P, stack(MASTERBLOCKPIXEL, 55)));
        // The master block ignores luck: the block reads 0, the picked item has no luck, and no
        // tooltip line starts with Sorte.
        assertEquals(0, LuckyBlock.luck(game.level, P));
        assertNull(game.pick(game.owner, P).get(LUCK.get()));
        assertTrue(tooltip(stack(MASTERBLOCKPIXEL, 55)).stream().noneMatch(line -> line.startsWith("Sorte")));
    }
}
