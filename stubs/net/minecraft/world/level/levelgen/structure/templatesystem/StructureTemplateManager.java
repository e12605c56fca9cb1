// Stand-in for Minecraft's StructureTemplateManager: templates found at data/<ns>/structure/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class StructureTemplateManager {
    public Optional<StructureTemplate> get(ResourceLocation id) {
        // Templates are looked up only among classpath resources. Minecraft also checks the
        // world's generated folder.
        String file = "/data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        return Optional.ofNullable(StructureTemplateManager.class.getResource(file)).map(url -> new StructureTemplate(id));
    }
}
