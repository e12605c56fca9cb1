/*
 * A client screen, which does not pause the game, draws a phone-shaped panel with three app tiles
 * and a close button. The first two tiles sit side by side and the third spans the width beneath
 * them. Pressing a tile closes the screen and stores that tile's action string, with a countdown
 * of three, in static fields. The static tickPendingAction reads these fields after the screen is
 * gone, counts down and sends a "phone" request carrying the action to the server. The request is
 * dropped if the player is missing or any screen is open when a call arrives.
 */
package dev.evbetia.luckypixel.client;

import dev.evbetia.luckypixel.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PhoneScreen extends Screen {
    private int left, top, panelWidth, panelHeight;
    /**
     * Static, so the queued action outlives the closed screen instance; null means nothing is
     * queued.
     */
    private static String pendingAction;
    private static int pendingTicks;

    // Sends the chosen app's request a few ticks after the phone has closed; dropped if another screen opens.
    public static void tickPendingAction() {
        if (pendingAction == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.screen != null) {
            pendingAction = null;
            return;
        }
        // The decrement comes before the test, so with a countdown of 3 the request goes out on
        // the third call: 3→2, 2→1, 1→0.
        if (--pendingTicks <= 0) {
            // The field is cleared before sending, so a later call cannot send the same action
            // twice.
            var action = pendingAction;
            pendingAction = null;
            PacketDistributor.sendToServer(new ModNetwork.Request("phone", 0, action));
        }
    }

    public PhoneScreen() { super(Component.translatable("item.lucky_pixel.phone")); }
    @Override public boolean isPauseScreen() { return false; }

    @Override protected void init() {
        // The panel is capped at 270×326 but keeps at least 10 px at each side and 8 px above and
        // below on small windows, then is centred.
        panelWidth = Math.min(270, width - 20);
        panelHeight = Math.min(326, height - 16);
        left = (width - panelWidth) / 2;
        top = (height - panelHeight) / 2;
        // Width: 14 px margin on each side plus a 10 px gap between the columns is 38, so a 270 px
        // panel gives 116 px tiles. Height: the 64 px header offset plus the row gap and the space
        // for the close button is 108, so a 326 px panel gives 109 px rows.
        int tileWidth = (panelWidth - 38) / 2;
        int tileHeight = (panelHeight - 108) / 2;
        // The item registry returns air for an unregistered id, which the next line detects to
        // fall back to redstone.
        Item pc = BuiltInRegistries.ITEM.get(ResourceLocation.parse("pixelmon:white_pc"));
        app("Curar equipe", "Cuide dos seus Pokémon", "heal", Items.POTION, 0, 0, 0xFFEA668A, tileWidth, tileHeight);
        app("PC Pokémon", "Organize sua equipe", "pc", pc == Items.AIR ? Items.REDSTONE : pc, 1, 0, 0xFF59CAE3, tileWidth, tileHeight);
        // Column 0, row 1, with width panelWidth - 28, stretches this tile from the left margin to
        // the right margin.
        app("Baú do Ender", "Seus itens, onde estiver", "ender", Items.ENDER_CHEST, 0, 1, 0xFFB48BEE, panelWidth - 28, tileHeight);
        addRenderableWidget(Button.builder(Component.literal("Fechar telefone"), button -> onClose())
                .bounds(left + 18, top + panelHeight - 33, panelWidth - 36, 20).build());
    }

    /**
     * Tiles are placed at left+14+col*(w+10) and top+64+row*(h+8); with 109 px rows, row 1 starts
     * at top+181.
     */
    private void app(String title, String description, String action, Item icon, int col, int row, int accent, int w, int h) {
        App button = new App(left + 14 + col * (w + 10), top + 64 + row * (h + 8), w, h, title, description, new ItemStack(icon), accent, btn -> {
            if (minecraft.player != null) {
                // The screen is closed before the action is queued, so the countdown only starts
                // running once no screen is open.
                minecraft.setScreen(null);
                pendingAction = action;
                pendingTicks = 3;
            }
        });
        button.active = minecraft.player != null;
        button.setTooltip(Tooltip.create(Component.literal(description)));
        addRenderableWidget(button);
    }

    @Override public void render(GuiGraphics g, int mx, int my, float partial) {
        renderBackground(g, mx, my, partial);
        // Shadow offset a few pixels down and right; the two overlapping rectangles after it form
        // a frame with cut corners.
        g.fill(left + 7, top + 5, left + panelWidth + 3, top + panelHeight + 5, 0x80000000);
        g.fill(left + 5, top, left + panelWidth - 5, top + panelHeight, 0xFF616779);
        g.fill(left, top + 5, left + panelWidth, top + panelHeight - 5, 0xFF616779);
        g.fill(left + 4, top + 8, left + panelWidth - 4, top + panelHeight - 8, 0xFF171D2B);
        g.fill(left + 8, top + 4, left + panelWidth - 8, top + panelHeight - 4, 0xFF171D2B);
        g.fill(left + panelWidth / 2 - 19, top + 9, left + panelWidth / 2 + 19, top + 12, 0xFF080D16);
        g.fillGradient(left + 10, top + 21, left + panelWidth - 10, top + 57, 0xFF342E55, 0xFF20263B);
        g.drawString(font, "PIXEL PHONE", left + 19, top + 25, 0xFFA8A1CA, false);
        g.drawString(font, "Tudo à mão", left + 19, top + 40, 0xFFF6F4FC, false);
        g.fill(left + panelWidth - 43, top + 26, left + panelWidth - 22, top + 34, 0xFF88E0B1);
        g.fill(left + panelWidth - 21, top + 28, left + panelWidth - 19, top + 32, 0xFF88E0B1);
        g.drawString(font, "3 apps", left + panelWidth - 53, top + 42, 0xFFB9C1D6, false);
        // Widgets are drawn by hand after the custom panel so they sit on top of it.
        for (Renderable w : renderables) w.render(g, mx, my, partial);
    }

    /**
     * An inner class, so it can use the screen's font when drawing the tile.
     */
    private final class App extends Button {
        private final String title, description;
        private final ItemStack icon;
        private final int accent;
        App(int x, int y, int w, int h, String title, String description, ItemStack icon, int accent, OnPress action) {
            super(x, y, w, h, Component.literal(title), action, DEFAULT_NARRATION);
            this.title = title; this.description = description; this.icon = icon; this.accent = accent;
        }
        @Override protected void renderWidget(GuiGraphics g, int mx, int my, float partial) {
            int x = getX(), y = getY();
            g.fill(x, y, x + width, y + height, isHoveredOrFocused() ? 0xFF46516E : 0xFF343D53);
            g.fill(x + 1, y + 1, x + width - 1, y + height - 1, isHoveredOrFocused() ? 0xFF303D56 : 0xFF252D40);
            g.fill(x + 10, y + height - 5, x + width - 10, y + height - 3, accent);
            // Tiles at least 80 px tall get a bigger icon placed lower; shorter tiles use a
            // smaller icon near the top edge.
            float scale = height >= 80 ? 1.75f : 1.25f;
            int iconY = height >= 80 ? 17 : 4;
            g.pose().pushPose();
            // A rendered item is 16 px wide, so shifting left by 8*scale centres it: at 1.75 the
            // icon starts 14 px left of the tile's centre.
            g.pose().translate(x + width / 2f - 8f * scale, y + iconY, 0f);
            g.pose().scale(scale, scale, scale);
            g.renderItem(icon, 0, 0);
            g.pose().popPose();
            g.drawCenteredString(font, Component.literal(title), x + width / 2, y + height - 25, 0xFFF1F0F8);
            g.pose().pushPose();
            // Translating first and then scaling by 0.7 keeps the smaller description centred on
            // the tile's midpoint instead of drifting toward the origin.
            g.pose().translate(x + width / 2f, y + height - 14, 0f);
            g.pose().scale(0.7f, 0.7f, 1f);
            g.drawCenteredString(font, Component.literal(description), 0, 0, 0xFFADB8CE);
            g.pose().popPose();
        }
    }
}
