/*
 * Crafts luck-carrying blocks with modifier items through the game host. It checks the result
 * item, its count of one and its luck, and checks which grids give nothing.
 */
package dev.evbetia.luckypixel;

import static dev.evbetia.luckypixel.ModContent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.junit.jupiter.api.Test;

class CraftingTest extends GameTest {
    /**
     * Input stacks hold five blocks, so a result count of 1 shows that one craft makes one block
     * whatever the stack size.
     */
    static ItemStack block(ItemLike block, int luck) {
        ItemStack stack = new ItemStack(block, 5);
        stack.set(LUCK.get(), luck);
        return stack;
    }

    static ItemStack of(ItemLike item) { return new ItemStack(item); }

    static void crafts(ItemLike item, int luck, ItemStack... grid) {
        ItemStack out = game.craft(grid);
        assertTrue(out.is(item.asItem()) && out.getCount() == 1, out::toString);
        assertEquals(luck, out.get(LUCK.get()));
    }

    static void refused(ItemStack... grid) { assertTrue(game.craft(grid).isEmpty()); }

    @Test
    void modifiersChangeTheLuckOfOneNormalOrNsBlock() {
        // Five modifiers raise luck from 10 to 18.
        crafts(LUCKY_BLOCK_PIXELMON, 18, block(LUCKY_BLOCK_PIXELMON, 10), of(Items.DIAMOND), of(Items.GUNPOWDER), of(Items.IRON_INGOT), of(Items.GUNPOWDER), of(Items.EMERALD));
        // 90 plus a nether star lands on 100, the top of the range.
        crafts(LUCKY_BLOCK_PIXELMON, 100, block(LUCKY_BLOCK_PIXELMON, 90), of(Items.NETHER_STAR));
        // The floor is -100: -95 with a fermented spider eye gives -100.
        crafts(LUCKY_PIXEL_NS, -100, block(LUCKY_PIXEL_NS, -95), of(Items.FERMENTED_SPIDER_EYE));
        // A block already at 100 is refused with a diamond block.
        refused(block(LUCKY_BLOCK_PIXELMON, 100), of(Items.DIAMOND_BLOCK));
        // One unrecognised item, the potato, spoils the whole grid.
        refused(block(LUCKY_BLOCK_PIXELMON, 0), of(Items.DIAMOND), of(Items.POTATO));
        refused(block(LUCKY_BLOCK_PIXELMON, 0), block(LUCKY_PIXEL_NS, 0), of(Items.DIAMOND));
        // The master block takes no modifiers.
        refused(block(MASTERBLOCKPIXEL, 0), of(Items.DIAMOND));
    }

    @Test
    void aTorchTurnsANormalBlockIntoNsAndNsAloneTurnsBack() {
        crafts(LUCKY_PIXEL_NS, 42, block(LUCKY_BLOCK_PIXELMON, 42), of(Items.REDSTONE_TORCH));
        // An NS block alone converts back, and its luck stays at -7.
        crafts(LUCKY_BLOCK_PIXELMON, -7, block(LUCKY_PIXEL_NS, -7));
        refused(block(LUCKY_BLOCK_PIXELMON, 1));
        // Conversion needs exactly one torch, and an NS block with a torch is refused.
        refused(block(LUCKY_BLOCK_PIXELMON, 1), of(Items.REDSTONE_TORCH), of(Items.REDSTONE_TORCH));
        refused(block(LUCKY_PIXEL_NS, 1), of(Items.REDSTONE_TORCH));
    }
}
