/*
 * Smoke test that startup registers the phone item, a config screen factory, the phone key as the
 * first key mapping, the reveal renderer, two recipes and the luckypixel command.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void theGameLoadsBothEntryClassesAndRegistersEveryPart() {
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("lucky_pixel:phone")));
        assertTrue(game.mods.get(LuckyPixel.ID).getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertEquals("key.lucky_pixel.phone_gui", game.keyMappings.get(0).getName());
        assertTrue(game.renderers.containsKey(ModContent.RARE_REVEAL.get()));
        assertEquals(2, game.recipes.size());
        assertTrue(game.server.getCommands().getDispatcher().handles("luckypixel"));
    }
}
