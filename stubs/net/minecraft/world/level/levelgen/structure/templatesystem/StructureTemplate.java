// Stand-in for Minecraft's StructureTemplate: placing one is recorded in the level, not built, and its size is not read.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

public final class StructureTemplate {
    private final ResourceLocation id;

    StructureTemplate(ResourceLocation id) { this.id = id; }

    public Vec3i getSize() { return Vec3i.ZERO; }

    public boolean placeInWorld(WorldGenLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        return level.getLevel().placedTemplates.add(id + " at " + pos);
    }
}
