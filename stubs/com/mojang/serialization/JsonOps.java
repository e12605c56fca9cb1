// Stand-in for DataFixerUpper's JsonOps over Gson trees.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        // A JSON boolean gives an error here, unlike DataFixerUpper's JsonOps, which reads true as
        // 1 and false as 0.
        return input instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : DataResult.error("Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : DataResult.error("Not a string: " + input);
    }
}
