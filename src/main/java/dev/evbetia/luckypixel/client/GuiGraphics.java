/*
 * Wraps one MatrixStack so screen code can draw fills, gradients, text and items without passing
 * it each time; each method forwards to an AbstractGui or FontRenderer call with the stored stack.
 */
package dev.evbetia.luckypixel.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;

// Adapta AbstractGui a um MatrixStack fixo.
public final class GuiGraphics extends AbstractGui {
    /**
     * Set once; transforms a caller pushes on pose() apply to every later draw call.
     */
    private final MatrixStack matrix;

    public GuiGraphics(MatrixStack matrix) { this.matrix = matrix; }

    public MatrixStack pose() { return matrix; }

    public void fill(int x, int y, int x2, int y2, int color) {
        AbstractGui.func_238467_a_(matrix, x, y, x2, y2, color);
    }

    public void fillGradient(int x, int y, int x2, int y2, int a, int b) {
        super.func_238468_a_(matrix, x, y, x2, y2, a, b);
    }

    public void drawString(FontRenderer f, String s, int x, int y, int color, boolean shadow) {
        if (shadow) f.func_238405_a_(matrix, s, x, y, color); else f.func_238421_b_(matrix, s, x, y, color);
    }

    public void drawString(FontRenderer f, ITextComponent s, int x, int y, int color, boolean shadow) {
        if (shadow) f.func_243246_a(matrix, s, x, y, color); else f.func_243248_b(matrix, s, x, y, color);
    }

    public void drawCenteredString(FontRenderer f, ITextComponent s, int x, int y, int color) {
        // Always drawn with the same call as the shadowed drawString branch; x moves left by half
        // of func_238414_a_'s value in float, so a value of 51 at x 100 starts at 74.5.
        f.func_243246_a(matrix, s, x - f.func_238414_a_(s) / 2.0F, y, color);
    }

    public void renderItem(ItemStack item, int x, int y) {
        RenderSystem.pushMatrix();
        // The item call takes no MatrixStack, so the stack's top transform is applied to the
        // global matrix for this call only and popped afterwards.
        RenderSystem.multMatrix(matrix.func_227866_c_().func_227870_a_());
        Minecraft.func_71410_x().func_175599_af().func_180450_b(item, x, y);
        RenderSystem.popMatrix();
    }
}
