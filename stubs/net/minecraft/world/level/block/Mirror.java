// Stand-in for Minecraft's Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Rotation getRotation(Direction facing) {
        boolean mirrored = this == LEFT_RIGHT ? facing.getStepZ() != 0 : this == FRONT_BACK && facing.getStepX() != 0;
        return mirrored ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
