// Stand-in for Minecraft's StateDefinition: a block's properties and its default state.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) { this.any = any; }

    public S any() { return any; }

    public static final class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... properties) {
            // A property added twice keeps one entry here, where Minecraft throws on a duplicate
            // property name.
            for (Property<?> property : properties) defaults.put(property, property.getPossibleValues().get(0));
            return this;
        }

        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> create() { return new StateDefinition<>((S) new BlockState((Block) owner, defaults)); }
    }
}
