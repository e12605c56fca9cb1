/*
 * Keeps one world's drop rules as saved data, stored as a JSON string plus a revision counter. get
 * loads the rules or creates the defaults. update validates new rules, swaps them in and marks
 * them for saving. Three commands use the same data: config sends a snapshot to the caller, reload
 * reads the world-folder JSON file into the saved data, and export writes the current rules to
 * that file.
 */
package dev.evbetia.luckypixel.config;

import dev.evbetia.luckypixel.network.ModNetwork;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class DropData extends SavedData {
    /**
     * revision goes up by one on each update and is saved alongside the config.
     */
    public DropConfig config; public int revision;
    /**
     * Used when no saved data exists yet. Marking it dirty makes the defaults get written on the
     * next save.
     */
    public DropData() { config = DropConfig.defaults(); config.validate(); setDirty(); }
    /**
     * Also marks dirty, so loaded data is written back on the next save even if nothing changed.
     */
    private DropData(DropConfig config, int revision) { this.config = config; this.revision = revision; setDirty(); }
    /**
     * Resolves to serverconfig/lucky_pixel-drops.json under the world root. Both reload and export
     * use this file.
     */
    public static Path worldPath(ServerLevel level) { return level.getServer().getWorldPath(LevelResource.ROOT).resolve("serverconfig/lucky_pixel-drops.json"); }
    /**
     * Always uses the overworld's storage, whatever level is passed, so every dimension shares one
     * instance.
     */
    public static DropData get(ServerLevel level) { return level.getServer().overworld().getDataStorage().computeIfAbsent(new Factory<>(DropData::new, DropData::load), "lucky_pixel_drops"); }
    public static DropData load(CompoundTag tag, HolderLookup.Provider registries) {
        // A parse failure is rethrown as IllegalStateException, which stops the load instead of
        // falling back to defaults.
        try { return new DropData(DropConfig.parse(tag.getString("Config")), tag.getInt("Revision")); }
        catch (Exception e) { throw new IllegalStateException("Invalid Lucky Pixel world drops. Restore lucky_pixel_drops.dat from a backup.", e); }
    }
    @Override public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) { tag.putString("Config", config.json()); tag.putInt("Revision", revision); return tag; }
    /**
     * Allowed at permission level 2 or higher, or for the owner of a singleplayer world.
     */
    public static boolean canEdit(ServerPlayer player) { return player.hasPermissions(2) || player.server.isSingleplayerOwner(player.getGameProfile()); }
    /**
     * next is validated before it is assigned, so if validate throws, config and revision stay
     * unchanged.
     */
    public void update(DropConfig next) { next.validate(); config = next; revision++; setDirty(); }
    public static void registerCommands() { NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(Commands.literal("luckypixel")
            .then(Commands.literal("config").executes(ctx -> { ModNetwork.snapshot(ctx.getSource().getPlayerOrException(), "", true); return 1; }))
            .then(Commands.literal("reload").requires(s -> s.hasPermission(2) || s.getEntity() instanceof ServerPlayer p && canEdit(p)).executes(ctx -> { try {
                // A missing file, a parse error or a validation error lands in the catch and is
                // reported with return 0. The stored rules stay as they were.
                DropConfig next = DropConfig.parse(Files.readString(worldPath(ctx.getSource().getLevel()), StandardCharsets.UTF_8)); get(ctx.getSource().getLevel()).update(next); ctx.getSource().sendSuccess(() -> Component.literal("Lucky Pixel: drops recarregados apenas neste mundo."), true); return 1;
            } catch (Exception e) { ctx.getSource().sendFailure(Component.literal("Lucky Pixel: " + e.getMessage())); return 0; } }))
            .then(Commands.literal("export").requires(s -> s.hasPermission(2) || s.getEntity() instanceof ServerPlayer p && canEdit(p)).executes(ctx -> { try {
                // Creates serverconfig first. Only IOException is caught here.
                Path file = worldPath(ctx.getSource().getLevel()); Files.createDirectories(file.getParent()); Files.writeString(file, get(ctx.getSource().getLevel()).config.json(), StandardCharsets.UTF_8); ctx.getSource().sendSuccess(() -> Component.literal("Lucky Pixel: regras deste mundo exportadas para serverconfig/lucky_pixel-drops.json, dentro da pasta do mundo."), false); return 1;
            } catch (IOException e) { ctx.getSource().sendFailure(Component.literal(e.getMessage())); return 0; } }))));
    }
}
