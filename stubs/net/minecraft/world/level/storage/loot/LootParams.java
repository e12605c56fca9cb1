// Stand-in for Minecraft's LootParams; the mod's blocks drop no loot.
package net.minecraft.world.level.storage.loot;

public final class LootParams {
    public static final class Builder {
    }
}
