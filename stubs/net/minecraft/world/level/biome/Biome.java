// Stand-in for Minecraft's Biome; only its registry key is read.
package net.minecraft.world.level.biome;

public final class Biome {
}
