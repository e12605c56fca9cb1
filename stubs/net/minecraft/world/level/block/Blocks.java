// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, as minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air"), STONE = register("stone"), GLASS = register("glass"), BEACON = register("beacon"),
            REDSTONE_BLOCK = register("redstone_block"), SANDSTONE = register("sandstone"), COBBLESTONE = register("cobblestone"),
            OAK_FENCE = register("oak_fence"), OAK_SLAB = register("oak_slab");

    /**
     * Each is a plain Block, so beacon gets no block entity here, unlike Minecraft.
     */
    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(BlockBehaviour.Properties.of()));
    }

    private Blocks() {}
}
