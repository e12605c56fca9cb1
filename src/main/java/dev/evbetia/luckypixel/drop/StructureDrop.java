/*
 * Builds a jigsaw structure at a given position: the id resolves to a template pool in the world's
 * dynamic registry, JigsawManager expands that pool into a list of pieces, and each piece is then
 * placed into the world in list order.
 */
package dev.evbetia.luckypixel.drop;

import dev.evbetia.luckypixel.LuckyPixel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.gen.feature.jigsaw.JigsawManager;
import net.minecraft.world.gen.feature.jigsaw.JigsawPattern;
import net.minecraft.world.gen.feature.structure.AbstractVillagePiece;
import net.minecraft.world.gen.feature.structure.VillageConfig;
import net.minecraft.world.server.ServerWorld;

public final class StructureDrop {
    public static void place(ServerWorld world, BlockPos origin, String id) {
        // Same namespace rule as DropRegistryValidation uses for structure ids: a bare name gets
        // "pixelmon:".
        ResourceLocation pool = new ResourceLocation(id.contains(":") ? id : "pixelmon:" + id);
        Registry<JigsawPattern> registry = world.func_241828_r().func_243612_b(Registry.field_243555_ax);
        JigsawPattern start = registry.func_82594_a(pool);
        // An unknown pool only logs a warning; nothing is placed and no exception reaches the
        // caller.
        if (start == null) {
            LuckyPixel.LOGGER.warn("Unknown structure pool {}", pool);
            return;
        }
        List<AbstractVillagePiece> pieces = new ArrayList<>();
        // The 6 given to VillageConfig limits jigsaw depth; this call fills pieces, which the loop
        // below then places.
        JigsawManager.func_242837_a(world.func_241828_r(), new VillageConfig(() -> start, 6), AbstractVillagePiece::new,
                world.func_72863_F().func_201711_g(), world.func_184163_y(), origin, pieces, world.field_73012_v, false, false);
        for (AbstractVillagePiece piece : pieces) piece.func_237001_a_(world, world.func_241112_a_(),
                world.func_72863_F().func_201711_g(), world.field_73012_v, MutableBoundingBox.func_236990_b_(), origin, false);
    }

    private StructureDrop() {}
}
