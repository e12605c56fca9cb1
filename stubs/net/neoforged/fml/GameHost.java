// Stand-in for the game itself: NeoForge's loader, the integrated server and the client, driven by calls instead of a window.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.JsonOps;
import com.pixelmonmod.pixelmon.Pixelmon;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;

/**
 * Stands in for the loader, the integrated server and the client at once, all on the calling
 * thread. The game runs these on their own threads, with a window and a network connection. load
 * builds the mods from the jar or classes folder that holds META-INF/neoforge.mods.toml, and
 * startWorld opens gameDir/world. After that, ticks, player actions, key presses and chunk
 * generation happen only when a caller asks for them, never on a timer.
 */
public final class GameHost {
    private static final Logger LOGGER = LogUtils.getLogger();
    public final Path gameDir;
    private final Path resources;
    public final Map<String, ModContainer> mods = new LinkedHashMap<>();
    public final List<CustomRecipe> recipes = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final ItemRenderer itemRenderer = new ItemRenderer();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer owner;

    private GameHost(Path gameDir, Path resources) {
        this.gameDir = gameDir;
        this.resources = resources;
    }

    /** Loads the game with its mods, then starts the world in gameDir/world and joins the owner. */
    public static GameHost start(Path gameDir) {
        GameHost host = load(gameDir);
        host.startWorld();
        return host;
    }

    /**
     * The loader's part: constructs the @Mod classes of the client dist for the mods that
     * META-INF/neoforge.mods.toml lists, posts the registration events, loads each config, the
     * translations and the recipes. No world is open yet.
     */
    public static GameHost load(Path gameDir) {
        try {
            URI uri = GameHost.class.getResource("/META-INF/neoforge.mods.toml").toURI();
            // Inside a jar the resource root is the jar's own file system. Outside one, it is the
            // folder two levels above the toml, since the toml sits in META-INF under that folder.
            Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri).getParent().getParent();
            GameHost host = new GameHost(gameDir, root);
            host.loadMods();
            return host;
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the game", e);
        }
    }

    private void loadMods() throws Exception {
        Items.AIR.asItem();
        Blocks.AIR.asItem();
        EntityType.ITEM.toString();
        Pixelmon.register();
        List<Config> declared;
        try (Reader reader = Files.newBufferedReader(resources.resolve("META-INF/neoforge.mods.toml"))) {
            declared = new TomlParser().parse(reader).get("mods");
        }
        for (Config mod : declared) mods.put(mod.get("modId"), new ModContainer(mod.get("modId"), BusBuilder.builder().build()));
        List<Class<?>> entries = new ArrayList<>();
        try (Stream<Path> files = Files.walk(resources)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class") && !f.toString().contains("$")).toList()) {
                String name = resources.relativize(file).toString().replace('/', '.').replace(".class", "");
                Class<?> type = Class.forName(name, false, GameHost.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class) && Arrays.asList(type.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) entries.add(type);
            }
        }
        entries.sort(Comparator.comparingInt(type -> -type.getAnnotation(Mod.class).dist().length));
        for (Class<?> type : entries) {
            ModContainer container = mods.get(type.getAnnotation(Mod.class).value());
            if (container == null) throw new IllegalStateException(type + " names a mod that neoforge.mods.toml does not list");
            type.getConstructor(IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) postToMods(new RegisterEvent(registry));
        postToMods(new RegisterPayloadHandlersEvent());
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        postToMods(keys);
        keyMappings.addAll(keys.mappings);
        EntityRenderersEvent.RegisterRenderers renderersEvent = new EntityRenderersEvent.RegisterRenderers();
        postToMods(renderersEvent);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(itemRenderer);
        renderersEvent.providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        for (ModContainer container : mods.values()) {
            // A config file that does not exist yields an empty in-memory config, and no file is
            // written. NeoForge instead creates the file filled with the spec's defaults.
            container.getConfigs().forEach((type, spec) -> spec.acceptConfig(readConfig(gameDir.resolve("config/" + container.getModId() + "-" + type.name().toLowerCase() + ".toml"))));
            // Only en_us translations are read, whatever language is chosen, and each mod's file
            // is loaded in turn through Language.load.
            var lang = GameHost.class.getResourceAsStream("/assets/" + container.getModId() + "/lang/en_us.json");
            if (lang != null) try (Reader reader = new InputStreamReader(lang, StandardCharsets.UTF_8)) {
                Language.load(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
            }
        }
        for (Path file : dataFiles("recipe")) {
            JsonObject json = readJson(file);
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (serializer == null) LOGGER.warn("Unknown recipe type in {}", file);
            else recipes.add(serializer.fromJson(json));
        }
    }

    private void postToMods(Event event) {
        for (ModContainer container : mods.values()) container.getEventBus().post(event);
    }

    private static UnmodifiableConfig readConfig(Path file) {
        if (!Files.exists(file)) return Config.inMemory();
        try (Reader reader = Files.newBufferedReader(file)) {
            return new TomlParser().parse(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private List<Path> dataFiles(String kind) throws IOException {
        List<Path> found = new ArrayList<>();
        try (Stream<Path> namespaces = Files.list(resources.resolve("data"))) {
            for (Path namespace : namespaces.toList()) {
                Path folder = namespace.resolve(kind);
                if (Files.isDirectory(folder)) try (Stream<Path> files = Files.list(folder)) {
                    found.addAll(files.filter(f -> f.toString().endsWith(".json")).sorted().toList());
                }
            }
        }
        return found;
    }

    private JsonObject readJson(Path file) throws IOException { return JsonParser.parseString(Files.readString(file)).getAsJsonObject(); }

    private JsonObject dataJson(String kind, String id) throws IOException {
        ResourceLocation location = ResourceLocation.parse(id);
        return readJson(resources.resolve("data/" + location.getNamespace() + "/" + kind + "/" + location.getPath() + ".json"));
    }

    /** The integrated server: starts the world, registers the commands and joins the owner, who is also the client's player. */
    public void startWorld() {
        // The seed is always 0 here rather than read from the world's saved settings.
        server = new MinecraftServer(gameDir.resolve("world"), 0L);
        level = server.overworld();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        owner = join("Dev", 0);
        server.setSingleplayerProfile(owner.getGameProfile());
        Minecraft.getInstance().level = new ClientLevel();
        playAs(owner);
    }

    /** Another player joins with the given permission level. */
    public ServerPlayer join(String name, int permission) {
        // The UUID hashes the bare name, so the same name always gives the same UUID. Offline-mode
        // Minecraft hashes "OfflinePlayer:" followed by the name instead.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name), permission);
        // Every player appears at the same fixed spot facing yaw 180, not at the level's spawn
        // point.
        player.setPos(0.5, 64, 0.5);
        player.setYRot(180);
        level.addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        return player;
    }

    /** The client plays as this player from now on. */
    public void playAs(ServerPlayer player) {
        Minecraft.getInstance().player = player;
        PacketDistributor.connected = player;
    }

    /** One server tick, then one client tick. */
    public void tick() {
        // One call runs the server half and then the client half in a fixed order: queued server
        // packets, the level tick, the server tick event, queued client packets, then the client
        // tick event. In the game the two sides run on separate threads.
        PacketDistributor.handleOnServer();
        level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        PacketDistributor.handleOnClient();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Saves the world, stops the server and leaves the client outside any world. */
    public void stop() {
        server.halt();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.level = null;
        minecraft.player = null;
        PacketDistributor.disconnect();
    }

    /** The player places the block item at pos. */
    public boolean place(ServerPlayer player, BlockPos pos, ItemStack stack) {
        return stack.getItem() instanceof BlockItem item && item.place(new BlockPlaceContext(level, player, stack, pos)) == InteractionResult.SUCCESS;
    }

    /** The player breaks the block at pos. */
    public boolean breakBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock().onDestroyedByPlayer(state, level, pos, player, true, level.getFluidState(pos));
    }

    /** The player picks the block at pos. */
    public ItemStack pick(Player player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock().getCloneItemStack(state, null, level, pos, player);
    }

    /** The player uses the item in the main hand: on the client, then on the server. */
    public void use(ServerPlayer player) {
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The item's use runs directly on the client level and then on the server level, with no
        // packet between the two calls.
        stack.getItem().use(Minecraft.getInstance().level, player, InteractionHand.MAIN_HAND);
        stack.getItem().use(level, player, InteractionHand.MAIN_HAND);
    }

    /** Crafts on a 3x3 grid: the first recipe that matches, assembled; empty when none does. */
    public ItemStack craft(ItemStack... grid) {
        // Fewer than nine stacks are padded with EMPTY, so craft(a, b) fills only the top-left two
        // slots of the 3x3 grid.
        List<ItemStack> items = new ArrayList<>(Arrays.asList(grid));
        while (items.size() < 9) items.add(ItemStack.EMPTY);
        CraftingInput input = CraftingInput.of(3, 3, items);
        for (CustomRecipe recipe : recipes) if (recipe.matches(input, level)) return recipe.assemble(input, level.registryAccess());
        return ItemStack.EMPTY;
    }

    public void pressKey(int key) { KeyMapping.click(key); }

    /** The player types a command in chat. */
    public void chat(ServerPlayer player, String command) { server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command); }

    /** The mods list's config button: opens the mod's config screen over the current one. */
    public Screen openConfigScreen(String modId) {
        Minecraft minecraft = Minecraft.getInstance();
        ModContainer container = mods.get(modId);
        container.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory -> minecraft.setScreen(factory.createScreen(container, minecraft.screen)));
        return minecraft.screen;
    }

    /** Generates a chunk: each feature that a biome modifier adds to the level's biome runs at the chunk's corner. */
    public void generateChunk(int chunkX, int chunkZ) {
        try {
            // The biome is read at BlockPos.ZERO, so every chunk gets the same biome whatever its
            // coordinates.
            String biome = level.getBiome(BlockPos.ZERO).unwrapKey().orElseThrow().location().toString();
            // Each chunk's random comes from the world seed XOR a mix of the chunk coordinates.
            // This is not the game's per-feature decoration seeding.
            RandomSource random = RandomSource.create(level.getSeed() ^ (chunkX * 341873128712L + chunkZ * 132897987541L));
            for (Path file : dataFiles("neoforge/biome_modifier")) {
                JsonObject modifier = readJson(file);
                JsonElement biomes = modifier.get("biomes");
                // Only a neoforge:any object or a biome id written out exactly counts as a match.
                // Any other holder-set object, such as a tag, never applies here, unlike NeoForge.
                boolean applies = biomes.isJsonObject() ? biomes.getAsJsonObject().get("type").getAsString().equals("neoforge:any") : biomes.toString().contains('"' + biome + '"');
                if (!modifier.get("type").getAsString().equals("neoforge:add_features") || !applies) continue;
                JsonElement features = modifier.get("features");
                for (JsonElement placed : features.isJsonArray() ? features.getAsJsonArray().asList() : List.of(features)) {
                    // Only the placed feature's feature id is read; its placement modifiers are
                    // ignored. Each listed feature therefore runs exactly once per chunk.
                    JsonObject configured = dataJson("worldgen/configured_feature", dataJson("worldgen/placed_feature", placed.getAsString()).get("feature").getAsString());
                    Feature<?> feature = BuiltInRegistries.FEATURE.get(ResourceLocation.parse(configured.get("type").getAsString()));
                    // The origin is the chunk's corner at y 0, so chunk (2, -1) places from (32,
                    // 0, -16).
                    place(feature, configured.get("config"), random, new BlockPos(chunkX << 4, 0, chunkZ << 4));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <FC extends FeatureConfiguration> void place(Feature<FC> feature, JsonElement config, RandomSource random, BlockPos origin) {
        // A config that fails to parse is logged, after which orElseThrow throws
        // NoSuchElementException.
        FC parsed = feature.configCodec().parse(JsonOps.INSTANCE, config).resultOrPartial(LOGGER::error).orElseThrow();
        feature.place(new FeaturePlaceContext<>(level, random, origin, parsed));
    }
}
