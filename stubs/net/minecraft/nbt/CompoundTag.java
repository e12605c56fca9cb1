// Stand-in for Minecraft's CompoundTag, kept as a JSON object (also its form on disk here).
package net.minecraft.nbt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class CompoundTag {
    private final JsonObject values;

    public CompoundTag() { this(new JsonObject()); }

    private CompoundTag(JsonObject values) { this.values = values; }

    public static CompoundTag parse(String text) { return new CompoundTag(JsonParser.parseString(text).getAsJsonObject()); }

    public void putInt(String key, int value) { values.addProperty(key, value); }

    public void putString(String key, String value) { values.addProperty(key, value); }

    public void putBoolean(String key, boolean value) { values.addProperty(key, value); }

    /**
     * A stored value of another type can throw here, where Minecraft's getters return the default.
     */
    public int getInt(String key) { return values.has(key) ? values.get(key).getAsInt() : 0; }

    public String getString(String key) { return values.has(key) ? values.get(key).getAsString() : ""; }

    public boolean getBoolean(String key) { return values.has(key) && values.get(key).getAsBoolean(); }

    @Override
    public String toString() { return values.toString(); }
}
