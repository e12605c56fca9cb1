/*
 * Drives the drop rules screen as a client player. The tests cover tab, page and preview-luck
 * columns, and saves from the row toggle, the category form and the settings form. They also cover
 * the server's refusals: invalid input, saves too close together, a stale revision, an oversized
 * pool and a player who may not edit. The last test checks the request codec's string limits. The
 * static helpers read widgets and rendered text from the current screen, and ConfigScreenTest
 * reuses them.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.*;

import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.config.DropData;
import dev.evbetia.luckypixel.drop.DropEngine;
import dev.evbetia.luckypixel.network.ModNetwork;

import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class DropsScreenTest extends GameTest {
    /**
     * The leading ticks let earlier packets and the save wait lapse. Clearing the screen means
     * what follows is a freshly opened one, and the closing ticks deliver it.
     */
    static void open(ServerPlayer player) {
        game.tick(5);
        Minecraft.getInstance().setScreen(null);
        game.playAs(player);
        game.chat(player, "/luckypixel config");
        game.tick(5);
    }

    /**
     * Widgets come from the screen's renderables, in the order it added them.
     */
    static List<Button> buttons() { return Minecraft.getInstance().screen.renderables.stream().filter(w -> w instanceof Button).map(w -> (Button) w).toList(); }

    static List<EditBox> fields() { return Minecraft.getInstance().screen.renderables.stream().filter(w -> w instanceof EditBox).map(w -> (EditBox) w).toList(); }

    /**
     * An absent label fails with the label as the message, not with an empty result.
     */
    static Button button(String label) { return buttons().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow(() -> new AssertionError(label)); }

    static void press(String label) { button(label).onPress(); }

    /** The toggle (0) or "Editar" (1) button of a listed row, after the five tabs. */
    static Button row(int row, int column) { return buttons().get(5 + 2 * row + column); }

    /**
     * Renders into a GuiGraphics that collects each drawn string, which gives the visible text.
     */
    static List<String> text() {
        GuiGraphics graphics = new GuiGraphics();
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0);
        return graphics.text;
    }

    static boolean shows(String start) { return text().stream().anyMatch(s -> s.startsWith(start)); }

    /**
     * Formats the engine's own probability the way the screen should show it, with ROOT locale.
     * Example: 0.2 becomes "20.00%".
     */
    static String chance(String table, int row, int luck) {
        List<DropConfig.Category> categories = rules().tables.get(table);
        return String.format(Locale.ROOT, "%.2f%%", DropEngine.probability(rules(), categories, categories.get(row), luck) * 100);
    }

    @Test
    void tabsPagesAndColumnsFollowThePreviewLuck() {
        open(game.owner);
        assertTrue(text().containsAll(List.of("Comuns", "132", chance("normal", 0, 0))));
        // The luck button cycles 0, +100, -100 and back to 0, and its label shows the current
        // value. Pressing "Sorte: 0" previews luck 100.
        press("Sorte: 0");
        assertTrue(text().contains(chance("normal", 0, 100)));
        press("Sorte: +100");
        assertTrue(text().contains(chance("normal", 0, -100)));
        press("Sorte: -100");
        // After four presses from 0, preview luck is +100 again, and it carries into the Bônus
        // check below.
        press("Sorte: 0");
        assertFalse(button("‹").active);
        // Four forward presses reach the last page, where the next-page button is disabled.
        for (int i = 0; i < 4; i++) press("›");
        assertTrue(text().contains("Lucky especial") && !text().contains("Comuns"));
        assertFalse(button("›").active);
        assertTrue(button("‹").active);

        press("Master");
        assertFalse(button("Master").active);
        // Master lists two categories, with 20% and 80% shares.
        assertTrue(text().containsAll(List.of("Místicos", "Lendários", "20.00%", "80.00%")));
        // On Master the luck button reads "Sem sorte" and is disabled.
        assertFalse(button("Sem sorte").active);
        press("Bônus");
        assertTrue(text().containsAll(List.of("Frutas", chance("bonus", 0, 100))));
        assertTrue(button("Sorte: +100").active);
    }

    @Test
    void toggleCategoryAndSettingsFormsSaveToTheWorld() {
        open(game.owner);
        DropData data = DropData.get(game.level);
        int revision = data.revision;
        // Toggling row 0 saves right away; the tick carries the request and the reply.
        row(0, 0).onPress();
        game.tick();
        assertFalse(rules().tables.get("normal").get(0).enabled);
        assertEquals(revision + 1, data.revision);
        assertEquals("Inativo", row(0, 0).getMessage().getString());
        assertTrue(text().contains("Alterações salvas neste mundo."));

        // Four ticks pass so the next save is not refused for coming too soon.
        game.tick(4);
        row(0, 1).onPress();
        fields().get(0).setValue("Comuns do mundo");
        fields().get(1).setValue("50");
        // Field 5 holds the comma-separated pool; the blank entry between the commas is dropped on
        // save.
        fields().get(5).setValue("Pidgey, ,Mew");
        press("Salvar categoria");
        game.tick();
        DropConfig.Category common = rules().tables.get("normal").get(0);
        assertEquals("Comuns do mundo", common.name);
        assertEquals(50, common.weight);
        assertEquals(List.of("Pidgey", "Mew"), rules().pools.get("comum"));

        game.tick(4);
        press("Ajustes gerais");
        fields().get(1).setValue("12");
        // Pressing the structures button turns them off before saving.
        press("Estruturas: ativadas");
        press("Salvar ajustes");
        game.tick();
        assertEquals(12, rules().bonusChance);
        assertFalse(rules().structures);
        // The toggle, the category form and the settings form made three saves.
        assertEquals(revision + 3, data.revision);
    }

    @Test
    void theServerRefusesInvalidThrottledAndStaleSaves() {
        open(game.owner);
        DropData data = DropData.get(game.level);
        String before = rules().json();
        row(1, 1).onPress();
        // A weight of -1 is invalid, so the server rejects the save.
        fields().get(1).setValue("-1");
        press("Salvar categoria");
        game.tick();
        assertTrue(text().contains("Não foi possível salvar: Peso, sorte ou quantidade inválidos"));
        // A second save straight after the first is throttled.
        row(1, 0).onPress();
        game.tick();
        assertTrue(text().contains("Aguarde um instante antes de salvar novamente."));
        assertEquals(before, rules().json());

        game.tick(4);
        DropConfig other = rules().copy();
        other.bonusChance = 3;
        // This update raises the revision behind the open screen, so its next save is stale.
        data.update(other);
        row(1, 0).onPress();
        game.tick();
        assertTrue(shows("Configuração alterada por outra pessoa"));
        assertTrue(rules().tables.get("normal").get(1).enabled);
        game.tick(4);
        // After the refusal the retry succeeds.
        row(1, 0).onPress();
        game.tick();
        assertFalse(rules().tables.get("normal").get(1).enabled);

        DropConfig big = rules().copy();
        // Six hundred long entries push the pool past the size the screen may send.
        big.pools.put("raro", IntStream.range(0, 600).mapToObj(i -> "Pikachu palette:alter shiny:true level:" + (i + 10)).toList());
        data.update(big);
        open(game.owner);
        row(2, 1).onPress();
        fields().get(1).setValue("71");
        press("Salvar categoria");
        game.tick();
        // The form save is refused, and the pool keeps all 600 entries.
        assertTrue(shows("Lista muito grande para editar pela tela (24 KB)"));
        assertEquals(600, rules().pools.get("raro").size());
        press("Editar lista");
        assertTrue(text().contains("600 entradas"));
    }

    @Test
    void aNonEditorSeesItReadOnlyAndIsRefused() {
        open(game.join("Guest", 0));
        String before = rules().json();
        assertTrue(text().contains("Consulta • apenas dono/operadores podem salvar"));
        assertFalse(row(0, 0).active);
        row(0, 1).onPress();
        assertTrue(fields().stream().noneMatch(EditBox::isEditable));
        assertFalse(button("Salvar categoria").active);
        // onPress is called directly, bypassing the disabled state, so the refusal comes from the
        // server.
        press("Salvar categoria");
        game.tick();
        assertTrue(text().contains("Apenas o dono do mundo ou operadores podem alterar os drops."));
        assertEquals(before, rules().json());
    }

    @Test
    void requestCodecCapsItsStringsAndKeepsItsFields() {
        var codec = ModNetwork.Request.CODEC;
        // The first string is capped at 24 characters and the third at 24,000; one over either
        // limit throws.
        assertThrows(RuntimeException.class, () -> codec.encode(new FriendlyByteBuf(), new ModNetwork.Request("a".repeat(25), 0, "")));
        assertThrows(RuntimeException.class, () -> codec.encode(new FriendlyByteBuf(), new ModNetwork.Request("a", 0, "d".repeat(24_001))));
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        // Two-byte "é" repeated 24,000 times still encodes and decodes unchanged, so the limit
        // counts characters.
        ModNetwork.Request request = new ModNetwork.Request("a".repeat(24), 7, "é".repeat(24_000));
        codec.encode(buffer, request);
        assertEquals(request, codec.decode(buffer));
    }
}
