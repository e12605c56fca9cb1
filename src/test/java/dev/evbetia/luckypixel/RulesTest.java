/*
 * Unit checks of the drop rules, run without a game. They cover DropConfig defaults, parsing and
 * validation, and DropEngine's weighted choice and probability, which share one total over
 * available categories. They also cover the luck curves in LuckMath and WellLuck. refused()
 * applies one change to fresh defaults and expects validate to throw IllegalArgumentException, so
 * each case isolates a single bad field.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.*;

import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.config.DropConfig.Category;
import dev.evbetia.luckypixel.drop.DropEngine;
import dev.evbetia.luckypixel.event.WellLuck;
import dev.evbetia.luckypixel.item.LuckMath;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class RulesTest {
    /**
     * Finds a category by id in the named table and throws if it is absent.
     */
    private static Category cat(DropConfig c, String table, String id) {
        return c.tables.get(table).stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow();
    }

    private static void refused(Consumer<DropConfig> change) {
        DropConfig c = DropConfig.defaults();
        change.accept(c);
        assertThrows(IllegalArgumentException.class, c::validate);
    }

    @Test
    void defaultsPassAndParseUpgradesSchemaOne() {
        DropConfig c = DropConfig.defaults();
        c.validate();
        c.schema = 1;
        c.mergedRolls = 8;
        // Schema 1 input is upgraded to schema 2, and its mergedRolls of 8 becomes 9 while 5 stays
        // 5. Under schema 2, 8 is kept as is.
        DropConfig up = DropConfig.parse(c.json());
        assertEquals(List.of(2, 9), List.of(up.schema, up.mergedRolls));
        c.mergedRolls = 5;
        assertEquals(5, DropConfig.parse(c.json()).mergedRolls);
        c.schema = 2;
        c.mergedRolls = 8;
        assertEquals(8, DropConfig.parse(c.json()).mergedRolls);
        // Empty text is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DropConfig.parse(""));
    }

    @Test
    void validateRefusesBadSettingsTablesCategoriesAndEntries() {
        refused(c -> c.schema = 3);
        refused(c -> c.luckStrength = Double.NaN);
        refused(c -> c.mergedRolls = 33);
        refused(c -> c.tables.remove("bonus"));
        // An unknown table name is refused, and so is a category id repeated within one table.
        refused(c -> c.tables.put("extra", c.tables.get("master")));
        refused(c -> cat(c, "master", "mythical").id = "legendary");
        refused(c -> cat(c, "normal", "common").pool = "nope");
        refused(c -> cat(c, "normal", "common").pool = "");
        refused(c -> cat(c, "normal", "common").min = 2);
        refused(c -> cat(c, "normal", "common").type = "nothing");
        // Each pool has its own entry format. Badly formed ids, names with angle brackets and
        // references to missing pools are all refused, and so are bad entries inside a referenced
        // pool.
        refused(c -> c.pools.get("special").add("Bad Id"));
        refused(c -> c.pools.get("pokeballs").add("ultra-ball"));
        refused(c -> c.pools.get("comum").add("<Pikachu>"));
        refused(c -> c.pools.get("bosses").add("pool:missing"));
        refused(c -> {
            c.pools.put("solo", new ArrayList<>(List.of("Bad<Boss>")));
            c.pools.get("bosses").add("pool:solo");
        });
    }

    @Test
    void selectAndProbabilityShareOneTotalOfAvailableWeights() {
        DropConfig c = DropConfig.defaults();
        Category a = new Category("a", "A", "pokemon", "comum", 1, 0, 1, 1), b = new Category("b", "B", "pokemon", "raro", 3, 1, 1, 1),
                off = new Category("off", "Off", "pokemon", "raro", 100, 0, 1, 1);
        off.enabled = false;
        List<Category> table = List.of(a, off, b);
        // Only a (weight 1) and b (weight 3) count, because off is disabled, so the total is 4. A
        // roll of 0.249 falls in a's first quarter, 0.25 starts b's range, and b's probability is
        // 0.75.
        assertSame(a, DropEngine.select(c, table, 0, 0.249));
        assertSame(b, DropEngine.select(c, table, 0, 0.25));
        assertEquals(0.75, DropEngine.probability(c, table, b, 0), 1e-9);
        assertEquals(0, DropEngine.probability(c, table, off, 0));
        // At luck 50, b weighs 3e while a still weighs 1. So b's probability is 3e/(1+3e), and a
        // roll just past a's share, 1/(1+3e), picks b.
        double lucky = 3 * Math.E;
        assertEquals(lucky / (1 + lucky), DropEngine.probability(c, table, b, 50), 1e-9);
        assertSame(b, DropEngine.select(c, table, 50, 1 / (1 + lucky) + 1e-6));
        // A luckStrength of 0 removes the luck effect, so even luck 100 leaves b at 0.75.
        c.luckStrength = 0;
        assertEquals(0.75, DropEngine.probability(c, table, b, 100), 1e-9);
        a.enabled = b.enabled = false;
        // With no available category, select returns null.
        assertNull(DropEngine.select(c, table, 0, 0.5));
    }

    @Test
    void availableNeedsEnabledPositiveWeightStructuresAndEntries() {
        DropConfig c = DropConfig.defaults();
        Category common = cat(c, "normal", "common"), epic = cat(c, "normal", "epic");
        assertTrue(DropEngine.available(c, common) && DropEngine.available(c, cat(c, "normal", "well")));
        // A NaN or zero weight makes a category unavailable, and so does an empty pool.
        common.weight = Double.NaN;
        assertFalse(DropEngine.available(c, common));
        common.weight = 0;
        assertFalse(DropEngine.available(c, common));
        c.pools.get("raro").clear();
        assertFalse(DropEngine.available(c, cat(c, "normal", "rare")));
        // Turning structures off disables the well, pyramid and structure categories but not epic.
        c.structures = false;
        for (String id : List.of("well", "pyramid", "structure")) assertFalse(DropEngine.available(c, cat(c, "normal", id)));
        assertTrue(DropEngine.available(c, epic));
        epic.enabled = false;
        assertFalse(DropEngine.available(c, epic));
    }

    @Test
    void luckMathAndWellLuckWeighLuckExponentially() {
        // upgrade adds the two values and clamps the sum to -100..100: 90+20 gives 100, -90-20
        // gives -100, and 5+5 gives 10.
        assertEquals(List.of(100, -100, 10), List.of(LuckMath.upgrade(90, 20), LuckMath.upgrade(-90, -20), LuckMath.upgrade(5, 5)));
        // Both calls are expected to scale the base weight by exactly e.
        assertEquals(2 * Math.E, LuckMath.weight(2, 1, 50, 2), 1e-9);
        assertEquals(Math.E, LuckMath.weight(1, 1, 500, 1), 1e-9);
        // With luck 0 the seven well outcomes are equally likely: a roll in the middle of the i-th
        // seventh gives outcome i.
        for (int i = 0; i < 7; i++) assertEquals(i, WellLuck.outcome(0, (i + 0.5) / 7));
        // At luck 100 the first four outcomes weigh e each and the last three 1/e each, so outcome
        // 3 gives way to 4 at 4e/(4e+3/e). At -100 the weights swap, and -1000 gives the same
        // boundary as -100.
        double good = 4 * Math.E / (4 * Math.E + 3 / Math.E), bad = 4 / Math.E / (4 / Math.E + 3 * Math.E);
        assertEquals(List.of(3, 4), List.of(WellLuck.outcome(100, good - 1e-6), WellLuck.outcome(100, good + 1e-6)));
        assertEquals(List.of(3, 4), List.of(WellLuck.outcome(-100, bad - 1e-6), WellLuck.outcome(-1000, bad + 1e-6)));
        // The ends of the roll range map to the first and last outcomes, and a roll of exactly 1
        // still gives 6.
        assertEquals(List.of(0, 6, 6), List.of(WellLuck.outcome(100, 0), WellLuck.outcome(-100, 0.999999), WellLuck.outcome(0, 1)));
    }
}
