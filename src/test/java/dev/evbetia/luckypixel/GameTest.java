package dev.evbetia.luckypixel;

import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.config.DropData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.GameHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Starts the game with the mod in the stand-in host, once per test class (each class runs in its own JVM). */
abstract class GameTest {
    @TempDir
    static Path folder;
    static GameHost game;

    @BeforeAll
    static void startGame() { game = GameHost.start(folder); }

    /** The world's live drop rules. */
    static DropConfig rules() { return DropData.get(game.level).config; }

    /** Leaves only the named categories of a table enabled. */
    static void only(String table, String... ids) {
        for (DropConfig.Category category : rules().tables.get(table)) category.enabled = List.of(ids).contains(category.id);
    }

    /** The stacks lying in the world as item entities. */
    static List<ItemStack> drops() {
        return game.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /** The command lines run so far. */
    static List<String> commands() { return game.server.getCommands().history; }
}
