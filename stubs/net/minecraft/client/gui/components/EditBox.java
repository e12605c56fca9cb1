// Stand-in for Minecraft's EditBox: a text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String getValue() { return value; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isEditable() { return editable; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setHint(Component hint) { this.hint = hint; }

    /**
     * Empty here, since this stub keeps no cursor, unlike Minecraft's EditBox.
     */
    public void moveCursorToStart(boolean select) {}

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Always shows the text from its start, without the scrolling or cursor Minecraft draws.
        if (!value.isEmpty()) graphics.drawString(font, font.plainSubstrByWidth(value, width - 8), getX() + 4, getY() + 6, 0xE0E0E0, true);
        else if (hint != null) graphics.drawString(font, hint, getX() + 4, getY() + 6, 0x707070, true);
    }
}
