// Stand-in for Minecraft's ChestMenu: a chest screen over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public final class ChestMenu extends AbstractContainerMenu {
    private final Container container;

    private ChestMenu(int id, Container container) {
        super(id);
        this.container = container;
    }

    /**
     * Ignores the inventory and skips Minecraft's check that the container has 27 slots.
     */
    public static ChestMenu threeRows(int id, Inventory inventory, Container container) { return new ChestMenu(id, container); }

    public Container getContainer() { return container; }
}
