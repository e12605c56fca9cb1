// Stand-in for DataFixerUpper's DynamicOps: reads primitives out of a serialized form.
package com.mojang.serialization;

public interface DynamicOps<T> {
    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);
}
