/*
 * Carries a drop-config editor's traffic between client and server. The client sends a Request
 * naming an action, and the server handler runs it on the main thread. Every outcome except a
 * silent drop is answered with a Snapshot, which carries the stored config as JSON, its revision,
 * the player's edit right and a status line. Edits are applied to data.config.copy() and passed to
 * data.update only after all parsing succeeds. Per-player request times live in shared static
 * state used for throttling, and snapshots reach client code through the replaceable receive
 * callback.
 */
package dev.evbetia.luckypixel.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import dev.evbetia.luckypixel.LuckyPixel;
import dev.evbetia.luckypixel.ModContent;
import dev.evbetia.luckypixel.config.DropConfig;
import dev.evbetia.luckypixel.config.DropData;
import dev.evbetia.luckypixel.item.PhoneActions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ModNetwork {
    /**
     * Client-side sink for incoming snapshots; it starts as a no-op, so snapshots that arrive
     * before client code assigns it are discarded.
     */
    public static Consumer<Snapshot> receive = s -> {};
    /**
     * Game tick of each player's last request; weak keys let player objects that are no longer
     * referenced elsewhere be collected without explicit removal.
     */
    private static final Map<ServerPlayer, Long> LAST = new WeakHashMap<>();

    public static void register(RegisterPayloadHandlersEvent event) {
        // "2" is the network version given to the registrar; the request handler defers work to
        // the server thread and ignores contexts whose player is not a ServerPlayer.
        PayloadRegistrar r = event.registrar("2");
        r.playToServer(Request.TYPE, Request.CODEC, (p, c) -> c.enqueueWork(() -> {
            if (c.player() instanceof ServerPlayer sp)
                handle(sp, p);
        }));
        r.playToClient(Snapshot.TYPE, Snapshot.CODEC, (s, c) -> c.enqueueWork(() -> receive.accept(s)));
    }

    public static void snapshot(ServerPlayer sp, String status, boolean open) {
        // Builds every reply from the currently stored revision and config, so a failed or refused
        // edit still resyncs the client to saved state.
        DropData data = DropData.get(sp.serverLevel());
        PacketDistributor.sendToPlayer(sp,
                new Snapshot(data.revision, DropData.canEdit(sp), open, status, data.config.json()));
    }

    private static void handle(ServerPlayer sp, Request req) {
        long now = sp.serverLevel().getGameTime();
        // The tick is recorded before the check, so a dropped request also restarts the window:
        // requests at ticks 100, 103 and 106 are all dropped, since each gap is 3.
        Long previous = LAST.put(sp, now);
        // Requests less than 4 ticks apart are dropped; phone actions are dropped silently
        if (previous != null && now - previous < 4) {
            if (!req.action.equals("phone"))
                snapshot(sp, "Aguarde um instante antes de salvar novamente.", false);
            return;
        }
        // "request" and "phone" need neither edit rights nor a matching revision.
        if (req.action.equals("request")) {
            snapshot(sp, "", false);
            return;
        }
        if (req.action.equals("phone")) {
            phone(sp, req.data);
            return;
        }
        if (!DropData.canEdit(sp)) {
            snapshot(sp, "Apenas o dono do mundo ou operadores podem alterar os drops.", false);
            return;
        }
        DropData data = DropData.get(sp.serverLevel());
        // Optimistic check: a client that loaded revision 5 after someone else saved revision 6 is
        // refused and receives revision 6 to redo its edit.
        if (req.revision != data.revision) {
            snapshot(sp,
                    "Configuração alterada por outra pessoa. Dados atualizados; refaça sua edição.",
                    false);
            return;
        }
        try {
            DropConfig next = data.config.copy();
            // A missing field makes the later getAs call fail on null; that and any parse error
            // land in the catch below.
            JsonObject payload = JsonParser.parseString(req.data).getAsJsonObject();
            if (req.action.equals("category")) {
                String table = payload.get("table").getAsString();
                int index = payload.get("index").getAsInt();
                List<DropConfig.Category> rows = next.tables.get(table);
                if (rows == null || index < 0 || index >= rows.size())
                    throw new IllegalArgumentException("Categoria não encontrada");
                DropConfig.Category incoming = DropConfig.GSON.fromJson(payload.get("category"),
                        DropConfig.Category.class);
                if (!incoming.id.equals(rows.get(index).id))
                    throw new IllegalArgumentException("ID da categoria alterado");
                rows.set(index, incoming);
                // The entry list replaces the pool named by the incoming category, only when
                // entries are sent and the pool name is non-empty; otherwise the existing list is
                // kept.
                if (payload.has("entries") && !incoming.pool.isEmpty())
                    next.pools.put(incoming.pool, DropConfig.GSON.fromJson(payload.get("entries"),
                            new TypeToken<ArrayList<String>>() {
                            }.getType()));
            } else if (req.action.equals("settings")) {
                // All five settings must be present; no range check is applied to their values
                // here.
                next.luckStrength = payload.get("luckStrength").getAsDouble();
                next.bonusChance = payload.get("bonusChance").getAsInt();
                next.mergedRolls = payload.get("mergedRolls").getAsInt();
                next.structures = payload.get("structures").getAsBoolean();
                next.rareAnimation = payload.get("rareAnimation").getAsBoolean();
            } else {
                throw new IllegalArgumentException("Operação desconhecida");
            }
            data.update(next);
            snapshot(sp, "Alterações salvas neste mundo.", false);
        } catch (Exception e) {
            snapshot(sp,
                    "Não foi possível salvar: " + Objects.toString(e.getMessage(), "dados inválidos"),
                    false);
        }
    }

    private static void phone(ServerPlayer sp, String action) {
        // Phone actions need the phone in the main inventory or offhand; without it, or for an
        // unknown action, nothing happens and no reply is sent.
        boolean hasPhone = sp.getInventory().items.stream()
                .anyMatch(s -> s.is(ModContent.PHONE.get()))
                || sp.getOffhandItem().is(ModContent.PHONE.get());
        if (!hasPhone)
            return;
        switch (action) {
            case "pc" -> sp.server.getCommands()
                    .performPrefixedCommand(
                            sp.createCommandSourceStack().withPermission(2),
                            "pc");
            case "ender" -> sp.openMenu(new SimpleMenuProvider(PhoneActions::enderMenu,
                    Component.translatable("container.enderchest")));
            case "heal" -> sp.server.getCommands()
                    .performPrefixedCommand(sp.createCommandSourceStack().withPermission(2),
                            "pokeheal");
            default -> {
            }
        }
    }

    private ModNetwork() {
    }

    public record Request(String action, int revision, String data) implements CustomPacketPayload {
        public static final Type<Request> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(LuckyPixel.ID, "request"));
        public static final StreamCodec<FriendlyByteBuf, Request> CODEC = StreamCodec.of(
                (b, p) -> {
                    // Write order must match the read order below; action is capped at 24
                    // characters and data at 24,000, and both sides enforce the same caps.
                    b.writeUtf(p.action, 24);
                    b.writeVarInt(p.revision);
                    b.writeUtf(p.data, 24_000);
                },
                b -> new Request(b.readUtf(24), b.readVarInt(), b.readUtf(24_000)));

        public Type<Request> type() {
            return TYPE;
        }
    }

    public record Snapshot(int revision, boolean canEdit, boolean open, String status, String json)
            implements CustomPacketPayload {
        public static final Type<Snapshot> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(LuckyPixel.ID, "snapshot"));
        public static final StreamCodec<FriendlyByteBuf, Snapshot> CODEC = StreamCodec.of(
                (b, p) -> {
                    // Field order mirrors the reader; the JSON cap of 700,000 characters bounds
                    // how large a config can be sent to clients.
                    b.writeVarInt(p.revision);
                    b.writeBoolean(p.canEdit);
                    b.writeBoolean(p.open);
                    b.writeUtf(p.status, 512);
                    b.writeUtf(p.json, 700_000);
                },
                b -> new Snapshot(b.readVarInt(), b.readBoolean(), b.readBoolean(),
                        b.readUtf(512), b.readUtf(700_000)));

        public Type<Snapshot> type() {
            return TYPE;
        }
    }
}
