/*
 * Checks where lucky pixel templates generate. The world is split into cells measured in chunks.
 * placed() generates the low half of one cell on each axis, where the test expects the pick to
 * fall. It returns each new "lucky_pixel:<template> at ..." record as an array of coordinates.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WorldgenTest extends GameTest {
    static List<int[]> luckyPixels(int cellX, int cellZ) { return placed("lucky_pixel", 8, cellX, cellZ); }

    /** Generates the half of a grid cell on each axis where the template's chunk is picked. */
    static List<int[]> placed(String template, int spacing, int cellX, int cellZ) {
        List<String> placed = game.level.placedTemplates;
        int before = placed.size();
        for (int x = 0; x < spacing / 2; x++) for (int z = 0; z < spacing / 2; z++) game.generateChunk(cellX * spacing + x, cellZ * spacing + z);
        // Only the records added by this call are read. Every character other than a digit, comma
        // or minus is stripped before splitting.
        return placed.subList(before, placed.size()).stream().filter(t -> t.startsWith("lucky_pixel:" + template + " at "))
                .map(t -> Arrays.stream(t.replaceAll("[^0-9,-]", "").split(",")).mapToInt(Integer::parseInt).toArray()).toList();
    }

    @Test
    void eachCellGetsOneLuckyPixelOnItsSeededChunkWhereBiomeAndHeightAllow() {
        for (int[] cell : new int[][] {{0, 0}, {-1, -1}}) {
            List<int[]> found = luckyPixels(cell[0], cell[1]);
            assertEquals(1, found.size());
            int[] at = found.get(0);
            // Each pixel sits at y 63.
            assertEquals(63, at[1]);
            for (int axis = 0; axis < 2; axis++) {
                // at[0] and at[2] are x and z. For example, x = -120 lies at offset 8 in its
                // chunk, and -120 >> 4 is -8. floorDiv by 8 puts that chunk in cell -1, and
                // floorMod gives 0, inside the first four chunks.
                int coordinate = at[axis * 2], chunk = coordinate >> 4;
                assertTrue((coordinate & 15) == 8 && Math.floorDiv(chunk, 8) == cell[axis] && Math.floorMod(chunk, 8) < 4);
            }
        }
        // A river biome stops placement.
        game.level.setBiome("river");
        assertEquals(0, luckyPixels(1, 0).size());
        game.level.setBiome("plains");
        // Stone at height 240 over each chunk centre of cell (2, 0), chunks 16 to 23 by 0 to 7,
        // stops placement there. Cell (3, 0) is left untouched.
        for (int x = 16; x < 24; x++) for (int z = 0; z < 8; z++) game.level.setBlock(new BlockPos(x * 16 + 8, 240, z * 16 + 8), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(0, luckyPixels(2, 0).size());
        assertEquals(1, luckyPixels(3, 0).size());
    }

    @Test
    void biomesUnderTheir1_21NamesGetTheirTemplates() {
        game.level.setBiome("snowy_plains");
        assertEquals(1, luckyPixels(0, 0).size());
        String[] renamed = {"old_growth_birch_forest", "old_growth_pine_taiga", "old_growth_spruce_taiga", "wooded_badlands"};
        for (int cell = 0; cell < renamed.length; cell++) {
            game.level.setBiome(renamed[cell]);
            // forest_structure uses a spacing of 20 and is tested one biome per cell, in cells 0
            // to 3 of row -1.
            assertEquals(1, placed("forest_structure", 20, cell, -1).size());
        }
    }
}
