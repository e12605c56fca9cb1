/*
 * Lets screens draw through GuiGraphics: the final matrix-based render override wraps each frame's
 * MatrixStack in a new GuiGraphics and hands it to the abstract render that subclasses implement.
 */
package dev.evbetia.luckypixel.client;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

// Tela que desenha atraves de GuiGraphics.
public abstract class LegacyScreen extends Screen {
    protected LegacyScreen(ITextComponent title) { super(title); }

    protected <T extends Widget> T addRenderableWidget(T widget) {
        return func_230480_a_(widget);
    }

    /**
     * Empties both widget lists and passes null to func_231035_a_ before func_231160_c_ runs, so
     * widgets added again start from empty lists.
     */
    protected void rebuildWidgets() {
        field_230710_m_.clear();
        field_230705_e_.clear();
        func_231035_a_(null);
        func_231160_c_();
    }

    protected void renderBackground(GuiGraphics graphics, int mx, int my, float partial) {
        super.func_230446_a_(graphics.pose());
    }

    @Override
    public final void func_230430_a_(MatrixStack matrix, int mx, int my, float partial) {
        render(new GuiGraphics(matrix), mx, my, partial);
    }

    public abstract void render(GuiGraphics graphics, int mx, int my, float partial);

    @Override
    public void func_231023_e_() {
        // Calls func_146178_a on each TextFieldWidget in field_230710_m_ on every call; other
        // widgets are skipped, and super is not called.
        for (Widget widget : field_230710_m_) {
            if (widget instanceof TextFieldWidget) ((TextFieldWidget) widget).func_146178_a();
        }
    }
}
