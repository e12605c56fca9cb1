// Stand-in for NeoForge's PacketDistributor: encodes each payload, and the other side decodes and handles it on its next tick.
package net.neoforged.neoforge.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>(), TO_CLIENT = new ArrayDeque<>();
    /** The server's player of the one client, or null while the client is in no world. */
    public static ServerPlayer connected;

    private record Context(Player player) implements IPayloadContext {
        /**
         * The task runs at once on the calling thread in this stub, unlike NeoForge, which
         * schedules it on the main thread.
         */
        @Override
        public void enqueueWork(Runnable task) { task.run(); }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (connected == null) throw new IllegalStateException("The client is not connected to a server");
        TO_SERVER.add(transfer(payload, PayloadRegistrar.TO_SERVER, connected));
    }

    /** Only the client's player has a client to receive it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // A payload for any other player is silently dropped here, unlike NeoForge, which sends it
        // to whichever player is given.
        if (player == connected) TO_CLIENT.add(transfer(payload, PayloadRegistrar.TO_CLIENT, player));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Runnable transfer(CustomPacketPayload payload, Map<ResourceLocation, PayloadRegistrar.Registration<?>> registrations, Player player) {
        var registration = (PayloadRegistrar.Registration<T>) registrations.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        return () -> registration.handler().handle(registration.codec().decode(buffer), new Context(player));
    }

    public static void handleOnServer() { drain(TO_SERVER); }

    public static void handleOnClient() { drain(TO_CLIENT); }

    private static void drain(Deque<Runnable> queue) {
        for (int n = queue.size(); n > 0; n--) queue.poll().run();
    }

    public static void disconnect() {
        connected = null;
        TO_SERVER.clear();
        TO_CLIENT.clear();
    }
}
