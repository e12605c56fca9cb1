// Stand-in for Minecraft's DataComponentPatch: the components set on a stack.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> values) {
}
