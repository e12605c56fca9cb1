// Stand-in for Minecraft's DataComponentType: a typed item component with its codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private final Codec<T> codec;

    private DataComponentType(Codec<T> codec) { this.codec = codec; }

    public static <T> Builder<T> builder() { return new Builder<>(); }

    public Codec<T> codec() { return codec; }

    public static final class Builder<T> {
        private Codec<T> codec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * The stream codec is dropped here, while Minecraft's builder keeps it to sync the
         * component to clients.
         */
        public Builder<T> networkSynchronized(StreamCodec<? super FriendlyByteBuf, T> streamCodec) { return this; }

        public DataComponentType<T> build() { return new DataComponentType<>(codec); }
    }
}
