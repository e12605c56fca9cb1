/*
 * Exercises the 2x2x2 merged lucky block in the shared test game. Placing one item should fill
 * eight cells with PART values 8 to 15. Breaking any member should clear the whole assembly and
 * drop its rolls on a timer. A member standing alone should remove itself and yield nothing.
 * parts() is the common probe: it returns the sorted PART values found around a position, so an
 * empty list means no member is left.
 */
package dev.evbetia.luckypixel;

import static dev.evbetia.luckypixel.ModContent.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evbetia.luckypixel.block.LuckyBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class MergedBlockTest extends GameTest {
    /**
     * Scans a 5x4x5 box (x and z from -2 to 2, y from -1 to 2) around the position, which covers
     * the assembly placed there. Sorting makes the result match a fixed list whatever order the
     * cells were visited in.
     */
    static List<Integer> parts(BlockPos at) {
        List<Integer> parts = new ArrayList<>();
        for (int x = -2; x <= 2; x++) for (int y = -1; y <= 2; y++) for (int z = -2; z <= 2; z++) {
            BlockState state = game.level.getBlockState(at.offset(x, y, z));
            if (state.is(LUCKY_PIXEL_MERGE_2X_2X_2.get())) parts.add(state.getValue(LuckyBlock.PART));
        }
        return parts.stream().sorted().toList();
    }

    static boolean place(BlockPos at) { return game.place(game.owner, at, new ItemStack(LUCKY_PIXEL_MERGE_2X_2X_2)); }

    @Test
    void placingFillsEightCellsUnlessOneIsTaken() {
        BlockPos a = new BlockPos(10, 64, 10), b = new BlockPos(20, 64, 10);
        assertTrue(place(a));
        game.tick(3);
        assertEquals(List.of(8, 9, 10, 11, 12, 13, 14, 15), parts(a));
        // The clicked cell itself holds PART 8, the lowest of the eight values.
        assertEquals(8, game.level.getBlockState(a).getValue(LuckyBlock.PART));
        // Stone directly above b takes one of the cells the assembly would need, so placement is
        // refused and no partial assembly is left behind.
        game.level.setBlock(b.above(), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(place(b));
        assertEquals(List.of(), parts(b));
    }

    @Test
    void breakingAnyMemberOpensTheAssemblyOnceAsTimedNsRollsWithoutLuck() {
        // Two rolls, no bonus chance and a special pool holding only the NS item make both drops
        // predictable.
        rules().mergedRolls = 2;
        rules().bonusChance = 0;
        rules().pools.put("special", List.of("lucky_pixel:lucky_pixel_ns"));
        only("no_structure", "special");
        only("normal", "common");
        BlockPos a = new BlockPos(30, 64, 10);
        assertTrue(place(a));
        int commands = commands().size();
        // Breaking the cell above the origin, not the origin itself, shows that any member opens
        // the whole assembly.
        assertTrue(game.breakBlock(game.owner, a.above()));
        assertEquals(List.of(), parts(a));
        assertEquals(0, drops().size());
        // The first roll lands one tick after the break and the second ten ticks after it. Both
        // must be NS items with luck 0, and neither may run a command.
        game.tick();
        assertEquals(1, drops().size());
        game.tick(8);
        assertEquals(1, drops().size());
        game.tick();
        assertEquals(2, drops().size());
        assertTrue(drops().stream().allMatch(s -> s.is(LUCKY_PIXEL_NS.asItem()) && s.get(LUCK.get()) == 0));
        assertEquals(commands, commands().size());
    }

    @Test
    void aStrayMemberRemovesItselfAndOpensNothing() {
        // PART 9 is not the origin slot; two copies are set alone with no assembly around them.
        BlockState member = LUCKY_PIXEL_MERGE_2X_2X_2.get().defaultBlockState().setValue(LuckyBlock.PART, 9);
        BlockPos a = new BlockPos(40, 64, 10), b = new BlockPos(50, 64, 10);
        game.level.setBlock(a, member, 3);
        game.level.setBlock(b, member, 3);
        int commands = commands().size(), drops = drops().size();
        // Only b is broken, yet a, which was not touched, must be gone one tick later, and later
        // ticks must add no commands or drops.
        assertTrue(game.breakBlock(game.owner, b));
        game.tick();
        assertTrue(game.level.isEmptyBlock(a));
        game.tick(30);
        assertEquals(commands, commands().size());
        assertEquals(drops, drops().size());
    }
}
