// Stand-in for Minecraft's SoundType; sounds are not played here.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType AMETHYST = new SoundType();

    private SoundType() {}
}
