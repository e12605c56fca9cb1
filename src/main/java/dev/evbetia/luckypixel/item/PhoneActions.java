/*
 * Builds a three-row chest menu that shows the player's ender chest contents above their own
 * inventory.
 */
package dev.evbetia.luckypixel.item;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;

public final class PhoneActions {

    public static ChestMenu enderMenu(int id, Inventory inventory, Player player) {
        return ChestMenu.threeRows(id, inventory, player.getEnderChestInventory());
    }

    private PhoneActions() {
    }
}
