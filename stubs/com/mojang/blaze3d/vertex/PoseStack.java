// Stand-in for Blaze3D's PoseStack: a stack of JOML transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Keeps no normal matrix, unlike Minecraft's PoseStack, whose last() returns a Pose.
 */
public final class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>(java.util.List.of(new Matrix4f()));

    public void pushPose() { poses.push(new Matrix4f(poses.peek())); }

    public void popPose() { poses.pop(); }

    public Matrix4f last() { return poses.peek(); }

    public void translate(float x, float y, float z) { poses.peek().translate(x, y, z); }

    public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

    public void scale(float x, float y, float z) { poses.peek().scale(x, y, z); }

    public void mulPose(Quaternionf rotation) { poses.peek().rotate(rotation); }
}
