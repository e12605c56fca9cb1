// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * A bare marker with no particle type behind it, unlike Minecraft's registered type.
     */
    public static final ParticleOptions FIREWORK = new ParticleOptions() {};

    private ParticleTypes() {}
}
