// Stand-in for Minecraft's ItemRenderer: records each item it is asked to draw, with its pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

public final class ItemRenderer {
    public record Drawn(ItemStack stack, Matrix4f pose) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
        // Records copies of the stack and matrix instead of drawing, unlike Minecraft.
        drawn.add(new Drawn(stack.copy(), new Matrix4f(pose.last())));
    }
}
