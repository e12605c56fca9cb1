// Stand-in for Minecraft's Component: literal or translated text.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class Component {
    private final String text, key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public static Component literal(String text) { return new Component(text, null, new Object[0]); }

    public static Component translatable(String key, Object... args) { return new Component(null, key, args); }

    /** Colours are not shown here. */
    public Component withStyle(ChatFormatting format) { return this; }

    public String getString() {
        if (key == null) return text;
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // String.format throws on a malformed pattern or a missing argument, while Minecraft
        // parses only %s and %n$s itself.
        return String.format(Locale.ROOT, Language.getOrDefault(key), resolved);
    }

    @Override
    public String toString() { return getString(); }
}
