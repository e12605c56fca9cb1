// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    /**
     * Only copies, while Minecraft's serializer also encodes the stack for the network.
     */
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = ItemStack::copy;

    private EntityDataSerializers() {}
}
