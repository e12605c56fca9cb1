// Stand-in for Minecraft's EntityDataSerializer: how a synced value is copied.
package net.minecraft.network.syncher;

@FunctionalInterface
public interface EntityDataSerializer<T> {
    T copy(T value);
}
