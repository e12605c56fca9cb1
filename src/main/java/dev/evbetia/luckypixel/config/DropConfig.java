/*
 * Drop settings serialized with Gson: named pools of string entries, plus category tables keyed by
 * the five names in TABLES. Each category picks a type, an optional pool, a base weight and a
 * quality. effective turns these into a luck-adjusted weight through LuckMath, or 0 when the
 * category is disabled. defaults builds the stock setup from a bundled JSON resource plus
 * hard-coded pools and tables. parse upgrades schema 1 and then validates. validate throws
 * IllegalArgumentException with a user-facing message at the first rule broken, and copy reuses
 * the same JSON round trip.
 */
package dev.evbetia.luckypixel.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dev.evbetia.luckypixel.item.LuckMath;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DropConfig {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * validate requires the table keys to equal exactly this set; order is not compared, but no
     * key may be missing or extra.
     */
    public static final List<String> TABLES = List.of("normal", "no_structure", "master", "alternative", "bonus");
    public static final Set<String> TYPES = Set.of("pokemon", "boss", "pack", "item", "pokeball", "structure", "well", "pyramid", "special");

    public int schema = 2;
    public double luckStrength = 2.0;
    /**
     * Defaults; validate limits bonusChance to 0–100 and mergedRolls to 1–32.
     */
    public int bonusChance = 7, mergedRolls = 9;
    public boolean structures = true, rareAnimation = true;
    public Map<String, List<String>> pools = new LinkedHashMap<>();
    public Map<String, List<Category>> tables = new LinkedHashMap<>();

    public static final class Category {
        public String id, name, type, pool;
        public double weight, quality;
        public int min = 1, max = 1;
        public boolean enabled = true;
        // Gson uses this constructor, so a hand-edited category that leaves out enabled, min or max
        // keeps the defaults above.
        public Category() {}
        public Category(String id, String name, String type, String pool, double weight, double quality, int min, int max) {
            this.id = id; this.name = name; this.type = type; this.pool = pool; this.weight = weight; this.quality = quality; this.min = min; this.max = max;
        }
        public double effective(int luck, double strength) { return enabled ? LuckMath.weight(weight, quality, luck, strength) : 0; }
    }

    public static DropConfig defaults() {
        var c = new DropConfig();
        // A missing resource fails here with NullPointerException rather than being read as an
        // empty pool set.
        try (var reader = new InputStreamReader(Objects.requireNonNull(DropConfig.class.getResourceAsStream("/lucky_pixel_defaults.json")), StandardCharsets.UTF_8)) {
            c.pools = GSON.fromJson(reader, new TypeToken<LinkedHashMap<String, List<String>>>() {}.getType());
        } catch (IOException ex) { throw new IllegalStateException("Could not read bundled drop pools", ex); }
        c.pools.put("packs", List.of("Tyranitar;Rhyperior;Aggron", "Infernape;Blaziken;Incineroar", "Metagross;Exeggutor form:alolan;Alakazam", "Abomasnow;Gallade;Dragonite", "Sceptile;Rillaboom;Torterra", "Gyarados;Sharpedo;Greninja", "Electivire;Magnezone;Luxray", "Gengar;Chandelure;Mimikyu"));
        c.pools.put("special", List.of("lucky_pixel:lucky_pixel_alternative_block", "lucky_pixel:lucky_pixel_merge_2x_2x_2"));
        // Entries written as "pool:" plus a pool name are resolved by validate, which checks each
        // entry of the named pool.
        c.pools.put("bosses", List.of("pool:comum", "pool:comum", "pool:comum", "pool:incomum", "pool:incomum", "pool:raro", "pool:raro", "pool:epico", "pool:epico", "pool:mistico", "pool:mistico", "pool:lendario"));
        // Every pool is made a mutable ArrayList, since List.of lists reject changes.
        c.pools.replaceAll((k, v) -> new ArrayList<>(v));
        var normal = new ArrayList<Category>();
        normal.add(cat("common", "Comuns", "pokemon", "comum", 132, -.7));
        normal.add(cat("uncommon", "Incomuns", "pokemon", "incomum", 104, -.25));
        normal.add(cat("rare", "Raros", "pokemon", "raro", 68, .35));
        normal.add(new Category("pokeballs", "Poké Bolas", "pokeball", "pokeballs", 31, .2, 4, 12));
        normal.add(cat("epic", "Épicos", "pokemon", "epico", 24, .8));
        normal.add(cat("well", "Poço dos desejos", "well", "", 6, -.2));
        normal.add(cat("pyramid", "Pirâmide", "pyramid", "", 6, .5));
        normal.add(cat("packs", "Packs de Pokémon", "pack", "packs", 8, .6));
        normal.add(cat("boss", "Chefes", "boss", "bosses", 8, -.8));
        normal.add(cat("mythical", "Místicos", "pokemon", "mistico", 6, 1.0));
        normal.add(cat("legendary", "Lendários", "pokemon", "lendario", 4, 1.5));
        normal.add(cat("structure", "Estruturas Pixelmon", "structure", "structure", 2, .7));
        normal.add(cat("special", "Lucky especial", "special", "special", 1, 1.0));
        c.tables.put("normal", normal);
        var ns = new ArrayList<Category>();
        // no_structure repeats normal without the well, pyramid and structure types. Each category
        // is deep-copied through JSON, so raising common to 145 and special to 2 leaves the normal
        // table unchanged.
        for (var ct : normal) if (!Set.of("well", "pyramid", "structure").contains(ct.type)) {
            var copy = GSON.fromJson(GSON.toJson(ct), Category.class); if (copy.id.equals("common")) copy.weight = 145; if (copy.id.equals("special")) copy.weight = 2; ns.add(copy);
        }
        c.tables.put("no_structure", ns);
        c.tables.put("master", new ArrayList<>(List.of(cat("mythical", "Místicos", "pokemon", "mistico", 1, .5), cat("legendary", "Lendários", "pokemon", "lendario", 4, 1.5))));
        c.tables.put("alternative", new ArrayList<>(List.of(cat("palettes", "Paletas alternativas", "pokemon", "alternativepallettes", 100, 0))));
        var bonus = new ArrayList<Category>();
        String[] ids = {"berries", "medicine", "helditems", "evolutionary", "powerups", "fossils", "incenses", "plates", "mega"};
        String[] names = {"Frutas", "Medicamentos", "Itens equipáveis", "Evolução", "Power-ups", "Fósseis", "Incensos", "Placas", "Mega evolução"};
        int[] weights = {35, 25, 10, 10, 7, 5, 4, 3, 1};
        // Quality rises by 0.15 per position, from 0 for berries to 1.2 for mega; only the first
        // two categories drop 3 to 8 items, and the rest drop one.
        for (int i = 0; i < ids.length; i++) bonus.add(new Category(ids[i], names[i], "item", ids[i], weights[i], i * .15, i < 2 ? 3 : 1, i < 2 ? 8 : 1));
        c.tables.put("bonus", bonus);
        return c;
    }
    private static Category cat(String id, String name, String type, String pool, double weight, double quality) { return new Category(id, name, type, pool, weight, quality, 1, 1); }
    public String json() { return GSON.toJson(this); }
    /**
     * Gson yields null for empty input, so that case is rejected here. A schema 1 config is raised
     * to 2, and a mergedRolls of 8 becomes 9 during that step.
     */
    public static DropConfig parse(String json) { var c = GSON.fromJson(json, DropConfig.class); if (c == null) throw new IllegalArgumentException("Configuração vazia"); if (c.schema == 1) { c.schema = 2; if (c.mergedRolls == 8) c.mergedRolls = 9; } c.validate(); return c; }
    /**
     * Serialising and parsing again gives an independent deep copy, and the copy is validated too.
     */
    public DropConfig copy() { return parse(json()); }

    public void validate() {
        if (schema != 2) fail("Versão de configuração desconhecida");
        if (!Double.isFinite(luckStrength) || luckStrength < 0 || luckStrength > 5) fail("Influência da sorte: 0 a 5");
        if (bonusChance < 0 || bonusChance > 100 || mergedRolls < 1 || mergedRolls > 32) fail("Bônus: 0 a 100; fusão: 1 a 32");
        // The pool count is capped at 100, and each pool at 1500 entries just below.
        if (pools == null || tables == null || !tables.keySet().equals(new LinkedHashSet<>(TABLES)) || pools.size() > 100) fail("Tabelas inválidas");
        for (var pool : pools.entrySet()) {
            if (pool.getKey() == null || !pool.getKey().matches("[a-z0-9_]{1,48}") || pool.getValue() == null || pool.getValue().size() > 1500) fail("Lista inválida");
            for (var e : pool.getValue()) if (e == null || e.isBlank() || e.length() > 256 || e.chars().anyMatch(Character::isISOControl)) fail("Entrada inválida");
        }
        for (var list : tables.values()) {
            if (list == null || list.isEmpty() || list.size() > 64) fail("Quantidade de categorias inválida");
            var ids = new HashSet<String>();
            for (var c : list) {
                // ids.add returns false for a repeat, so category ids must be unique within a
                // table, though the same id may appear in different tables.
                if (c == null || c.id == null || !c.id.matches("[a-z0-9_]{1,48}") || !ids.add(c.id) || c.name == null || c.name.isBlank() || c.name.length() > 80 || c.type == null || !TYPES.contains(c.type)) fail("Categoria inválida");
                if (!Double.isFinite(c.weight) || c.weight < 0 || c.weight > 100000 || !Double.isFinite(c.quality) || c.quality < -2 || c.quality > 2 || c.min < 1 || c.max < c.min || c.max > 64) fail("Peso, sorte ou quantidade inválidos");
                // The null check comes first so the isEmpty calls below are safe; an empty pool
                // name is allowed, but a non-empty one must name an existing pool.
                if (c.pool == null || !c.pool.isEmpty() && !pools.containsKey(c.pool)) fail("Lista não encontrada");
                // Only the well and pyramid types may leave the pool empty.
                if (!Set.of("well", "pyramid").contains(c.type) && c.pool.isEmpty()) fail("Esta categoria precisa de uma lista");
                // Entries are checked against the category's type. Boss entries starting with
                // "pool:" are resolved one level deep, and the named pool's entries are checked as
                // Pokémon specifications.
                if (!c.pool.isEmpty()) for (var e : pools.get(c.pool)) { validateEntry(c.type, e); if (c.type.equals("boss") && e.startsWith("pool:")) { var nested = pools.get(e.substring(5)); if (nested == null) fail("Lista de chefes não encontrada: " + e); for (var n : nested) validateEntry("pokemon", n); } }
            }
        }
        // The size limit counts the serialised UTF-8 JSON, so it covers every pool, table and name
        // together.
        if (json().getBytes(StandardCharsets.UTF_8).length > 700_000) fail("Configuração muito grande");
    }
    private static void validateEntry(String type, String entry) {
        // Ids are an optional lowercase namespace and colon followed by a lowercase path;
        // "lucky_pixel:lucky_pixel_alternative_block" passes, while an uppercase letter fails.
        if (Set.of("item", "special", "structure").contains(type) && !entry.matches("(?:[a-z0-9_.-]+:)?[a-z0-9_./-]+")) fail("ID inválido: " + entry);
        // Poké Ball entries must be bare lowercase names with no namespace.
        if (type.equals("pokeball") && !entry.matches("[a-z0-9_]+")) fail("Poké Bola inválida: " + entry);
        // Letters of any script, digits, spaces and _ . : ' = ; / - are allowed, so "Exeggutor
        // form:alolan", "Tyranitar;Rhyperior;Aggron" and "pool:comum" all pass.
        if (Set.of("pokemon", "boss", "pack").contains(type) && !entry.matches("[\\p{L}0-9_ .:'=;/-]+")) fail("Especificação de Pokémon inválida: " + entry);
    }
    private static void fail(String message) { throw new IllegalArgumentException(message); }
}
