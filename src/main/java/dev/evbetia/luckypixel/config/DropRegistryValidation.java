/*
 * Checks that every id a drop config can hand out exists in the running game, throwing
 * IllegalArgumentException on the first miss. validate walks each category of every table, expands
 * its named pool and routes each id by category type to a registry check. pokemon parses species,
 * form and palette tokens, and fail builds the message for every check.
 */
package dev.evbetia.luckypixel.config;

import com.pixelmonmod.pixelmon.api.pokemon.item.pokeball.PokeBallRegistry;
import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.species.Stats;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.gen.feature.jigsaw.JigsawPattern;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public final class DropRegistryValidation {
    public static void validate(DropConfig config, ServerWorld world) {
        Set<String> checked = new HashSet<>();
        for (List<DropConfig.Category> categories : config.tables.values()) {
            for (DropConfig.Category category : categories) {
                // An empty pool name means the category has no ids to check.
                if (category.pool.isEmpty()) continue;
                for (String id : config.pools.get(category.pool)) {
                    // The key pairs type and id, so an id is checked once per type but again under
                    // another type; category types not listed below pass unchecked.
                    if (!checked.add(category.type + ":" + id)) continue;
                    switch (category.type) {
                        case "item": case "special":
                            if (!ForgeRegistries.ITEMS.containsKey(id(id))) fail("Item indisponivel", id);
                            break;
                        case "pokemon": pokemon(id); break;
                        case "pack":
                            // A pack id is a ';'-separated species list, so "A; B" checks "A" and
                            // "B" after trimming.
                            for (String species : id.split(";")) pokemon(species.trim());
                            break;
                        case "pokeball":
                            if (!PokeBallRegistry.getPokeBall(id).isInitialized()) fail("Poke Bola indisponivel", id);
                            break;
                        case "boss":
                            // A "pool:" prefix names another pool whose entries are each checked
                            // as species; the pool name is everything after the five prefix
                            // characters.
                            if (id.startsWith("pool:")) for (String species : config.pools.get(id.substring(5))) pokemon(species);
                            else pokemon(id);
                            break;
                        case "structure":
                            Registry<JigsawPattern> registry = world.func_241828_r().func_243612_b(Registry.field_243555_ax);
                            if (!registry.func_148742_b().contains(id(id))) fail("Estrutura indisponivel", id);
                            break;
                    }
                }
            }
        }
    }

    private static ResourceLocation id(String value) {
        // A bare path gets the pixelmon namespace: "foo" becomes "pixelmon:foo", while
        // "minecraft:foo" is kept as given.
        return new ResourceLocation(value.contains(":") ? value : "pixelmon:" + value);
    }

    private static void pokemon(String value) {
        // Tokens are split on runs of spaces; the first is the species name and the rest may be
        // form: or palette: options, whose prefixes match in any case.
        String[] parts = value.split(" +");
        Species species = PixelmonSpecies.fromName(parts[0]).getValue().orElse(null);
        // fail always throws, so species is non-null past this line.
        if (species == null) fail("Pokemon indisponivel", value);
        // These three species are rejected by name even when the registry returns them.
        if (Arrays.asList("Cyclizar", "Dipplin", "Hydrapple").contains(species.getName()))
            fail("Pokemon sem modelo nesta versao", value);
        List<Stats> forms = species.getDefaultForms();
        for (String part : parts) if (part.toLowerCase(Locale.ROOT).startsWith("form:")) {
            String wanted = part.substring(5).toLowerCase(Locale.ROOT);
            Stats selected = species.getForms().stream()
                    .filter(form -> form.getName().equalsIgnoreCase(wanted)).findFirst().orElse(null);
            if (selected == null) fail("Forma indisponivel", value);
            // Each form: token must name an existing form and replaces the set searched for
            // palettes, so with two form tokens the last one wins.
            forms = Collections.singletonList(selected);
        }
        // All form tokens are applied before any palette token, so token order does not matter; a
        // palette is searched in every gender's palettes of the chosen form, or of the default
        // forms when none was given.
        for (String part : parts) if (part.toLowerCase(Locale.ROOT).startsWith("palette:")) {
            String wanted = part.substring(8);
            boolean found = forms.stream().anyMatch(form -> form.getGenderProperties().stream()
                    .anyMatch(genders -> Arrays.stream(genders.getPalettes())
                            .anyMatch(palette -> palette.getName().equalsIgnoreCase(wanted))));
            if (!found) fail("Paleta indisponivel", value);
        }
    }

    /**
     * The message reads "type: id", for example "Forma indisponivel: X form:y".
     */
    private static void fail(String type, String id) {
        throw new IllegalArgumentException(type + ": " + id);
    }

    private DropRegistryValidation() {}
}
