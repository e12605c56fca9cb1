/*
 * Drives the phone item end to end in its own game host. Right-clicking a carried phone or
 * pressing P opens PhoneScreen, and each tile closes the screen and asks the server to act. Two
 * stub commands, pokeheal and pc, are registered before the host starts. They record which command
 * ran, from which source and on which tick. carry() sets the first inventory slot and the offhand,
 * key() presses P and ticks once, and tap() presses a tile found by its label.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;

import dev.evbetia.luckypixel.client.PhoneScreen;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.GameHost;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhoneTest {
    /**
     * One recorded execution of a stub command, kept with its source so that the entity and
     * permission level can be checked.
     */
    record Run(String command, CommandSourceStack source) {}

    @TempDir
    static Path folder;
    static GameHost game;
    /**
     * Shared by both tests and never cleared, so each check compares against the size taken just
     * before the action.
     */
    static final List<Run> runs = new ArrayList<>();

    @BeforeAll
    static void start() {
        // The listener is added before the host starts so that the stub commands exist when the
        // dispatcher is filled.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> {
            for (String name : List.of("pokeheal", "pc")) event.getDispatcher().register(Commands.literal(name).executes(ctx -> {
                runs.add(new Run(name, ctx.getSource()));
                return 1;
            }));
        });
        game = GameHost.start(folder);
    }

    private static void carry(boolean main, boolean offhand) {
        game.owner.getInventory().items.set(0, main ? new ItemStack(ModContent.PHONE.get()) : ItemStack.EMPTY);
        game.owner.getInventory().offhand.set(0, offhand ? new ItemStack(ModContent.PHONE.get()) : ItemStack.EMPTY);
    }

    private static void key() {
        game.pressKey(InputConstants.KEY_P);
        game.tick();
    }

    private static void tap(String tile) {
        Minecraft.getInstance().screen.renderables.stream().filter(w -> w instanceof Button b && b.getMessage().getString().equals(tile))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
        // Every tile is expected to close the screen as soon as it is pressed.
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void phoneOpensItsScreenAndEachTileActsOnTheServer() {
        carry(true, false);
        game.use(game.owner);
        assertInstanceOf(PhoneScreen.class, Minecraft.getInstance().screen);
        tap("Curar equipe");
        int before = runs.size();
        // The heal request reaches the server on the fourth tick: nothing has run after three
        // ticks, and one run appears after the next.
        game.tick(3);
        assertEquals(before, runs.size());
        game.tick();
        assertEquals(before + 1, runs.size());
        key();
        tap("PC Pokémon");
        game.tick(4);
        assertEquals(List.of("pokeheal", "pc"), runs.subList(before, runs.size()).stream().map(Run::command).toList());
        // Every recorded run must come from the owner with permission level 2.
        for (Run run : runs) assertTrue(run.source().getEntity() == game.owner && run.source().hasPermission(2));
        key();
        tap("Baú do Ender");
        game.tick(4);
        // The ender chest tile must open a chest menu backed by the owner's own ender chest
        // inventory.
        assertSame(game.owner.getEnderChestInventory(), assertInstanceOf(ChestMenu.class, game.owner.containerMenu).getContainer());
    }

    @Test
    void keyNeedsACarriedPhoneAndTheServerIgnoresAPlayerWithout() {
        carry(false, false);
        key();
        assertNull(Minecraft.getInstance().screen);
        // A phone held only in the offhand is enough for the key to open the screen.
        carry(false, true);
        key();
        assertInstanceOf(PhoneScreen.class, Minecraft.getInstance().screen);
        int before = runs.size();
        tap("Curar equipe");
        // The phone is taken away after the tap but before the server acts. The server must then
        // refuse, so eight ticks later no command has run.
        carry(false, false);
        game.tick(8);
        assertEquals(before, runs.size());
    }
}
