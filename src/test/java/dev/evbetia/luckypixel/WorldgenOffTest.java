/*
 * Writes a common config with generateLuckyPixels set to false before the host starts. It then
 * generates an 8 by 8 area of chunks and expects no template to be placed.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.GameHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldgenOffTest {
    @TempDir
    static Path folder;

    @Test
    void generationSwitchedOffInTheCommonConfigPlacesNothing() throws Exception {
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/lucky_pixel-common.toml"), "[worldgen]\ngenerateLuckyPixels = false\n");
        GameHost game = GameHost.start(folder);
        for (int x = 0; x < 8; x++) for (int z = 0; z < 8; z++) game.generateChunk(x, z);
        assertEquals(List.of(), game.level.placedTemplates);
    }
}
