/*
 * Client-only entry point that registers DropsScreen as the mod's config screen, a phone key
 * defaulting to P and the RARE_REVEAL entity renderer. It also fills the hooks
 * LuckyPixel.openPhone and ModNetwork.receive with client code. Each client tick first runs
 * PhoneScreen's pending action, then opens the phone for each key press, but only while a phone
 * sits in the main inventory or the offhand.
 */
package dev.evbetia.luckypixel.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.evbetia.luckypixel.LuckyPixel;
import dev.evbetia.luckypixel.ModContent;
import dev.evbetia.luckypixel.network.ModNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = LuckyPixel.ID, dist = Dist.CLIENT)
public final class LuckyPixelClient {
    private final KeyMapping phone = new KeyMapping("key.lucky_pixel.phone_gui", InputConstants.Type.KEYSYM, InputConstants.KEY_P, "key.categories.lucky_pixel");

    public LuckyPixelClient(IEventBus modBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new DropsScreen(parent));
        modBus.addListener((RegisterKeyMappingsEvent event) -> event.register(phone));
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) ->
                event.registerEntityRenderer(ModContent.RARE_REVEAL.get(), RareRevealRenderer::new));

        // Tick handling goes on the game event bus, unlike the registration listeners on the mod
        // bus.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            Minecraft minecraft = Minecraft.getInstance();
            PhoneScreen.tickPendingAction();
            // The while loop drains every press queued since the last tick.
            while (phone.consumeClick()) {
                if (minecraft.player != null && (minecraft.player.getInventory().items.stream().anyMatch(stack -> stack.is(ModContent.PHONE.get())) || minecraft.player.getOffhandItem().is(ModContent.PHONE.get()))) {
                    LuckyPixel.openPhone.run();
                }
            }
        });

        LuckyPixel.openPhone = () -> Minecraft.getInstance().setScreen(new PhoneScreen());

        // A snapshot updates an open DropsScreen; otherwise it opens one only when the snapshot
        // asks to, and is dropped if it does not.
        ModNetwork.receive = snapshot -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.screen instanceof DropsScreen screen) screen.receive(snapshot);
            else if (snapshot.open()) {
                // The screen being replaced becomes the parent, so closing the drops screen
                // returns to it.
                DropsScreen screen = new DropsScreen(minecraft.screen);
                minecraft.setScreen(screen);
                screen.receive(snapshot);
            }
        };
    }
}
