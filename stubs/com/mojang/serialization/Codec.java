// Stand-in for DataFixerUpper's Codec: only decoding, for the codecs the mod uses.
package com.mojang.serialization;

/**
 * Only decodes, unlike DataFixerUpper's Codec, which also encodes values.
 */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };

    static Codec<Integer> intRange(int min, int max) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).resultOrPartial(e -> {}).map(n -> n.intValue() >= min && n.intValue() <= max
                        ? DataResult.success(n.intValue()) : DataResult.<Integer>error("Value " + n + " outside of range [" + min + ":" + max + "]"))
                        .orElseGet(() -> DataResult.error("Not a number: " + input));
            }
        };
    }

    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return DataResult.success(value); }
        };
    }
}
