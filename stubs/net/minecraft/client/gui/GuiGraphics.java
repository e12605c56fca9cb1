// Stand-in for Minecraft's GuiGraphics: records the text drawn; shapes and items are not drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    /** Every string drawn, in order. */
    public final List<String> text = new ArrayList<>();

    public PoseStack pose() { return pose; }

    /**
     * Fills, gradients and items draw nothing here, unlike Minecraft; only strings are recorded.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}

    public void renderItem(ItemStack stack, int x, int y) {}

    public int drawString(Font font, String value, int x, int y, int color, boolean shadow) {
        text.add(value);
        return x + font.width(value);
    }

    public int drawString(Font font, Component value, int x, int y, int color, boolean shadow) { return drawString(font, value.getString(), x, y, color, shadow); }

    public void drawCenteredString(Font font, Component value, int x, int y, int color) { text.add(value.getString()); }
}
