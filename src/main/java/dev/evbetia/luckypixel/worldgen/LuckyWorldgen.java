/*
 * Adds a feature that places structure templates on the surface during world generation. register
 * hooks the feature onto the mod bus, stores its configured form once common setup work runs, and
 * adds it to every loaded biome at the surface-structures stage. Surface then runs per chunk, uses
 * a seeded grid to decide whether this chunk holds one of four templates, checks height, the block
 * below and the biome, and pastes the template centred on the chunk.
 */
package dev.evbetia.luckypixel.worldgen;

import dev.evbetia.luckypixel.config.WorldgenConfig;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.gen.feature.template.BlockIgnoreStructureProcessor;
import net.minecraft.world.gen.feature.template.PlacementSettings;
import net.minecraft.world.gen.feature.template.Template;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class LuckyWorldgen {
    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "lucky_pixel");
    private static final RegistryObject<Feature<NoFeatureConfig>> FEATURE =
            FEATURES.register("surface_luckys", Surface::new);
    /**
     * Null until the common setup work runs; read lazily by the biome supplier below.
     */
    private static ConfiguredFeature<?, ?> configured;

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
        // Registers the configured feature in WorldGenRegistries under lucky_pixel:surface_luckys
        // and keeps it in configured for the biome supplier.
        bus.addListener((FMLCommonSetupEvent e) -> e.enqueueWork(() -> configured = (ConfiguredFeature<?, ?>)
                Registry.func_218322_a(WorldGenRegistries.field_243653_e,
                        new ResourceLocation("lucky_pixel", "surface_luckys"),
                        FEATURE.get().func_225566_b_(IFeatureConfig.field_202429_e))));
        // The lambda returns configured when called, not when the listener runs, so it yields the
        // registered feature only if called after the setup work has stored it.
        MinecraftForge.EVENT_BUS.addListener((BiomeLoadingEvent e) -> e.getGeneration()
                .func_242510_a(GenerationStage.Decoration.SURFACE_STRUCTURES.ordinal(), () -> configured));
    }

    private static final class Surface extends Feature<NoFeatureConfig> {
        Surface() { super(NoFeatureConfig.field_236558_a_); }

        @Override
        public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random random, BlockPos origin, NoFeatureConfig config) {
            // With natural generation off, no chunk gets anything.
            if (!WorldgenConfig.isNaturalGenerationEnabled()) return false;
            // The three arrays are parallel: index i gives a template name, its grid cell size in
            // chunks and a seed salt, and allowed takes the same index.
            String[] IDS = {"lucky_pixel", "forest_structure", "pillar_structure", "ruins_structure"};
            int[] SPACING = {8, 20, 20, 24};
            int[] SALT = {622376710, 1730230792, 766120747, 1330705891};
            int cx = origin.func_177958_n() >> 4, cz = origin.func_177952_p() >> 4;
            boolean placed = false;
            for (int i = 0; i < IDS.length; i++) {
                // Cada tipo usa uma grade propria; so um chunk sorteado por celula recebe a estrutura.
                int rx = Math.floorDiv(cx, SPACING[i]), rz = Math.floorDiv(cz, SPACING[i]);
                // Seeded only by world seed, cell and salt, so every chunk of a cell computes the
                // same chosen chunk; the different salts keep the four grids from picking matching
                // spots.
                Random map = new Random(world.func_72905_C() + rx * 341873128712L + rz * 132897987541L + SALT[i]);
                // The pick lies in the first half of the cell on each axis. With spacing 8 and
                // chunk x -3, floorDiv gives cell -1 and base -8, nextInt(4) gives 0 to 3, so the
                // chosen x is -8 to -5 and chunk -3 can never be picked.
                int chosenX = rx * SPACING[i] + map.nextInt(SPACING[i] / 2), chosenZ = rz * SPACING[i] + map.nextInt(SPACING[i] / 2);
                if (cx != chosenX || cz != chosenZ) continue;
                BlockPos surface = world.func_205770_a(Heightmap.Type.WORLD_SURFACE_WG, new BlockPos((cx << 4) + 8, 0, (cz << 4) + 8));
                // Rejects heights outside 1 to 230 and spots where the block below fails the
                // func_206888_e check on its func_204610_c state.
                if (surface.func_177956_o() < 1 || surface.func_177956_o() > 230 || !world.func_204610_c(surface.func_177977_b()).func_206888_e()) continue;
                String biome = world.func_226691_t_(surface).getRegistryName() == null ? "" : world.func_226691_t_(surface).getRegistryName().func_110623_a();
                if (!allowed(i, biome)) continue;
                Template template = world.func_201672_e().func_184163_y().func_200219_b(new ResourceLocation("lucky_pixel", IDS[i]));
                if (template == null) continue;
                BlockPos size = template.func_186259_a();
                // The template's corner sits one block below the surface, shifted back by half its
                // size to centre it; a 9 by 7 template shifts by -4 and -3, since the integer
                // division truncates.
                BlockPos pos = surface.func_177977_b().func_177982_a(-size.func_177958_n() / 2, 0, -size.func_177952_p() / 2);
                PlacementSettings settings = new PlacementSettings().func_186222_a(false)
                        .func_215222_a(BlockIgnoreStructureProcessor.field_215204_a);
                // pos serves as both position and pivot; results are OR-ed, so the feature reports
                // success if any type placed, and several types can land in one chunk.
                placed |= template.func_237146_a_(world, pos, pos, settings, random, 2);
            }
            return placed;
        }
    }

    /**
     * type is the index into IDS; any value other than 0, 1 or 2 uses the last list. Only the path
     * of the biome name is compared, so a biome from any namespace with a listed path matches.
     */
    private static boolean allowed(int type, String b) {
        if (type == 0) return Arrays.asList("badlands", "bamboo_jungle", "basalt_deltas", "beach", "birch_forest",
                "dark_forest", "desert", "flower_forest", "forest", "ice_spikes", "jungle", "mushroom_fields",
                "nether_wastes", "plains", "savanna", "savanna_plateau", "snowy_tundra", "snowy_taiga",
                "sunflower_plains", "taiga", "the_end").contains(b);
        if (type == 1) return Arrays.asList("badlands", "bamboo_jungle", "birch_forest", "dark_forest",
                "flower_forest", "mushroom_fields", "tall_birch_forest", "giant_tree_taiga",
                "giant_spruce_taiga", "plains", "savanna", "savanna_plateau", "snowy_taiga", "sunflower_plains",
                "taiga", "wooded_badlands_plateau").contains(b);
        if (type == 2) return Arrays.asList("badlands", "beach", "birch_forest", "crimson_forest", "dark_forest",
                "desert", "eroded_badlands", "flower_forest", "forest", "plains", "river", "savanna",
                "savanna_plateau", "swamp", "taiga").contains(b);
        return Arrays.asList("badlands", "birch_forest", "desert", "ice_spikes", "jungle", "mushroom_fields",
                "swamp", "the_end").contains(b);
    }

    private LuckyWorldgen() {}
}
