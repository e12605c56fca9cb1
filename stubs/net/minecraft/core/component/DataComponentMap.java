// Stand-in for Minecraft's DataComponentMap: components a block entity hands to its item; nothing here collects them.
package net.minecraft.core.component;

public final class DataComponentMap {
    public static final class Builder {
        public <T> Builder set(DataComponentType<T> type, T value) { return this; }
    }

    private DataComponentMap() {}
}
