/*
 * Empty client-to-server request to open the optimizer screen. ServerPayloadHandlers handles it by
 * passing the sending player to OptimizerScreenService.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import se.pelnobex.colonycommuteoptimizer.ColonyCommuteOptimizer;

public record RequestOptimizerScreenPayload() implements CustomPacketPayload {
    public static final Type<RequestOptimizerScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ColonyCommuteOptimizer.MODID, "request_optimizer_screen")
    );

    /**
     * A unit codec writes no bytes, so only the type ID identifies the message.
     */
    public static final StreamCodec<ByteBuf, RequestOptimizerScreenPayload> STREAM_CODEC =
            StreamCodec.unit(new RequestOptimizerScreenPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
