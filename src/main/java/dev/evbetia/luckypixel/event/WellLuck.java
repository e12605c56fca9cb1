package dev.evbetia.luckypixel.event;

import dev.evbetia.luckypixel.item.LuckMath;

/**
 * Draws a wish outcome from the well's luck: outcomes 0 to 3 are good and grow with luck, 4 to 6
 * are bad and shrink with it. At luck 0 the seven are equally likely.
 */
public final class WellLuck {

    /**
     * random is expected in [0, 1); luck is clamped to -100..100 by LuckMath.weight, which at
     * luck 100 gives a good outcome e times its base weight and a bad one 1/e.
     */
    public static int outcome(int luck, double random) {
        double[] weights = new double[7];
        double total = 0;
        for (int i = 0; i < 7; i++) total += weights[i] = LuckMath.weight(1, i <= 3 ? 1 : -1, luck, 1);
        double point = random * total;
        for (int i = 0; i < 6; i++) {
            point -= weights[i];
            if (point < 0) return i;
        }
        return 6;
    }

    private WellLuck() {
    }
}
