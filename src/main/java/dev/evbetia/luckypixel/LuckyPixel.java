/*
 * Mod entry point that wires up config, worldgen placement, content and network registration on
 * the mod bus. It also runs a small delayed-task scheduler on the game bus. Callers queue work
 * with schedule, which stores it under a logical tick count. Every post server tick advances that
 * count and runs the due tasks in order of due tick, then queue order. Stopping the server empties
 * the queue and resets both counters.
 */
package dev.evbetia.luckypixel;

import com.mojang.logging.LogUtils;

import dev.evbetia.luckypixel.config.DropData;
import dev.evbetia.luckypixel.config.WorldgenConfig;
import dev.evbetia.luckypixel.network.ModNetwork;
import dev.evbetia.luckypixel.worldgen.LuckyWorldgen;

import java.util.PriorityQueue;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@Mod(LuckyPixel.ID)
public final class LuckyPixel {
    public static final String ID = "lucky_pixel";
    public static final Logger LOGGER = LogUtils.getLogger();

    // Opens the phone UI; a no-op unless replaced.
    public static Runnable openPhone = () -> {};

    /**
     * Min-heap ordered by Scheduled.compareTo, so peek is always the earliest due task. It is
     * static state shared by schedule and tick.
     */
    private static final PriorityQueue<Scheduled> TASKS = new PriorityQueue<>();
    /**
     * clock counts server ticks since start or the last stop; order is a sequence number so tasks
     * due on the same tick run first-in first-out.
     */
    private static long clock, order;

    public LuckyPixel(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, WorldgenConfig.SPEC);
        LuckyWorldgen.register(modBus);
        ModContent.register(modBus);
        modBus.addListener(ModNetwork::register);

        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> tick());
        // Clearing here keeps tasks queued by one server from firing in a later server started in
        // the same process.
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> {
            TASKS.clear();
            clock = order = 0;
        });
        DropData.registerCommands();
    }

    public static void schedule(int ticks, Runnable task) {
        // Delays below 1 are raised to 1, so a task never runs in the current tick; with clock 10,
        // ticks 0 gives due 11 and ticks 5 gives due 15.
        TASKS.add(new Scheduled(clock + Math.max(1, ticks), order++, task));
    }

    private static void tick() {
        clock++;
        // At most 128 tasks run per tick; due tasks beyond that stay queued and run on following
        // ticks in the same order.
        int budget = 128;
        while (budget-- > 0 && !TASKS.isEmpty() && TASKS.peek().tick <= clock) {
            try {
                TASKS.poll().task.run();
            } catch (Exception e) {
                LOGGER.error("Lucky Pixel scheduled event failed", e);
            }
        }
    }

    private record Scheduled(long tick, long order, Runnable task) implements Comparable<Scheduled> {
        @Override
        public int compareTo(Scheduled other) {
            int cmp = Long.compare(tick, other.tick);
            return cmp != 0 ? cmp : Long.compare(order, other.order);
        }
    }
}
