// Stand-in for Minecraft's RegistryOps: DynamicOps that may look registries up.
package net.minecraft.resources;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

public final class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    private RegistryOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    /**
     * The registries argument is dropped, so these ops cannot look registries up, unlike
     * Minecraft's.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) { return new RegistryOps<>(delegate); }

    @Override
    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

    @Override
    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
}
