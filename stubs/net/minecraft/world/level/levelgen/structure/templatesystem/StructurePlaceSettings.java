// Stand-in for Minecraft's StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

public final class StructurePlaceSettings {
    private boolean ignoreEntities;
    private final List<BlockIgnoreProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
        this.ignoreEntities = ignoreEntities;
        return this;
    }

    public StructurePlaceSettings addProcessor(BlockIgnoreProcessor processor) {
        processors.add(processor);
        return this;
    }
}
