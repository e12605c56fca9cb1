/*
 * Registers every block, item, data component, block entity type, recipe serializer, entity type
 * and creative tab, and exposes their holders as static fields. Each lucky block comes from
 * block(), which registers a block and a matching item under one id and passes a table string that
 * drives rarity, tab visibility and luck support. Stack luck is an integer component limited to
 * -100..100, read through luck(), which reports it only for the two blocks that supportsLuck()
 * accepts. register() must attach every deferred register to the mod bus before any holder's get()
 * is used.
 */
package dev.evbetia.luckypixel;

import com.mojang.serialization.Codec;

import dev.evbetia.luckypixel.block.LuckyBlock;
import dev.evbetia.luckypixel.block.LuckyBlockEntity;
import dev.evbetia.luckypixel.entity.RareRevealEntity;
import dev.evbetia.luckypixel.item.ConvertRecipe;
import dev.evbetia.luckypixel.item.LuckRecipe;
import dev.evbetia.luckypixel.item.LuckyBlockItem;
import dev.evbetia.luckypixel.item.PhoneItem;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModContent {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(LuckyPixel.ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(LuckyPixel.ID);
    public static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, LuckyPixel.ID);
    /**
     * Decoding saved data fails outside -100..100, but the network codec is a plain varint with no
     * range check, which is why luck() clamps again on read.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> LUCK = COMPONENTS.registerComponentType("luck", builder -> builder.persistent(Codec.intRange(-100, 100)).networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * The second argument is the table string given to LuckyBlock; block() also uses it to pick
     * the item rarity.
     */
    public static final DeferredBlock<LuckyBlock> LUCKY_BLOCK_PIXELMON = block("lucky_block_pixelmon", "normal");
    public static final DeferredBlock<LuckyBlock> LUCKY_BLOCK_PIXELMON_EXTRA = block("lucky_block_pixelmon_extra", "wish");
    public static final DeferredBlock<LuckyBlock> MASTERBLOCKPIXEL = block("masterblockpixel", "master");
    public static final DeferredBlock<LuckyBlock> LUCKY_PIXEL_ALTERNATIVE_BLOCK = block("lucky_pixel_alternative_block", "alternative");
    public static final DeferredBlock<LuckyBlock> LUCKY_PIXEL_MERGE_2X_2X_2 = block("lucky_pixel_merge_2x_2x_2", "merged");
    public static final DeferredBlock<LuckyBlock> LUCKY_PIXEL_NS = block("lucky_pixel_ns", "no_structure");
    public static final DeferredItem<Item> LUCKY_CORE = ITEMS.register("lucky_core", () -> new Item(new Item.Properties().rarity(Rarity.RARE)));
    public static final DeferredItem<PhoneItem> PHONE = ITEMS.register("phone", () -> new PhoneItem(new Item.Properties().stacksTo(1).fireResistant()));
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, LuckyPixel.ID);
    /**
     * The supplier calls get() on all six blocks, so it must run after blocks are registered; only
     * these six blocks may host LuckyBlockEntity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LuckyBlockEntity>> LUCKY_ENTITY = BLOCK_ENTITIES.register("lucky_block", () -> BlockEntityType.Builder.of(LuckyBlockEntity::new, LUCKY_BLOCK_PIXELMON.get(), LUCKY_BLOCK_PIXELMON_EXTRA.get(), MASTERBLOCKPIXEL.get(), LUCKY_PIXEL_ALTERNATIVE_BLOCK.get(), LUCKY_PIXEL_MERGE_2X_2X_2.get(), LUCKY_PIXEL_NS.get()).build(null));
    public static final DeferredRegister<RecipeSerializer<?>> RECIPES = DeferredRegister.create(Registries.RECIPE_SERIALIZER, LuckyPixel.ID);
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<LuckRecipe>> LUCK_RECIPE = RECIPES.register("luck_upgrade", () -> new SimpleCraftingRecipeSerializer<>(LuckRecipe::new));
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<ConvertRecipe>> CONVERT_RECIPE = RECIPES.register("lucky_convert", () -> new SimpleCraftingRecipeSerializer<>(ConvertRecipe::new));
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, LuckyPixel.ID);
    /**
     * A 1x1 misc entity that clients track within range 8 and that is updated every tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RareRevealEntity>> RARE_REVEAL = ENTITIES.register("rare_reveal", () -> EntityType.Builder.of(RareRevealEntity::new, MobCategory.MISC).sized(1f, 1f).clientTrackingRange(8).updateInterval(1).build(LuckyPixel.ID + ":rare_reveal"));
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, LuckyPixel.ID);
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register(
            "lucky_block_pixelmon_mod",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.lucky_pixel.lucky_block_pixelmon_mod"))
                    .icon(() -> new ItemStack(LUCKY_BLOCK_PIXELMON.get()))
                    .displayItems((parameters, output) -> {
                        // Walks the blocks in registration order and skips the "wish" block, so
                        // that block's item does not appear in the tab; the core and phone follow
                        // the blocks.
                        for (var block : BLOCKS.getEntries()) {
                            if (block.get() != LUCKY_BLOCK_PIXELMON_EXTRA.get()) {
                                output.accept(block.get().asItem());
                            }
                        }
                        output.accept(LUCKY_CORE.get());
                        output.accept(PHONE.get());
                    })
                    .build());

    /**
     * Registers the block and an item with the same id; the item supplier calls block.get()
     * lazily, when the item is built. Tables "normal" and "no_structure" give RARE items, any
     * other table, such as "master", gives EPIC.
     */
    private static DeferredBlock<LuckyBlock> block(String id, String table) {
        DeferredBlock<LuckyBlock> block = BLOCKS.register(id, () -> new LuckyBlock(table));
        ITEMS.register(id, () -> new LuckyBlockItem(block.get(), new Item.Properties()
                .rarity(table.equals("normal") || table.equals("no_structure") ? Rarity.RARE : Rarity.EPIC)
                .fireResistant()));
        return block;
    }

    /**
     * False for items that are not LuckyBlockItem and for the block whose table is "wish"; true
     * for every other lucky block item.
     */
    public static boolean isLucky(ItemStack stack) {
        return stack.getItem() instanceof LuckyBlockItem item && !item.getBlock().table.equals("wish");
    }

    /**
     * Only the "normal" and "no_structure" block items carry luck.
     */
    public static boolean supportsLuck(ItemStack stack) {
        return stack.is(LUCKY_BLOCK_PIXELMON.get().asItem()) || stack.is(LUCKY_PIXEL_NS.get().asItem());
    }

    /**
     * A missing component reads as 0, and an unsupported stack gives 0 even if it holds the
     * component. A supported stack whose component holds 150 yields 100.
     */
    public static int luck(ItemStack stack) {
        return supportsLuck(stack) ? Math.clamp(stack.getOrDefault(LUCK.get(), 0), -100, 100) : 0;
    }

    /**
     * Each deferred register must be attached during mod construction, before the registry events
     * fire.
     */
    public static void register(IEventBus bus) {
        COMPONENTS.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        RECIPES.register(bus);
        TABS.register(bus);
        ENTITIES.register(bus);
    }

    private ModContent() {}
}
