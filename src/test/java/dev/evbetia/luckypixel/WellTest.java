/*
 * Checks the well and pyramid rolls. roll() forces one normal-table category, places a lucky block
 * carrying the given luck and breaks it. A well roll leaves an extra lucky block with cobblestone
 * beside it. Breaking that block yields nothing, while a redstone signal next to it grants one
 * outcome and builds a glass and beacon column.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.*;

import dev.evbetia.luckypixel.block.LuckyBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WellTest extends GameTest {
    private static void roll(String category, BlockPos pos, int luck) {
        only("normal", category);
        rules().bonusChance = 0;
        ItemStack stack = new ItemStack(ModContent.LUCKY_BLOCK_PIXELMON);
        stack.set(ModContent.LUCK.get(), luck);
        assertTrue(game.place(game.owner, pos, stack));
        game.breakBlock(game.owner, pos);
    }

    private static boolean is(BlockPos pos, Block block) { return game.level.getBlockState(pos).is(block); }

    @Test
    void wellKeepsTheRollLuckAndARedstoneSignalGrantsOneWish() {
        BlockPos first = new BlockPos(10, 64, 0), pos = new BlockPos(20, 64, 0);
        roll("well", first, -40);
        assertTrue(is(first, ModContent.LUCKY_BLOCK_PIXELMON_EXTRA.get()) && is(first.offset(1, 0, 0), Blocks.COBBLESTONE));
        int commands = commands().size();
        game.breakBlock(game.owner, first);
        // Breaking the well block leaves air, with no drops and no new commands.
        assertTrue(is(first, Blocks.AIR) && drops().isEmpty() && commands().size() == commands);
        roll("well", pos, 60);
        // The well keeps the luck of the roll that made it, 60 here.
        assertEquals(60, ((LuckyBlockEntity) game.level.getBlockEntity(pos)).wellSourceLuck());
        game.level.setBlock(pos.offset(1, 0, 0), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        assertTrue(is(pos, Blocks.AIR) && is(pos.above(6), Blocks.GLASS) && is(pos.above(2), Blocks.BEACON));
        // The outcome is random, so any one of a drop, the time set command or a TNT entity is
        // accepted.
        assertTrue(!drops().isEmpty() || commands().contains("time set 13000") || game.level.getAllEntities().stream().anyMatch(e -> e.getType() == EntityType.TNT));
    }

    @Test
    void pyramidRollBuildsFourSandstoneLayersCentredOnTheBlock() {
        BlockPos pos = new BlockPos(-20, 64, -20);
        roll("pyramid", pos, 0);
        // Sandstone fills layers 0 to 3, shrinking from half-width 3 at the base to a single block
        // on top. The next cell out on each layer, and the cell above the top, stay clear.
        for (BlockPos p : new BlockPos[] {pos, pos.offset(3, 0, -3), pos.offset(-2, 1, 2), pos.offset(1, 2, 1), pos.above(3)}) assertTrue(is(p, Blocks.SANDSTONE));
        for (BlockPos p : new BlockPos[] {pos.offset(4, 0, 0), pos.offset(3, 1, 0), pos.offset(1, 3, 0), pos.above(4)}) assertFalse(is(p, Blocks.SANDSTONE));
    }
}
