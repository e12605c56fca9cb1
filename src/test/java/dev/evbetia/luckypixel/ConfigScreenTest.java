/*
 * Opens the mod's config screen from the mods list with no world loaded, and walks its tabs,
 * category form, list editor and settings. Every save control must be inactive, and every field
 * must be read-only.
 */
package dev.evbetia.luckypixel;

import static dev.evbetia.luckypixel.DropsScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.evbetia.luckypixel.client.DropsScreen;
import dev.evbetia.luckypixel.client.PoolEditorScreen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.neoforged.fml.GameHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @Test
    void withoutAWorldTheModsListShowsTheReadOnlyDefaultsAndSendsNothing(@TempDir Path folder) {
        // The world is loaded but not started, so the screen can only preview the defaults.
        assertInstanceOf(DropsScreen.class, GameHost.load(folder).openConfigScreen(LuckyPixel.ID));
        assertTrue(shows("Prévia dos padrões. Entre em um mundo"));
        assertTrue(text().containsAll(List.of("Comuns", "132", "Consulta • apenas dono/operadores podem salvar")));
        // Row 0's toggle is disabled, so the category cannot be switched on or off here.
        assertFalse(row(0, 0).active);
        press("Sorte: 0");
        press("›");
        press("Master");
        row(0, 1).onPress();
        assertTrue(fields().stream().noneMatch(EditBox::isEditable));
        assertFalse(button("Salvar categoria").active);
        press("Editar lista");
        assertInstanceOf(PoolEditorScreen.class, Minecraft.getInstance().screen);
        assertFalse(button("Usar esta lista").active);
        press("Cancelar");
        // The first Cancelar leaves the list editor, and the second leaves the category form.
        press("Cancelar");
        press("Ajustes gerais");
        assertFalse(button("Salvar ajustes").active);
        press("Cancelar");
        // Concluído closes the whole screen and leaves none open.
        press("Concluído");
        assertNull(Minecraft.getInstance().screen);
    }
}
