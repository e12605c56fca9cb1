/*
 * Walks the client list editor reached from the first row of the drops screen. It filters, edits,
 * removes and adds entries, pages back, hands the list to the category form and saves it into the
 * rules. Finally it checks that a very large list is refused. The helpers open, row, press,
 * fields, buttons, button, text and shows come from DropsScreenTest.
 */
package dev.evbetia.luckypixel;

import static dev.evbetia.luckypixel.DropsScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.evbetia.luckypixel.client.DropsScreen;
import dev.evbetia.luckypixel.client.PoolEditorScreen;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class PoolEditorScreenTest extends GameTest {
    @Test
    void theListEditorEditsAPoolThatTheCategoryFormSaves() {
        open(game.owner);
        row(0, 1).onPress();
        press("Editar lista");
        assertInstanceOf(PoolEditorScreen.class, Minecraft.getInstance().screen);
        assertTrue(text().containsAll(List.of("Lista de drops • comum", "Pidgey", "Zubat", "4 entradas")));

        fields().get(0).setValue("AT");
        press("Buscar");
        // Filtering by AT keeps the entries that contain it ignoring case, in pool order. The
        // filter field comes first and an empty add field comes last.
        assertEquals(List.of("AT", "Rattata", "Caterpie", "Zubat", ""), fields().stream().map(f -> f.getValue()).toList());
        fields().get(1).setValue("Raichu");
        // The first match is renamed to Raichu and the second remove button drops Caterpie,
        // leaving three entries.
        buttons().stream().filter(b -> b.getMessage().getString().equals("×")).toList().get(1).onPress();
        assertTrue(text().containsAll(List.of("Zubat", "3 entradas")));
        assertFalse(text().contains("Raichu") || text().contains("Pidgey"));

        // " Mew " is stored trimmed, as the saved list below shows.
        for (String added : List.of(" Mew ", "Celebi")) {
            fields().getLast().setValue(added);
            press("Adicionar");
        }
        assertTrue(text().containsAll(List.of("Celebi", "5 entradas")));
        // After the adds the view sits on the last page, so the next-page button is disabled.
        assertFalse(button("›").active);
        press("‹");
        assertTrue(text().containsAll(List.of("Pidgey", "Raichu", "Zubat", "Mew")));
        press("Usar esta lista");
        assertInstanceOf(DropsScreen.class, Minecraft.getInstance().screen);
        // The edited pool comes back to the form as one comma-joined string in its sixth field.
        assertEquals("Pidgey,Raichu,Zubat,Mew,Celebi", fields().get(5).getValue());
        press("Salvar categoria");
        game.tick();
        assertEquals(List.of("Pidgey", "Raichu", "Zubat", "Mew", "Celebi"), rules().pools.get("comum"));

        row(0, 1).onPress();
        press("Editar lista");
        // Growing the list to 1500 entries makes "Usar esta lista" show a warning and keep the
        // editor open.
        for (int i = 5; i <= 1500; i++) {
            fields().getLast().setValue("Pokémon número " + i);
            press("Adicionar");
        }
        assertTrue(text().contains("1500 entradas"));
        press("Usar esta lista");
        assertTrue(shows("Lista muito grande"));
        assertInstanceOf(PoolEditorScreen.class, Minecraft.getInstance().screen);
    }
}
