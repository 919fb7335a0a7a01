// Stand-in for NeoForge's PayloadRegistrar: records each payload type with its codec and the
// handler of the side that receives it.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /** A registered payload: its codec, and whether the client (else the server) receives it. */
    public record Registration<T extends CustomPacketPayload>(
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
    }

    private static final Map<ResourceLocation, Registration<?>> REGISTRATIONS = new HashMap<>();

    public static Registration<?> get(ResourceLocation id) {
        return REGISTRATIONS.get(id);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, new Registration<>(codec, handler, true));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(type, new Registration<>(codec, handler, false));
    }

    private PayloadRegistrar register(CustomPacketPayload.Type<?> type, Registration<?> registration) {
        if (REGISTRATIONS.putIfAbsent(type.id(), registration) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        return this;
    }
}
