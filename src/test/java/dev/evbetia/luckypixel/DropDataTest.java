/*
 * Tests how drop rules persist with the world, through DropData and the /luckypixel commands.
 * Rules and revision must survive a restart, and a corrupt save must stop loading. Export and
 * reload go through the world's JSON file and refuse bad values. Only the owner or operators may
 * use them, and /luckypixel config works only for players.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.evbetia.luckypixel.client.DropsScreen;
import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.config.DropData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class DropDataTest extends GameTest {
    /**
     * Returns the same source so the caller can read its successes and failures lists after the
     * command.
     */
    static CommandSourceStack run(CommandSourceStack source, String command) {
        game.server.getCommands().performPrefixedCommand(source, command);
        return source;
    }

    static CommandSourceStack run(ServerPlayer player, String command) { return run(player.createCommandSourceStack(), command); }

    /**
     * Edits a copy and hands it to update, so the change goes through the same path as a real save
     * and bumps the revision.
     */
    static void change(java.util.function.Consumer<DropConfig> edit) {
        DropConfig next = rules().copy();
        edit.accept(next);
        DropData.get(game.level).update(next);
    }

    @Test
    void rulesComeBackWithTheWorldAndACorruptSaveStopsLoading() throws Exception {
        change(c -> c.luckStrength = 3.5);
        int revision = DropData.get(game.level).revision;
        // Stopping and restarting the world reads the saved file back, so luckStrength and
        // revision prove the round trip.
        game.stop();
        game.startWorld();
        assertEquals(3.5, rules().luckStrength);
        assertEquals(revision, DropData.get(game.level).revision);

        game.stop();
        Path saved = folder.resolve("world/data/lucky_pixel_drops.dat");
        // A hand-written save that DropData.get must reject.
        Files.writeString(saved, "{\"Config\":\"{\\\"schema\\\":7}\",\"Revision\":3}");
        game.startWorld();
        // The error names the file, so a server owner can find it.
        assertTrue(assertThrows(IllegalStateException.class, () -> DropData.get(game.level)).getMessage().contains("lucky_pixel_drops.dat"));
        // Deleted so that the corrupt save does not reach any later world start in this class.
        Files.delete(saved);
    }

    @Test
    void exportAndReloadUseTheWorldFileRefuseABadOneAndNeedAnEditor() throws Exception {
        Path file = folder.resolve("world/serverconfig/lucky_pixel-drops.json");
        assertEquals(1, run(game.owner, "/luckypixel export").successes.size());
        DropConfig exported = DropConfig.parse(Files.readString(file));
        // Export writes exactly the live rules: parsing the file gives the same JSON.
        assertEquals(rules().json(), exported.json());

        exported.bonusChance = 42;
        // A hand-edited category that leaves out enabled, min and max gets their defaults.
        JsonObject tree = JsonParser.parseString(exported.json()).getAsJsonObject();
        JsonObject common = tree.getAsJsonObject("tables").getAsJsonArray("normal").get(0).getAsJsonObject();
        for (String field : new String[] {"enabled", "min", "max"}) common.remove(field);
        Files.writeString(file, tree.toString());
        int revision = DropData.get(game.level).revision;
        assertEquals(1, run(game.owner, "/luckypixel reload").successes.size());
        assertEquals(42, rules().bonusChance);
        DropConfig.Category edited = rules().tables.get("normal").get(0);
        // Missing enabled, min and max come back as true, 1 and 1.
        assertTrue(edited.enabled && edited.min == 1 && edited.max == 1);
        // A successful reload counts as one update.
        assertEquals(revision + 1, DropData.get(game.level).revision);

        // A bonusChance of 500 is outside 0 to 100, so this reload must fail.
        Files.writeString(file, exported.json().replace("\"bonusChance\": 42", "\"bonusChance\": 500"));
        CommandSourceStack bad = run(game.owner, "/luckypixel reload");
        assertEquals("Lucky Pixel: Bônus: 0 a 100; fusão: 1 a 32", bad.failures.get(0).getString());
        // A failed reload keeps both the last good rules and the revision.
        assertEquals(42, rules().bonusChance);
        assertEquals(revision + 1, DropData.get(game.level).revision);

        // Permission level 0 is the level refused below.
        ServerPlayer guest = game.join("Guest", 0);
        for (String command : new String[] {"/luckypixel export", "/luckypixel reload"}) {
            CommandSourceStack refused = run(guest, command);
            assertTrue(refused.successes.isEmpty() && refused.failures.size() == 1, command);
        }
        // The guest's export did nothing, so the bad value is still in the file until an operator
        // at level 2 exports over it.
        assertTrue(Files.readString(file).contains("500"));
        assertEquals(1, run(game.join("Op", 2), "/luckypixel export").successes.size());
        assertFalse(Files.readString(file).contains("500"));
    }

    @Test
    void configOpensTheEditorWithTheWorldsRulesForAPlayerOnly() {
        change(c -> c.tables.get("normal").get(0).name = "Comuns deste mundo");
        game.playAs(game.owner);
        run(game.owner, "/luckypixel config");
        // One tick lets the screen packet reach the client.
        game.tick();
        DropsScreen screen = assertInstanceOf(DropsScreen.class, Minecraft.getInstance().screen);
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0);
        assertTrue(graphics.text.contains("Comuns deste mundo"));

        // The server's own source is not a player, so the command fails once.
        CommandSourceStack console = run(game.server.createCommandSourceStack(), "/luckypixel config");
        assertTrue(console.successes.isEmpty());
        assertEquals(1, console.failures.size());
    }
}
