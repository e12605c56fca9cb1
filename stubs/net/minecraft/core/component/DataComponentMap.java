// Stand-in for Minecraft's DataComponentMap: components a block entity hands to its item.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DataComponentMap {
    public static final class Builder {
        final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            values.put(type, value);
            return this;
        }
    }

    private DataComponentMap() {}
}
