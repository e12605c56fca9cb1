/*
 * Crafting recipe that changes the luck stored on an item by adding modifier ingredients. modifier
 * maps each ingredient to a signed amount, and matches needs exactly one luck-carrying stack, at
 * least one modifier, and no other items. Its result must also differ from the current luck.
 * assemble sums the same amounts, clamps the total once through LuckMath.upgrade, and writes it to
 * the LUCK component of a single copy.
 */
package dev.evbetia.luckypixel.item;

import dev.evbetia.luckypixel.ModContent;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class LuckRecipe extends CustomRecipe {

    public LuckRecipe(CraftingBookCategory category) {
        super(category);
    }

    public static int modifier(ItemStack stack) {
        if (stack.is(Items.DIAMOND)) return 9;
        if (stack.is(Items.DIAMOND_BLOCK)) return 81;
        if (stack.is(Items.EMERALD_BLOCK)) return 72;
        if (stack.is(Items.GOLD_BLOCK)) return 54;
        if (stack.is(Items.IRON_BLOCK)) return 27;
        if (stack.is(Items.NETHER_STAR)) return 100;
        if (stack.is(Items.GUNPOWDER)) return -6;
        if (stack.is(Items.EMERALD)) return 8;
        if (stack.is(Items.GOLD_INGOT)) return 6;
        if (stack.is(Items.IRON_INGOT)) return 3;
        if (stack.is(Items.ROTTEN_FLESH)) return -5;
        if (stack.is(Items.SPIDER_EYE)) return -10;
        if (stack.is(Items.FERMENTED_SPIDER_EYE)) return -20;
        // Zero marks an item that is not a modifier, and matches then rejects the whole grid.
        return 0;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int supported = 0;
        int modifiers = 0;
        int luck = 0;
        int delta = 0;
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) continue;
            if (ModContent.supportsLuck(stack)) {
                supported++;
                // Only one luck stack can pass the count check, so keeping the last one seen is
                // enough.
                luck = ModContent.luck(stack);
            } else {
                int modifier = modifier(stack);
                if (modifier == 0) return false;
                modifiers++;
                delta += modifier;
            }
        }
        // Changes that clamp back to the same value do not match. For example, luck 100 plus a
        // diamond stays 100, so no recipe shows.
        return supported == 1 && modifiers > 0 && LuckMath.upgrade(luck, delta) != luck;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack target = ItemStack.EMPTY;
        int delta = 0;
        for (ItemStack stack : input.items()) {
            // Each modifier counts once per slot, whatever its stack size. For example, luck 0
            // with a nether star and gunpowder gives 100 - 6 = 94.
            if (ModContent.supportsLuck(stack)) target = stack.copyWithCount(1);
            else if (!stack.isEmpty()) delta += modifier(stack);
        }
        if (!target.isEmpty()) target.set(ModContent.LUCK.get(), LuckMath.upgrade(ModContent.luck(target), delta));
        return target;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // At least two slots are needed, one for the target and one for a modifier.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModContent.LUCK_RECIPE.get();
    }
}
