/*
 * Checks LuckyPixel.schedule in the shared test game. Tasks run on a later tick, ordered by due
 * tick and then by queue order, with at most 128 per tick. A task that throws does not stop the
 * others, and stopping the server drops whatever is queued.
 */
package dev.evbetia.luckypixel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SchedulerTest extends GameTest {
    final List<Integer> ran = new ArrayList<>();

    void later(int ticks, int id) { LuckyPixel.schedule(ticks, () -> ran.add(id)); }

    @Test
    void tasksRunOnLaterTicksByDueTickThenQueueOrderAtMost128ATick() {
        // Delays of 0 and -4 both run on the first tick. On the second, task 1 runs before 4,
        // which was queued from inside another task. The throwing task in between stops neither.
        later(2, 1);
        later(0, 2);
        LuckyPixel.schedule(1, () -> { throw new IllegalStateException("task failed"); });
        later(-4, 3);
        LuckyPixel.schedule(1, () -> LuckyPixel.schedule(0, () -> ran.add(4)));
        assertEquals(List.of(), ran);
        game.tick();
        assertEquals(List.of(2, 3), ran);
        game.tick();
        assertEquals(List.of(2, 3, 1, 4), ran);
        ran.clear();
        for (int i = 0; i < 130; i++) later(1, i);
        later(2, 999);
        game.tick();
        // 130 tasks fall due together: 128 run, and the last two run on the next tick ahead of
        // 999.
        assertEquals(128, ran.size());
        game.tick();
        assertEquals(List.of(127, 128, 129, 999), ran.subList(127, 131));
    }

    @Test
    void stoppingTheServerEmptiesTheQueue() {
        ran.clear();
        later(1, 1);
        game.stop();
        game.startWorld();
        game.tick(3);
        assertEquals(List.of(), ran);
    }
}
