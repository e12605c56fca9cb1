// Stand-in for Minecraft's Items: the vanilla items the mod names, as minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air"), DIAMOND = register("diamond"), DIAMOND_BLOCK = register("diamond_block"),
            EMERALD_BLOCK = register("emerald_block"), GOLD_BLOCK = register("gold_block"), IRON_BLOCK = register("iron_block"),
            NETHER_STAR = register("nether_star"), GUNPOWDER = register("gunpowder"), EMERALD = register("emerald"),
            GOLD_INGOT = register("gold_ingot"), IRON_INGOT = register("iron_ingot"), ROTTEN_FLESH = register("rotten_flesh"),
            SPIDER_EYE = register("spider_eye"), FERMENTED_SPIDER_EYE = register("fermented_spider_eye"),
            REDSTONE_TORCH = register("redstone_torch"), LAPIS_LAZULI = register("lapis_lazuli"), POTATO = register("potato"),
            POISONOUS_POTATO = register("poisonous_potato"), POTION = register("potion"), REDSTONE = register("redstone"),
            ENDER_CHEST = register("ender_chest");

    /**
     * Each is a plain Item with default properties, even block items such as diamond_block, unlike
     * Minecraft.
     */
    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
    }

    private Items() {}
}
