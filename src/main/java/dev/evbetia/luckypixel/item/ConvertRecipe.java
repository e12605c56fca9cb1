/*
 * Crafting recipe that swaps a lucky block between its two forms. The form named
 * LUCKY_BLOCK_PIXELMON needs a redstone torch to become the NS form, while the NS form converts
 * back on its own. matches checks the grid, and assemble builds the other form and copies over the
 * input's component changes, so any data set on the stack survives the swap.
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

public final class ConvertRecipe extends CustomRecipe {

    public ConvertRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        int normal = 0;
        int ns = 0;
        int torch = 0;
        // Any item other than the two block forms and the torch rejects the grid at once, and
        // empty slots are ignored.
        for (ItemStack stack : input.items()) {
            if (stack.isEmpty()) continue;
            if (stack.is(ModContent.LUCKY_BLOCK_PIXELMON.get().asItem())) normal++;
            else if (stack.is(ModContent.LUCKY_PIXEL_NS.get().asItem())) ns++;
            else if (stack.is(Items.REDSTONE_TORCH)) torch++;
            else return false;
        }
        // Only two grids are allowed: one pixelmon block with one torch, or one NS block alone.
        // Extra copies of either piece fail the counts.
        return (normal == 1 && torch == 1 && ns == 0) || (ns == 1 && normal == 0 && torch == 0);
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        for (ItemStack stack : input.items()) {
            // Uses the first stack that isLucky accepts; an NS stack becomes the pixelmon block,
            // and any other becomes NS.
            if (ModContent.isLucky(stack)) {
                ItemStack result = new ItemStack(stack.is(ModContent.LUCKY_PIXEL_NS.get().asItem())
                        ? ModContent.LUCKY_BLOCK_PIXELMON.get()
                        : ModContent.LUCKY_PIXEL_NS.get());
                result.applyComponents(stack.getComponentsPatch());
                return result;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid size is accepted.
        return true;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModContent.CONVERT_RECIPE.get();
    }
}
