// Stand-in for Minecraft's Font: every character six pixels wide.
package net.minecraft.client.gui;

public final class Font {
    public int width(String text) { return text.length() * 6; }

    public String plainSubstrByWidth(String text, int maxWidth) { return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / 6))); }
}
