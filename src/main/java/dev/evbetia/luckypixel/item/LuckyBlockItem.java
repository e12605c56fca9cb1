/*
 * Block item for LuckyBlock that adds tooltip lines. Stacks that support luck show their signed
 * luck, coloured by sign, plus a crafting hint. Otherwise, a block whose table is "merged" gets
 * its own note.
 */
package dev.evbetia.luckypixel.item;

import dev.evbetia.luckypixel.ModContent;
import dev.evbetia.luckypixel.block.LuckyBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class LuckyBlockItem extends BlockItem {

    public LuckyBlockItem(LuckyBlock block, Properties properties) {
        super(block, properties);
    }

    @Override
    public LuckyBlock getBlock() {
        // The constructor accepts only a LuckyBlock, so this cast holds.
        return (LuckyBlock) super.getBlock();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flag) {
        super.appendHoverText(stack, context, lines, flag);
        if (ModContent.supportsLuck(stack)) {
            int luck = ModContent.luck(stack);
            // Positive values get an explicit plus sign, as in "+9"; negatives already carry their
            // minus sign.
            lines.add(Component.translatable("lucky_pixel.tooltip.luck", (luck > 0 ? "+" : "") + luck)
                    .withStyle(luck > 0 ? ChatFormatting.GREEN : luck < 0 ? ChatFormatting.RED : ChatFormatting.GRAY));
            lines.add(Component.translatable("lucky_pixel.tooltip.crafting").withStyle(ChatFormatting.DARK_GRAY));
        } else if (getBlock().table.equals("merged")) {
            lines.add(Component.translatable("lucky_pixel.tooltip.merged").withStyle(ChatFormatting.GRAY));
        }
    }
}
