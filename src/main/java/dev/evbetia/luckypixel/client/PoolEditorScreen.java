/*
 * A paged editor for one list of strings that works on its own copy of the list. A search filter
 * picks which entries are listed, and each listed entry has an edit box and a remove button. Every
 * add, remove, search or page change calls rebuildWidgets, which runs init again. For that reason
 * the query, page and message live in fields rather than widgets. The apply callback receives the
 * list only from the confirm button, as one comma-joined string. Cancel and close go back to the
 * parent without applying. When not editable, fields, remove, add and confirm are all disabled.
 */
package dev.evbetia.luckypixel.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PoolEditorScreen extends Screen {
    private final Screen parent;
    private final List<String> values;
    private final boolean editable;
    private final Consumer<String> apply;
    private String query = "", message = "";
    private int page, left, w, rows;
    private EditBox search, added;

    public PoolEditorScreen(Screen parent, String pool, List<String> values, boolean editable, Consumer<String> apply) {
        super(Component.literal("Lista de drops • " + pool));
        // Edits go into this separate ArrayList, so the caller's list is untouched unless the
        // result is applied.
        this.parent = parent; this.values = new ArrayList<>(values); this.editable = editable; this.apply = apply;
    }

    private Button button(String text, int x, int y, int width, Button.OnPress action) {
        return addRenderableWidget(Button.builder(Component.literal(text), action).bounds(x, y, width, 20).build());
    }
    @Override public boolean isPauseScreen() { return false; }

    @Override protected void init() {
        // Rows fill the space from y=70 down to the bottom controls at 24 px each, with at least
        // one row; a 400 px tall window gives (400-138)/24 = 10 rows.
        w = Math.min(590, width - 24); left = (width - w) / 2; rows = Math.max(1, (height - 138) / 24);
        search = new EditBox(font, left, 42, w - 68, 20, Component.literal("Buscar drops"));
        search.setValue(query); search.setMaxLength(100); addRenderableWidget(search);
        // The filter only changes when this button is pressed, not while typing, and a new search
        // returns to the first page.
        button("Buscar", left + w - 64, 42, 64, b -> { query = search.getValue().strip(); page = 0; rebuildWidgets(); });
        var visible = new ArrayList<Integer>();
        // visible holds indices into values, matched case-insensitively; an empty query matches
        // every entry.
        for (int i = 0; i < values.size(); i++) if (values.get(i).toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) visible.add(i);
        // Keeps the page in range after removals or a narrower search; with nothing visible it
        // becomes 0.
        page = Math.clamp(page, 0, Math.max(0, (visible.size() - 1) / rows));
        for (int row = 0; row < rows && page * rows + row < visible.size(); row++) {
            int index = visible.get(page * rows + row), y = 70 + row * 24;
            var field = new EditBox(font, left, y, w - 34, 20, Component.literal("Drop " + (index + 1)));
            field.setMaxLength(256); field.setValue(values.get(index)); field.setEditable(editable);
            // Typing writes straight into values at the captured index, so no separate save step
            // is needed.
            field.setResponder(value -> values.set(index, value)); addRenderableWidget(field);
            // Removal shifts every later index, so the widgets must be rebuilt before their
            // captured indices are used again.
            button("×", left + w - 29, y, 29, b -> { values.remove(index); rebuildWidgets(); }).active = editable;
        }
        added = new EditBox(font, left, height - 62, w - 80, 20, Component.literal("Novo drop"));
        added.setMaxLength(256); added.setHint(Component.literal("Nome do Pokémon ou namespace:id do item"));
        added.setEditable(editable); addRenderableWidget(added);
        // Adding stops at 1500 entries, clears the search and jumps to the last page, where the
        // new entry is: with 21 entries and 10 rows, that is page 2.
        button("Adicionar", left + w - 76, height - 62, 76, b -> { var value = added.getValue().strip(); if (!value.isEmpty() && values.size() < 1500) { values.add(value); query = ""; page = (values.size() - 1) / rows; rebuildWidgets(); } }).active = editable;
        button("‹", left, height - 35, 25, b -> { page--; rebuildWidgets(); }).active = page > 0;
        button("›", left + 30, height - 35, 25, b -> { page++; rebuildWidgets(); }).active = (page + 1) * rows < visible.size();
        button("Cancelar", left + w - 215, height - 35, 95, b -> onClose());
        button("Usar esta lista", left + w - 115, height - 35, 115, b -> {
            // Entries are stripped and blank ones dropped before joining; a result longer than
            // 22000 characters shows a status message and is not applied.
            var clean = values.stream().map(String::strip).filter(s -> !s.isEmpty()).toList();
            var result = String.join(",", clean);
            if (result.length() > 22000) { message = "Lista muito grande para a tela; use o arquivo JSON."; return; }
            apply.accept(result); minecraft.setScreen(parent);
        }).active = editable;
    }

    @Override public void render(GuiGraphics g, int mx, int my, float partial) {
        renderBackground(g, mx, my, partial);
        g.fill(left - 8, 12, left + w + 8, height - 8, 0xE8171A26);
        g.fill(left - 8, 12, left + w + 8, 15, 0xFF4AD4CE);
        for (Renderable widget : renderables) widget.render(g, mx, my, partial);
        g.drawString(font, title, left, 24, 0xFFF0EDF5, false);
        // The status text is cut to the space left of the bottom buttons, never less than 50 px,
        // so it cannot run under them.
        g.drawString(font, font.plainSubstrByWidth(message.isEmpty() ? values.size() + " entradas" : message, Math.max(50, w - 290)), left + 65, height - 29, 0xFFBFC4D7, false);
    }

    @Override public void onClose() { minecraft.setScreen(parent); }
}
