/*
 * Empty client-to-server message that asks the server to apply the commute optimization for the
 * sender's colony. It carries no fields, so the server tells it apart by its type ID alone.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import se.pelnobex.colonycommuteoptimizer.ColonyCommuteOptimizer;

public record ApplyOptimizationPayload() implements CustomPacketPayload {
    public static final Type<ApplyOptimizationPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ColonyCommuteOptimizer.MODID, "apply_optimization"));

    /**
     * A unit codec writes no bytes and decodes to this one shared instance.
     */
    public static final StreamCodec<ByteBuf, ApplyOptimizationPayload> STREAM_CODEC =
            StreamCodec.unit(new ApplyOptimizationPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
