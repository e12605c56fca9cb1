/*
 * Adds a feature that places structure templates on the surface during world generation. register
 * hooks the feature onto the mod bus; its configured and placed forms, and its addition to every
 * biome at the surface-structures step, are the mod's worldgen data. Surface then runs per chunk, uses
 * a seeded grid to decide whether this chunk holds one of four templates, checks height, the block
 * below and the biome, and pastes the template centred on the chunk.
 */
package dev.evbetia.luckypixel.worldgen;

import dev.evbetia.luckypixel.LuckyPixel;
import dev.evbetia.luckypixel.config.WorldgenConfig;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class LuckyWorldgen {
    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, LuckyPixel.ID);
    private static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> FEATURE =
            FEATURES.register("surface_luckys", Surface::new);

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
    }

    private static final class Surface extends Feature<NoneFeatureConfiguration> {
        Surface() { super(NoneFeatureConfiguration.CODEC); }

        @Override
        public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
            WorldGenLevel world = context.level();
            BlockPos origin = context.origin();
            // With natural generation off, no chunk gets anything.
            if (!WorldgenConfig.isNaturalGenerationEnabled()) return false;
            // The three arrays are parallel: index i gives a template name, its grid cell size in
            // chunks and a seed salt, and allowed takes the same index.
            String[] ids = {"lucky_pixel", "forest_structure", "pillar_structure", "ruins_structure"};
            int[] spacing = {8, 20, 20, 24};
            int[] salt = {622376710, 1730230792, 766120747, 1330705891};
            int cx = origin.getX() >> 4, cz = origin.getZ() >> 4;
            boolean placed = false;
            for (int i = 0; i < ids.length; i++) {
                // Cada tipo usa uma grade propria; so um chunk sorteado por celula recebe a estrutura.
                int rx = Math.floorDiv(cx, spacing[i]), rz = Math.floorDiv(cz, spacing[i]);
                // Seeded only by world seed, cell and salt, so every chunk of a cell computes the
                // same chosen chunk; the different salts keep the four grids from picking matching
                // spots.
                Random cellRandom = new Random(world.getSeed() + rx * 341873128712L + rz * 132897987541L + salt[i]);
                // The pick lies in the first half of the cell on each axis. With spacing 8 and
                // chunk x -3, floorDiv gives cell -1 and base -8, nextInt(4) gives 0 to 3, so the
                // chosen x is -8 to -5 and chunk -3 can never be picked.
                int chosenX = rx * spacing[i] + cellRandom.nextInt(spacing[i] / 2), chosenZ = rz * spacing[i] + cellRandom.nextInt(spacing[i] / 2);
                if (cx != chosenX || cz != chosenZ) continue;
                BlockPos surface = world.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, new BlockPos((cx << 4) + 8, 0, (cz << 4) + 8));
                // Rejects heights outside 1 to 230 and spots where the block below holds a fluid.
                if (surface.getY() < 1 || surface.getY() > 230 || !world.getFluidState(surface.below()).isEmpty()) continue;
                String biome = world.getBiome(surface).unwrapKey().map(key -> key.location().getPath()).orElse("");
                if (!allowed(i, biome)) continue;
                StructureTemplate template = world.getLevel().getStructureManager().get(ResourceLocation.fromNamespaceAndPath(LuckyPixel.ID, ids[i])).orElse(null);
                if (template == null) continue;
                Vec3i size = template.getSize();
                // The template's corner sits one block below the surface, shifted back by half its
                // size to centre it; a 9 by 7 template shifts by -4 and -3, since the integer
                // division truncates.
                BlockPos pos = surface.below().offset(-size.getX() / 2, 0, -size.getZ() / 2);
                StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false)
                        .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
                // pos serves as both position and pivot; results are OR-ed, so the feature reports
                // success if any type placed, and several types can land in one chunk.
                placed |= template.placeInWorld(world, pos, pos, settings, context.random(), Block.UPDATE_CLIENTS);
            }
            return placed;
        }
    }

    /**
     * type is the index into ids; any value other than 0, 1 or 2 uses the last list. Only the path
     * of the biome name is compared, so a biome from any namespace with a listed path matches.
     */
    private static boolean allowed(int type, String biome) {
        if (type == 0) return Arrays.asList("badlands", "bamboo_jungle", "basalt_deltas", "beach", "birch_forest",
                "dark_forest", "desert", "flower_forest", "forest", "ice_spikes", "jungle", "mushroom_fields",
                "nether_wastes", "plains", "savanna", "savanna_plateau", "snowy_plains", "snowy_taiga",
                "sunflower_plains", "taiga", "the_end").contains(biome);
        if (type == 1) return Arrays.asList("badlands", "bamboo_jungle", "birch_forest", "dark_forest",
                "flower_forest", "mushroom_fields", "old_growth_birch_forest", "old_growth_pine_taiga",
                "old_growth_spruce_taiga", "plains", "savanna", "savanna_plateau", "snowy_taiga", "sunflower_plains",
                "taiga", "wooded_badlands").contains(biome);
        if (type == 2) return Arrays.asList("badlands", "beach", "birch_forest", "crimson_forest", "dark_forest",
                "desert", "eroded_badlands", "flower_forest", "forest", "plains", "river", "savanna",
                "savanna_plateau", "swamp", "taiga").contains(biome);
        return Arrays.asList("badlands", "birch_forest", "desert", "ice_spikes", "jungle", "mushroom_fields",
                "swamp", "the_end").contains(biome);
    }

    private LuckyWorldgen() {}
}
