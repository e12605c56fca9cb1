/*
 * Draws a RareRevealEntity on the client as its synced block stack shown as a fixed-display item.
 * The item rises and turns with the reveal's progress, which is the entity's age measured against
 * RareRevealEntity.DURATION. Height and spin stop at the age where the server side of the entity
 * spawns the reward.
 */
package dev.evbetia.luckypixel.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.evbetia.luckypixel.entity.RareRevealEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Draws the revealed block item rising two blocks and turning two full circles over the reveal.
 */
public final class RareRevealRenderer extends EntityRenderer<RareRevealEntity> {
    private final ItemRenderer items;

    public RareRevealRenderer(EntityRendererProvider.Context context) {
        super(context);
        items = context.getItemRenderer();
    }

    @Override
    public void render(RareRevealEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // The partial tick smooths motion between ticks, and Math.min holds progress at 1 after
        // DURATION. Example: at age 30 of 60, progress is 0.5, so the item is 1.5 blocks up and
        // has turned 360 degrees.
        float progress = Math.min(1f, (entity.tickCount + partialTick) / RareRevealEntity.DURATION);
        // The push and pop keep this lift, spin and scale from reaching super.render.
        pose.pushPose();
        pose.translate(0, 0.5 + progress * 2, 0);
        pose.mulPose(Axis.YP.rotationDegrees(progress * 720));
        pose.scale(1.5f, 1.5f, 1.5f);
        items.renderStatic(entity.block(), ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY, pose, buffers, entity.level(), entity.getId());
        pose.popPose();
        super.render(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation getTextureLocation(RareRevealEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}
