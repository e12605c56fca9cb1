/*
 * Turns the opening of a lucky block into rewards. open rolls a weighted category from the named
 * table in the level's drop config, and execute turns that category into items, Pokémon spawns,
 * structures or events; normal and no_structure opens may also roll once on the bonus table.
 * available and effective decide the weights, and probability uses the same total as select, so
 * reported odds match real rolls. Pokémon and structures are produced by running server commands
 * through command, while the "merged" table schedules several no_structure opens spread over
 * ticks.
 */
package dev.evbetia.luckypixel.drop;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import dev.evbetia.luckypixel.LuckyPixel;
import dev.evbetia.luckypixel.ModContent;
import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.config.DropData;
import dev.evbetia.luckypixel.entity.RareRevealEntity;
import dev.evbetia.luckypixel.event.PyramidEvent;
import dev.evbetia.luckypixel.event.WellEvent;

import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

public final class DropEngine {

    /**
     * The public entry always allows the rare reveal; only the scheduled merged rolls call the
     * private overload with it turned off.
     */
    public static void open(ServerLevel level, BlockPos pos, String chosen, int luck) {
        open(level, pos, chosen, luck, true);
    }

    private static void open(
        ServerLevel level, BlockPos pos, String chosen, int luck, boolean rareAnimation) {
        // The config is read again on every open, so edits apply to the next block opened.
        DropConfig config = DropData.get(level).config;
        if (chosen.equals("merged")) {
            // Each merged roll opens a no_structure drop, staggered by 10 ticks.
            for (int index = 0; index < config.mergedRolls; index++) {
                // With mergedRolls 3, the opens run after 0, 10 and 20 ticks, each with luck 0 and
                // no rare reveal.
                LuckyPixel.schedule(
                    index * 10,
                    () -> {
                        // This check runs when the task fires, because the server may have stopped
                        // or the chunk may have unloaded during the delay.
                        if (level.getServer().isRunning() && level.hasChunkAt(pos)) {
                            open(level, pos, "no_structure", 0, false);
                        }
                    });
            }
            return;
        }
        // Luck only weights the normal and no_structure tables; every other table rolls with 0.
        int rollLuck =
            chosen.equals("normal") || chosen.equals("no_structure")
                ? luck
                : 0;
        List<DropConfig.Category> table = config.tables.get(chosen);
        // An unknown table name yields nothing, and also skips the bonus roll.
        if (table == null) {
            return;
        }
        DropConfig.Category selected = select(config, table, rollLuck, level.random.nextDouble());
        if (selected != null) {
            execute(
                level,
                pos,
                config,
                selected,
                rollLuck,
                rareAnimation && (chosen.equals("normal") || chosen.equals("no_structure")),
                chosen);
        }
        // The bonus roll is independent of the main result; nextInt(100) gives 0 to 99, so a
        // bonusChance of 25 succeeds 25 times in 100. Passing chosen keeps the shiny and block
        // choices tied to the original table.
        if ((chosen.equals("normal") || chosen.equals("no_structure"))
            && level.random.nextInt(100) < config.bonusChance) {
            DropConfig.Category bonus =
                select(config, config.tables.get("bonus"), rollLuck, level.random.nextDouble());
            if (bonus != null) {
                execute(level, pos, config, bonus, rollLuck, false, chosen);
            }
        }
    }

    /**
     * A category counts only if it is enabled and has a positive weight (the negated form also
     * rejects NaN), is not a structure type while structures are off, and has either no pool or a
     * non-empty pool.
     */
    public static boolean available(DropConfig c, DropConfig.Category category) {
        if (!category.enabled || !(category.weight > 0.0)) {
            return false;
        }
        if (!c.structures && Set.of("well", "pyramid", "structure").contains(category.type)) {
            return false;
        }
        return category.pool.isEmpty() || !c.pools.get(category.pool).isEmpty();
    }

    /**
     * Two passes over the same available entries; random is expected in [0, 1). With effective
     * weights 1 and 3 and random 0.5, total is 4 and point is 2; the first entry leaves 1 and the
     * second leaves -2, so the second is chosen. fallback returns the last available entry if
     * rounding keeps point at or above zero.
     */
    public static DropConfig.Category select(
        DropConfig c, List<DropConfig.Category> table, int luck, double random) {
        double total = 0.0;
        for (DropConfig.Category entry : table) {
            if (available(c, entry)) {
                total += entry.effective(luck, c.luckStrength);
            }
        }
        if (total <= 0.0) {
            return null;
        }
        double point = random * total;
        DropConfig.Category fallback = null;
        for (DropConfig.Category entry : table) {
            if (!available(c, entry)) {
                continue;
            }
            fallback = entry;
            point -= entry.effective(luck, c.luckStrength);
            if (point < 0.0) {
                return entry;
            }
        }
        return fallback;
    }

    /**
     * Gives category its share of the same total select uses; with weights 1 and 3, the entry of
     * weight 3 gets 0.75, and an unavailable category or an empty total gives 0.
     */
    public static double probability(
        DropConfig c, List<DropConfig.Category> table, DropConfig.Category category, int luck) {
        double total = 0.0;
        for (DropConfig.Category entry : table) {
            if (available(c, entry)) {
                total += entry.effective(luck, c.luckStrength);
            }
        }
        return total == 0.0 || !available(c, category)
            ? 0.0
            : category.effective(luck, c.luckStrength) / total;
    }

    private static void execute(
        ServerLevel level,
        BlockPos pos,
        DropConfig config,
        DropConfig.Category category,
        int luck,
        boolean allowRareReveal,
        String groupName) {
        // value is empty when the pool is missing or has no entries, and each type then receives
        // that empty string.
        List<String> entries = config.pools.get(category.pool);
        String value =
            entries == null || entries.isEmpty()
                ? ""
                : entries.get(level.random.nextInt(entries.size()));
        // amount is uniform over min..max inclusive: min 1 and max 3 give nextInt(3), which is 0
        // to 2, so 1 to 3. max must not be below min.
        int amount = category.min + level.random.nextInt(category.max - category.min + 1);
        switch (category.type) {
            case "item", "special" -> {
                // Ids without a namespace get the pixelmon prefix; an unparsable or unregistered
                // id only logs a warning and drops nothing.
                ResourceLocation id =
                    ResourceLocation.tryParse(value.contains(":") ? value : "pixelmon:" + value);
                if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
                    LuckyPixel.LOGGER.warn("Unknown configured drop item: {}", value);
                    return;
                }
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), amount);
                // Only special items that supportsLuck accepts are stamped with the roll luck.
                if (category.type.equals("special") && ModContent.supportsLuck(stack)) {
                    stack.set(ModContent.LUCK.get(), luck);
                }
                spawn(level, pos, stack);
            }
            case "pokeball" -> pokeball(level, pos, value, amount);
            case "pokemon" -> {
                // mythic also decides the broadcast announcement, and rare widens it to the
                // mythical id or the "mistico" pool.
                boolean mythic = category.id.equals("legendary") || category.pool.equals("lendario");
                boolean rare = mythic || category.id.equals("mythical") || category.pool.equals("mistico");
                // The reveal needs the caller's permission, a rare category and the config switch;
                // the block shown matches the group. If start returns null, control falls through
                // to the direct spawn, so the reward is still given.
                if (allowRareReveal && rare && config.rareAnimation) {
                    ItemStack block = new ItemStack(groupName.equals("no_structure")
                        ? ModContent.LUCKY_PIXEL_NS.get()
                        : ModContent.LUCKY_BLOCK_PIXELMON.get());
                    if (RareRevealEntity.start(
                        level, pos, block, value, amount, mythic) != null) {
                        return;
                    }
                }
                // Spawns from the alternative group never get the random shiny palette.
                spawnPokemonReward(level, pos, value, amount, mythic, !groupName.equals("alternative"));
            }
            // value is a semicolon-separated list of spawn specs, each trimmed, and the whole list
            // repeats amount times.
            case "pack" -> {
                for (int index = 0; index < amount; index++) {
                    for (String command : value.split(";")) {
                        spawnPokemon(level, pos, command.strip(), !groupName.equals("alternative"));
                    }
                }
            }
            case "boss" -> {
                // A "pool:name" value picks one member of that pool for all spawns, using
                // substring(5) to drop the prefix; an empty pool drops nothing, and any other
                // value is used literally.
                List<String> bosses =
                    value.startsWith("pool:") ? config.pools.get(value.substring(5)) : null;
                if (bosses != null && bosses.isEmpty()) {
                    return;
                }
                String boss =
                    bosses == null ? value : bosses.get(level.random.nextInt(bosses.size()));
                // Each boss spawn draws its own tier from the five listed.
                for (int index = 0; index < amount; index++) {
                    spawnPokemon(
                        level,
                        pos,
                        boss
                            + " boss:"
                            + List.of("common", "uncommon", "rare", "epic", "legendary")
                            .get(level.random.nextInt(5)),
                        !groupName.equals("alternative"));
                }
            }
            // The structure is placed at the command source, which is the bottom centre of the
            // block.
            case "structure" ->
                command(
                    level,
                    pos,
                    "place structure " + (value.contains(":") ? value : "pixelmon:" + value));
            // The well event receives the roll luck; the pyramid event takes none.
            case "well" -> WellEvent.execute(level, pos.getX(), pos.getY(), pos.getZ(), luck);
            case "pyramid" -> PyramidEvent.execute(level, pos.getX(), pos.getY(), pos.getZ());
        }
    }

    /**
     * The entity is centred in the block and gets the default pickup delay before anyone can
     * collect it.
     */
    private static void spawn(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity entity =
            new ItemEntity(
                level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }

    /**
     * The Poké Ball type is applied by parsing id as a JSON string through the component's codec
     * with registry-aware ops. If the item resolves to air or the component is missing, nothing
     * spawns.
     */
    public static void pokeball(ServerLevel level, BlockPos pos, String id, int amount) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse("pixelmon:poke_ball"));
        DataComponentType<Object> component =
            (DataComponentType<Object>)
                BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse("pixelmon:poke_ball"));
        if (item == Items.AIR || component == null || component.codec() == null) {
            LuckyPixel.LOGGER.warn("Pixelmon poke_ball registry/component unavailable");
            return;
        }
        ItemStack stack = new ItemStack(item, amount);
        component
            .codec()
            .parse(RegistryOps.create(JsonOps.INSTANCE, level.registryAccess()), new JsonPrimitive(id))
            .resultOrPartial(error -> LuckyPixel.LOGGER.warn("Invalid Poké Ball: {}", error))
            .ifPresent(
                value -> {
                    stack.set(component, value);
                    spawn(level, pos, stack);
                });
    }

    /**
     * The public overload always keeps the random shiny roll on.
     */
    public static void spawnPokemonReward(
        ServerLevel level, BlockPos pos, String spec, int amount, boolean announce) {
        spawnPokemonReward(level, pos, spec, amount, announce, true);
    }

    private static void spawnPokemonReward(
        ServerLevel level,
        BlockPos pos,
        String spec,
        int amount,
        boolean announce,
        boolean randomShiny) {
        for (int index = 0; index < amount; index++) {
            spawnPokemon(level, pos, spec, randomShiny);
        }
        // The broadcast is sent once after all spawns, not once per Pokémon.
        if (announce) {
            level.getServer()
                .getPlayerList()
                .broadcastSystemMessage(
                    Component.literal("§c§l[Lucky Pixel] §eUm Pokémon lendário saiu de uma Lucky Pixel!"),
                    false);
        }
    }

    private static void spawnPokemon(
        ServerLevel level, BlockPos pos, String spec, boolean randomShiny) {
        // 1% chance to replace any configured palette with the shiny one.
        if (randomShiny && level.random.nextInt(100) == 0) {
            // The regex strips every case-insensitive palette:x or palette=x token together with
            // its leading whitespace, so "pikachu palette:dark lvl:5" becomes "pikachu lvl:5
            // palette:shiny".
            spec = spec.replaceAll("(?i)\\s+palette[:=]\\S+", "") + " palette:shiny";
        }
        command(level, pos, "pokespawn " + spec);
    }

    /**
     * The source is bound to this level and to the bottom centre of pos, so relative coordinates
     * and spawns land at the block. It runs with permission level 2 and its output suppressed.
     */
    public static void command(ServerLevel level, BlockPos pos, String command) {
        CommandSourceStack source =
            level.getServer()
                .createCommandSourceStack()
                .withLevel(level)
                .withPosition(Vec3.atBottomCenterOf(pos))
                .withPermission(2)
                .withSuppressedOutput();
        level.getServer().getCommands().performPrefixedCommand(source, command);
    }

    private DropEngine() {}
}
