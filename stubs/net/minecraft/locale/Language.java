// Stand-in for Minecraft's Language: en_us translations loaded from each mod's lang file.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void load(Map<String, String> entries) { TRANSLATIONS.putAll(entries); }

    public static String getOrDefault(String key) { return TRANSLATIONS.getOrDefault(key, key); }

    private Language() {}
}
