/*
 * Clamped luck arithmetic, with luck held between -100 and 100.
 */
package dev.evbetia.luckypixel.item;

public final class LuckMath {

    public static int upgrade(int current, int delta) {
        // For example, 95 plus 9 gives 100.
        return Math.clamp(current + delta, -100, 100);
    }

    public static double weight(double base, double qualityWeight, int luck, double strength) {
        int bounded = Math.clamp(luck, -100, 100);
        // Luck 0 returns base unchanged; luck 100 with quality weight and strength 1 gives base
        // times e, about 2.72 times base.
        return base * Math.exp(qualityWeight * bounded / 100.0 * strength);
    }

    private LuckMath() {
    }
}
