package example;

import dev.evbetia.luckypixel.ModContent;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.GameHost;

/**
 * Starts the game with Lucky Pixel in a world folder (the first argument, or a new temporary one),
 * crafts a lucky block with two diamonds, places and breaks it, lets five seconds pass and prints
 * what came out.
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        Path folder = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("lucky_pixel");
        GameHost game = GameHost.start(folder);
        ItemStack block = game.craft(new ItemStack(ModContent.LUCKY_BLOCK_PIXELMON.get()), new ItemStack(Items.DIAMOND), new ItemStack(Items.DIAMOND));
        System.out.println("Crafted: " + block.getItem() + " with luck " + ModContent.luck(block));
        BlockPos pos = new BlockPos(2, 64, 0);
        System.out.println("Placed: " + game.place(game.owner, pos, block) + ", broken: " + game.breakBlock(game.owner, pos));
        game.tick(100);
        for (Entity entity : game.level.getAllEntities())
            if (entity instanceof ItemEntity item) System.out.println("Dropped: " + item.getItem());
        for (String line : game.server.getCommands().history) System.out.println("Ran: /" + line);
        game.owner.chat.forEach(message -> System.out.println("Chat: " + message.getString()));
        game.stop();
        System.out.println("World saved in " + folder.resolve("world"));
    }
}
