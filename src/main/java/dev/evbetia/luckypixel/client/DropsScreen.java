/*
 * Shows a world's drop tables as a paged list with a toggle per category, an edit form for one
 * category and a general-settings form, all rebuilt from the screen's fields each time init runs.
 * On the first init inside a world it asks the server for a snapshot, and receive installs that
 * snapshot's config, revision and edit permission and returns to the list. Saves never change the
 * local config: each one builds a JSON patch, sends it with the current revision, and the screen
 * only changes when the next snapshot arrives. Outside a world it previews the default config
 * read-only.
 */
package dev.evbetia.luckypixel.client;

import com.google.gson.JsonObject;

import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.drop.DropEngine;
import dev.evbetia.luckypixel.network.ModNetwork;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class DropsScreen extends Screen {
    private final Screen parent;
    private DropConfig config;
    /**
     * Revision from the last snapshot, echoed in every save request; the very first request sends
     * 0 instead.
     */
    private int revision;
    private boolean canEdit;
    private String status = "Carregando drops do mundo…";
    /**
     * Tab indexes DropConfig.TABLES through five fixed buttons; page is clamped in init against
     * the current tab's size.
     */
    private int tab;
    private int page;
    /**
     * Cycles 0 → 100 → −100 → 0 and only changes the displayed chance column, never a saved value.
     */
    private int previewLuck;
    /**
     * −1 means the list view; otherwise the position of the category being edited in the current
     * tab, also sent as "index" when saving.
     */
    private int index = -1;
    private boolean settings;
    /**
     * init runs again on every rebuildWidgets and resize, so this flag keeps the snapshot request
     * to a single send.
     */
    private boolean requested;
    private DropConfig.Category editing;
    /**
     * Comma-joined text of the shared list, kept here because the entries box is recreated on
     * every rebuild and on return from PoolEditorScreen.
     */
    private String poolDraft;
    private EditBox name, weight, quality, minimum, maximum, entries;
    private EditBox strength, bonus, rolls;
    private boolean structures, rareAnimation;
    private int left, contentWidth, rows;

    public DropsScreen(Screen parent) {
        super(Component.literal("Lucky Pixel • Configurações de drops"));
        this.parent = parent;
    }

    public boolean isPauseScreen() { return false; }

    /**
     * Replaces the whole config and closes any open form, discarding unsaved edits, so the
     * snapshot answering a save lands the user back on the list.
     */
    public void receive(ModNetwork.Snapshot packet) {
        revision = packet.revision();
        canEdit = packet.canEdit();
        config = DropConfig.parse(packet.json());
        status = packet.status();
        index = -1;
        settings = false;
        rebuildWidgets();
    }

    @Override
    protected void init() {
        contentWidth = Math.min(590, width - 24);
        left = (width - contentWidth) / 2;
        // Rows that fit below the header and above the footer, at least one; a height of 405 gives
        // (405 − 155) / 25 = 10 rows.
        rows = Math.max(1, (height - 155) / 25);
        // Without a level there is no server to ask, so the defaults are shown read-only and
        // requested is set to suppress the packet.
        if (minecraft.level == null) {
            if (config == null) config = DropConfig.defaults();
            canEdit = false;
            requested = true;
            status = "Prévia dos padrões. Entre em um mundo para editar e salvar os drops.";
        }
        if (!requested) {
            requested = true;
            PacketDistributor.sendToServer(new ModNetwork.Request("request", 0, ""));
        }
        // Config still null means the snapshot has not arrived yet, so only a back button is
        // offered.
        if (config == null) { done(); return; }
        // Settings is checked before index, so the settings form wins if both are set.
        if (settings) { settingsForm(); return; }
        if (index >= 0) { categoryForm(); return; }

        int tabWidth = contentWidth / 5;
        String[] labels = contentWidth < 480
                ? new String[]{"Padrão", "Sem estr.", "Master", "Alt.", "Bônus"}
                : new String[]{"Lucky Pixel", "Sem estruturas", "Master", "Alternative", "Itens bônus"};
        for (int i = 0; i < 5; i++) {
            int selected = i;
            // The loop index is copied into an effectively final local for the lambda; switching
            // tabs restarts at the first page.
            Button button = button(labels[i], left + i * tabWidth, 49, tabWidth - 3, b -> { tab = selected; page = 0; rebuildWidgets(); });
            if (i == tab) button.active = false;
        }
        var categories = config.tables.get(DropConfig.TABLES.get(tab));
        // Last page is (size − 1) / rows: 23 categories over 10 rows gives page 2; an empty table
        // gives −1 / 10 = 0 in integer division, so page stays 0.
        page = Math.clamp(page, 0, Math.max(0, (categories.size() - 1) / rows));
        int first = page * rows;
        for (int row = 0; row < rows && first + row < categories.size(); row++) {
            int entryIndex = first + row;
            DropConfig.Category category = categories.get(entryIndex);
            int y = 91 + row * 25;
            // Round-trips the category through GSON to get a deep copy, flips enabled on that copy
            // and sends it, leaving the shown row unchanged until the server replies.
            Button toggle = button(category.enabled ? "Ativo" : "Inativo", left + contentWidth - 124, y - 3, 57, b -> {
                JsonObject patch = new JsonObject();
                patch.addProperty("table", DropConfig.TABLES.get(tab));
                patch.addProperty("index", entryIndex);
                DropConfig.Category next = DropConfig.GSON.fromJson(DropConfig.GSON.toJson(category), DropConfig.Category.class);
                next.enabled = !next.enabled;
                patch.add("category", DropConfig.GSON.toJsonTree(next));
                send("category", patch);
            });
            toggle.active = canEdit;
            button("Editar", left + contentWidth - 63, y - 3, 63, b -> {
                index = entryIndex;
                // The form edits a copy, so Cancel simply drops it; an empty pool name means the
                // category has no shared list.
                editing = DropConfig.GSON.fromJson(DropConfig.GSON.toJson(category), DropConfig.Category.class);
                poolDraft = editing.pool.isEmpty() ? "" : String.join(",", config.pools.get(editing.pool));
                rebuildWidgets();
            });
        }
        Button previous = button("‹", left, height - 61, 25, b -> { page--; rebuildWidgets(); }); previous.active = page > 0;
        // Enabled while rows remain past this page: page 1 with 10 rows and 23 categories gives 20
        // < 23.
        Button next = button("›", left + 29, height - 61, 25, b -> { page++; rebuildWidgets(); }); next.active = (page + 1) * rows < categories.size();
        // Only tabs 0, 1 and 4 use luck; the same test recurs in categoryForm and render.
        boolean luckApplies = tab == 0 || tab == 1 || tab == 4;
        Button luck = button(luckApplies ? "Sorte: " + (previewLuck > 0 ? "+" : "") + previewLuck : "Sem sorte", left + 62, height - 61, 105, b -> { previewLuck = previewLuck == 0 ? 100 : previewLuck == 100 ? -100 : 0; rebuildWidgets(); });
        luck.active = luckApplies;
        button("Ajustes gerais", left + contentWidth - 220, height - 61, 125, b -> { settings = true; rebuildWidgets(); });
        button("Concluído", left + contentWidth - 90, height - 61, 90, b -> onClose());
    }

    private void done() { button("Voltar", left + contentWidth / 2 - 60, height - 50, 120, b -> onClose()); }
    private Button button(String label, int x, int y, int width, Button.OnPress press) {
        return addRenderableWidget(Button.builder(Component.literal(label), press).bounds(x, y, width, 20).build());
    }
    private EditBox field(String label, int x, int y, int width, String value, int length) {
        EditBox box = new EditBox(font, x, y, width, 20, Component.literal(label));
        // Every field follows canEdit, so viewers without permission get read-only boxes.
        box.setMaxLength(length); box.setValue(value); box.setEditable(canEdit); addRenderableWidget(box); return box;
    }

    private void categoryForm() {
        // Four fields share one row with three 6-pixel gaps, hence (contentWidth − 18) / 4 each.
        int y = 62, fieldWidth = (contentWidth - 18) / 4;
        name = field("Nome", left, y, contentWidth, editing.name, 80);
        weight = field("Peso", left, y + 39, fieldWidth, String.valueOf(editing.weight), 16);
        // Tabs without luck show and lock quality at 0, so saving from those tabs sends quality 0.
        quality = field("Qualidade", left + fieldWidth + 6, y + 39, fieldWidth, String.valueOf(tab == 0 || tab == 1 || tab == 4 ? editing.quality : 0), 16);
        quality.setEditable(canEdit && (tab == 0 || tab == 1 || tab == 4));
        minimum = field("Mínimo", left + 2 * (fieldWidth + 6), y + 39, fieldWidth, String.valueOf(editing.min), 3);
        maximum = field("Máximo", left + 3 * (fieldWidth + 6), y + 39, fieldWidth, String.valueOf(editing.max), 3);
        String pool = editing.pool;
        // Holds the longest list DropConfig.validate accepts (1,500 entries of 256 characters and
        // their commas), so the 24 KB check in send and the editor's own limit decide.
        entries = field("Entradas separadas por vírgula", left, y + 81, contentWidth - 114, Objects.toString(poolDraft, ""), 1500 * 257);
        // The list box is locked for categories without a pool, since there is no list to write.
        entries.moveCursorToStart(false); entries.setEditable(canEdit && !pool.isEmpty());
        // Copies the form into editing and poolDraft before leaving, because init refills every
        // field from them when PoolEditorScreen returns; a bad number keeps the user here with a
        // status message.
        Button list = button("Editar lista", left + contentWidth - 110, y + 81, 110, b -> {
            try {
                editing.name = name.getValue();
                editing.weight = Double.parseDouble(weight.getValue());
                editing.quality = Double.parseDouble(quality.getValue());
                editing.min = Integer.parseInt(minimum.getValue());
                editing.max = Integer.parseInt(maximum.getValue());
                poolDraft = entries.getValue();
                // Blank pieces are dropped before handing the list over; the editor's callback
                // writes its result back into poolDraft.
                minecraft.setScreen(new PoolEditorScreen(this, pool, Arrays.stream(poolDraft.split(",")).filter(s -> !s.isBlank()).toList(), canEdit, value -> poolDraft = value));
            } catch (NumberFormatException bad) { status = "Confira os números antes de editar a lista."; }
        });
        list.active = !pool.isEmpty();
        button("Cancelar", left, height - 61, 95, b -> { index = -1; rebuildWidgets(); });
        Button save = button("Salvar categoria", left + contentWidth - 145, height - 61, 145, b -> {
            try {
                // Double.parseDouble rejects a comma decimal, which is why the error text asks for
                // a dot.
                editing.name = name.getValue().strip(); editing.weight = Double.parseDouble(weight.getValue());
                editing.quality = Double.parseDouble(quality.getValue()); editing.min = Integer.parseInt(minimum.getValue()); editing.max = Integer.parseInt(maximum.getValue());
                JsonObject patch = new JsonObject(); patch.addProperty("table", DropConfig.TABLES.get(tab)); patch.addProperty("index", index); patch.add("category", DropConfig.GSON.toJsonTree(editing));
                // Entries are sent only for pooled categories; pieces are stripped and empties
                // dropped, so "a, ,b," becomes ["a","b"].
                if (!pool.isEmpty()) patch.add("entries", DropConfig.GSON.toJsonTree(Arrays.stream(entries.getValue().split(",")).map(String::strip).filter(s -> !s.isEmpty()).toList()));
                send("category", patch);
            } catch (NumberFormatException bad) { status = "Confira os números. Use ponto para casas decimais."; }
        });
        save.active = canEdit;
    }

    private void settingsForm() {
        int y = 62;
        strength = field("Influência da sorte", left, y, contentWidth, String.valueOf(config.luckStrength), 16);
        // Max lengths 3 and 2 only limit typing; they do not enforce the 0–100 and 1–32 ranges
        // shown in the labels.
        bonus = field("Chance de bônus", left, y + 34, contentWidth, String.valueOf(config.bonusChance), 3);
        rolls = field("Aberturas da fusão", left, y + 68, contentWidth, String.valueOf(config.mergedRolls), 2);
        // Toggles are reloaded from config on each build, so Cancel or any rebuild discards
        // unsaved flips.
        structures = config.structures; rareAnimation = config.rareAnimation;
        // Updates its own label instead of calling rebuildWidgets, which would reset both flags
        // from config and refill the typed fields.
        Button animation = button("Animação de lendários/místicos: " + (rareAnimation ? "ativada" : "desativada"), left, y + 96, contentWidth, b -> { rareAnimation = !rareAnimation; b.setMessage(Component.literal("Animação de lendários/místicos: " + (rareAnimation ? "ativada" : "desativada"))); });
        animation.active = canEdit;
        Button structure = button("Estruturas: " + (structures ? "ativadas" : "desativadas"), left + contentWidth / 2 + 10, y + 68, contentWidth / 2 - 10, b -> { structures = !structures; b.setMessage(Component.literal("Estruturas: " + (structures ? "ativadas" : "desativadas"))); });
        // Rolls is narrowed to half width to leave room for the structures button beside it.
        structure.active = canEdit; rolls.setWidth(contentWidth / 2 - 10);
        button("Cancelar", left, height - 61, 95, b -> { settings = false; rebuildWidgets(); });
        Button save = button("Salvar ajustes", left + contentWidth - 145, height - 61, 145, b -> {
            try {
                JsonObject patch = new JsonObject(); patch.addProperty("luckStrength", Double.parseDouble(strength.getValue()));
                patch.addProperty("bonusChance", Integer.parseInt(bonus.getValue())); patch.addProperty("mergedRolls", Integer.parseInt(rolls.getValue()));
                patch.addProperty("structures", structures); patch.addProperty("rareAnimation", rareAnimation); send("settings", patch);
            } catch (NumberFormatException bad) { status = "Confira os números. Use ponto para casas decimais."; }
        });
        save.active = canEdit;
    }

    private void send(String action, JsonObject patch) {
        String json = patch.toString();
        // Checks characters and UTF-8 bytes alike, because letters such as "é" take two bytes and
        // can push the byte count past 24,000 while the character count stays under.
        if (json.length() > 24_000 || json.getBytes(StandardCharsets.UTF_8).length > 24_000) {
            status = "Lista muito grande para editar pela tela (24 KB). Use o arquivo JSON e /luckypixel reload.";
            return;
        }
        PacketDistributor.sendToServer(new ModNetwork.Request(action, revision, json));
        // Only the status changes here; the config is replaced when the server sends its next
        // snapshot.
        status = "Salvando no mundo…";
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.fill(left - 8, 12, left + contentWidth + 8, height - 18, 0xE8171A26);
        graphics.fill(left - 8, 12, left + contentWidth + 8, 15, 0xFFE24A62);
        // Zebra shading is drawn only in the list view, for the rows on the current page.
        if (config != null && !settings && index < 0) {
            int total = config.tables.get(DropConfig.TABLES.get(tab)).size();
            for (int row = 0; row < rows && page * rows + row < total; row++) if (row % 2 == 0) graphics.fill(left - 3, 86 + row * 25, left + contentWidth + 3, 109 + row * 25, 0x80303646);
        }
        // Widgets are drawn after the panel fills so the fills do not cover them.
        for (Renderable widget : renderables) widget.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, title, left, 24, 0xFFF3F0F4, false);
        if (config != null) {
            if (settings) { label(graphics, "Sorte da Lucky Pixel e NS (0–5)", left, 49); label(graphics, "Chance de item bônus (0–100%)", left, 83); label(graphics, "Drops da Merged (1–32; padrão 9)", left, 117); }
            else if (index >= 0) {
                int fieldWidth = (contentWidth - 18) / 4;
                label(graphics, "Nome da categoria • " + editing.type, left, 49); label(graphics, "Peso", left, 88); label(graphics, tab == 0 || tab == 1 || tab == 4 ? "Sorte (−2 a 2)" : "Sem sorte", left + fieldWidth + 6, 88); label(graphics, "Mínimo", left + 2 * (fieldWidth + 6), 88); label(graphics, "Máximo", left + 3 * (fieldWidth + 6), 88);
                label(graphics, "Lista compartilhada: " + editing.pool + " • separe entradas por vírgula", left, 130); label(graphics, "Pokémon: nome + atributos; item: namespace:id; pack: nome;nome", left, 168);
            } else {
                label(graphics, "Categoria", left, 77); label(graphics, "Peso", left + contentWidth - 247, 77); label(graphics, "Chance", left + contentWidth - 191, 77);
                var categories = config.tables.get(DropConfig.TABLES.get(tab));
                for (int row = 0; row < rows && page * rows + row < categories.size(); row++) {
                    DropConfig.Category category = categories.get(page * rows + row);
                    int y = 91 + row * 25;
                    // Names are cut to leave room for the weight, chance and button columns;
                    // disabled categories are drawn dimmer.
                    graphics.drawString(font, font.plainSubstrByWidth(category.name, contentWidth - 255), left, y + 3, category.enabled ? 0xFFF1EEF5 : 0xFF858595, false);
                    label(graphics, String.format(Locale.ROOT, "%.0f", category.weight), left + contentWidth - 247, y + 3);
                    // Chance is computed against the whole current table, with the preview luck
                    // applied only on the luck tabs.
                    double chance = DropEngine.probability(config, categories, category, tab == 0 || tab == 1 || tab == 4 ? previewLuck : 0);
                    // The fraction is scaled to a percentage, so 0.0512 prints as "5.12%";
                    // Locale.ROOT keeps the dot separator.
                    label(graphics, String.format(Locale.ROOT, "%.2f%%", chance * 100), left + contentWidth - 191, y + 3);
                }
            }
            label(graphics, canEdit ? "Somente este mundo • sorte na Lucky Pixel e NS" : "Consulta • apenas dono/operadores podem salvar", left, 38);
        }
        // Status is cut to the panel width so long messages stay inside it.
        if (!status.isEmpty()) graphics.drawString(font, font.plainSubstrByWidth(status, contentWidth), left, height - 32, 0xFFFFCF83, false);
    }
    private void label(GuiGraphics graphics, String value, int x, int y) { graphics.drawString(font, value, x, y, 0xFFBFC4D7, false); }
    @Override public void onClose() { minecraft.setScreen(parent); }
}
