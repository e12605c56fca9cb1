// Stand-in for Minecraft's SimpleCraftingRecipeSerializer: a recipe with only a category.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.Locale;

public final class SimpleCraftingRecipeSerializer<T extends CustomRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    @Override
    public T fromJson(JsonObject json) {
        String category = json.has("category") ? json.get("category").getAsString() : "misc";
        // Only misc parses; other names throw, since this enum lacks Minecraft's building,
        // redstone and equipment.
        return constructor.create(CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)));
    }

    @FunctionalInterface
    public interface Factory<T extends CustomRecipe> {
        T create(CraftingBookCategory category);
    }
}
