/*
 * Builds a common config spec with one boolean, worldgen.generateLuckyPixels, which defaults to
 * true. The spec is built once in the static initializer, and isNaturalGenerationEnabled returns
 * the currently loaded value.
 */
package dev.evbetia.luckypixel.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class WorldgenConfig {
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue GENERATE_NATURALLY;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("worldgen");
        GENERATE_NATURALLY = builder
                .comment("Generate Lucky Pixel structures and their blocks naturally in new chunks.")
                .define("generateLuckyPixels", true);
        builder.pop();
        SPEC = builder.build();
    }

    public static boolean isNaturalGenerationEnabled() {
        return GENERATE_NATURALLY.get();
    }

    private WorldgenConfig() {
    }
}
