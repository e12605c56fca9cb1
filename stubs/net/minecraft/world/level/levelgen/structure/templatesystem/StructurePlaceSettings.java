// Stand-in for Minecraft's StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public final class StructurePlaceSettings {
    /** Templates are not built here, so the settings are not kept. */
    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) { return this; }

    public StructurePlaceSettings addProcessor(BlockIgnoreProcessor processor) { return this; }
}
