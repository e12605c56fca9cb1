/*
 * Checks what the mod registers. Six lucky block variants each map to a drop table, have a
 * matching item and share one block entity type. The test also covers rarities, fire resistance,
 * the recipe serializers and the reveal entity type. It checks the creative tab's exact contents
 * and order, which leave out the wish block.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evbetia.luckypixel.block.LuckyBlock;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import org.junit.jupiter.api.Test;

class ContentTest extends GameTest {
    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(LuckyPixel.ID, path); }

    @Test
    void sixVariantsWithTheirItemsShareOneBlockEntityAndTheTabListsAllButTheWishBlock() {
        // Each registry path is paired with the table name its LuckyBlock must carry.
        Map.of("lucky_block_pixelmon", "normal", "lucky_pixel_ns", "no_structure", "lucky_block_pixelmon_extra", "wish",
                "masterblockpixel", "master", "lucky_pixel_alternative_block", "alternative", "lucky_pixel_merge_2x_2x_2", "merged").forEach((path, table) -> {
            LuckyBlock block = (LuckyBlock) BuiltInRegistries.BLOCK.get(id(path));
            Item item = BuiltInRegistries.ITEM.get(id(path));
            assertEquals(table, block.table);
            assertSame(item, block.asItem());
            // Only the normal and no_structure blocks are RARE; the other four are EPIC.
            assertEquals(table.equals("normal") || table.equals("no_structure") ? Rarity.RARE : Rarity.EPIC, new ItemStack(item).getRarity(), path);
            assertTrue(item.isFireResistant(), path);
            // Each variant's default state must be valid for the one LUCKY_ENTITY type, which is
            // what lets them share it.
            assertTrue(ModContent.LUCKY_ENTITY.get().isValid(block.defaultBlockState()), path);
        });
        assertSame(ModContent.LUCKY_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("lucky_block")));
        assertEquals(Rarity.RARE, new ItemStack(BuiltInRegistries.ITEM.get(id("lucky_core"))).getRarity());
        assertTrue(BuiltInRegistries.ITEM.get(id("phone")).isFireResistant());
        assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.containsKey(id("luck_upgrade")) && BuiltInRegistries.RECIPE_SERIALIZER.containsKey(id("lucky_convert")));
        assertSame(ModContent.RARE_REVEAL.get(), BuiltInRegistries.ENTITY_TYPE.get(id("rare_reveal")));
        // Tab entries are compared by item id string, so both order and membership count.
        List<String> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("lucky_block_pixelmon_mod")).getDisplayItems().stream().map(s -> s.getItem().toString()).toList();
        // The wish block, lucky_block_pixelmon_extra, is the only registered variant that is
        // absent from this list.
        assertEquals(List.of("lucky_pixel:lucky_block_pixelmon", "lucky_pixel:masterblockpixel", "lucky_pixel:lucky_pixel_alternative_block",
                "lucky_pixel:lucky_pixel_merge_2x_2x_2", "lucky_pixel:lucky_pixel_ns", "lucky_pixel:lucky_core", "lucky_pixel:phone"), tab);
    }
}
