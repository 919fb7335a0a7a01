// Stand-in for NeoForge's PacketDistributor: the one connection of the integrated game. A payload
// is encoded with its registered codec onto a netty buffer, decoded again, and handed to the
// handler registered for the other side, with that side's player. Work the handler enqueues runs
// when the game next runs its queued work, as the receiving side's main thread would.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static ServerPlayer serverPlayer;
    private static Player clientPlayer;
    private static final Queue<Runnable> QUEUED_WORK = new ArrayDeque<>();

    private PacketDistributor() {
    }

    /** Joins the server's player to the client's; the stand-in game calls this when the player logs in. */
    public static void connect(ServerPlayer server, Player client) {
        serverPlayer = server;
        clientPlayer = client;
    }

    /** Runs the enqueued work, and whatever that work enqueues in turn. */
    public static void runQueuedWork() {
        for (Runnable work = QUEUED_WORK.poll(); work != null; work = QUEUED_WORK.poll()) {
            work.run();
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != serverPlayer) {
            throw new IllegalStateException("Player " + player.getScoreboardName() + " is not connected");
        }
        deliver(payload, true, clientPlayer);
        for (CustomPacketPayload next : payloads) {
            deliver(next, true, clientPlayer);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload, false, serverPlayer);
        for (CustomPacketPayload next : payloads) {
            deliver(next, false, serverPlayer);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent to the "
                    + (toClient ? "client" : "server"));
        }
        ByteBuf buffer = Unpooled.buffer();
        try {
            registration.codec().encode(buffer, payload);
            Object received = registration.codec().decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left "
                        + buffer.readableBytes() + " bytes unread");
            }
            registration.handler().handle(received, new IPayloadContext() {
                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    CompletableFuture<Void> done = new CompletableFuture<>();
                    QUEUED_WORK.add(() -> {
                        task.run();
                        done.complete(null);
                    });
                    return done;
                }

                @Override
                public Player player() {
                    return receiver;
                }
            });
        } finally {
            buffer.release();
        }
    }
}
