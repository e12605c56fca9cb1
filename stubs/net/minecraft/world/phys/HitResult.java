// Stand-in for Minecraft's HitResult: where a player looks.
package net.minecraft.world.phys;

public abstract class HitResult {
}
