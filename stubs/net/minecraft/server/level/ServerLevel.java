// Stand-in for Minecraft's ServerLevel: the overworld, with block ticks, entity ticks, saved data and worldgen reads.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class ServerLevel extends Level implements WorldGenLevel {
    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage;
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final List<ScheduledTick> ticks = new ArrayList<>();
    /** Templates placed by features, recorded instead of built. */
    public final List<String> placedTemplates = new ArrayList<>();
    private Holder<Biome> biome;

    public ServerLevel(MinecraftServer server, long seed, Path dataFolder) {
        super(false, seed);
        this.server = server;
        this.seed = seed;
        dataStorage = new DimensionDataStorage(dataFolder, registryAccess());
        setBiome("plains");
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public long getSeed() { return seed; }

    @Override
    public ServerLevel getLevel() { return this; }

    public StructureTemplateManager getStructureManager() { return structureManager; }

    /** The whole level has one biome, minecraft:<path>. */
    public void setBiome(String path) {
        biome = new Holder<>(ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("worldgen/biome")), ResourceLocation.withDefaultNamespace(path)), new Biome());
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    /** The first air above the highest block of the column. */
    @Override
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored, and every non-air block counts.
        for (int y = 319; y >= -64; y--) if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return new BlockPos(pos.getX(), y + 1, pos.getZ());
        return new BlockPos(pos.getX(), -64, pos.getZ());
    }

    /**
     * Sends nothing and always returns 0, while Minecraft returns how many players it sent to.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) { ticks.add(new ScheduledTick(pos, block, gameTime + delay)); }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    /** One server tick: game time, due block ticks, then every entity. */
    public void tick() {
        gameTime++;
        List<ScheduledTick> due = ticks.stream().filter(t -> t.due() <= gameTime).toList();
        ticks.removeAll(due);
        for (ScheduledTick tick : due) if (getBlockState(tick.pos()).is(tick.block())) getBlockState(tick.pos()).tick(this, tick.pos(), random);
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
