// Stand-in for Minecraft's HolderLookup: the registries a load or save may consult.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
