// Stand-in for Pixelmon: only the registry entries the mod looks up by id (two items and the Poké Ball component, whose value is a ball name).
package com.pixelmonmod.pixelmon;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Pixelmon {
    public static void register() {
        BuiltInRegistries.ITEM.register(id("poke_ball"), new Item(new Item.Properties()));
        BuiltInRegistries.ITEM.register(id("rare_candy"), new Item(new Item.Properties()));
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(id("poke_ball"), DataComponentType.<String>builder().persistent(Codec.STRING).build());
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("pixelmon", path); }

    private Pixelmon() {}
}
