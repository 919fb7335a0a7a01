/*
 * Server-to-client message sent after an optimization has been applied. It carries the group
 * count, the number of people moved, the rounded total saving and multi-line details text.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import se.pelnobex.colonycommuteoptimizer.ColonyCommuteOptimizer;

public record OptimizationAppliedPayload(
        int moveGroups,
        int peopleMoved,
        int totalSaving,
        String detailsText
) implements CustomPacketPayload {
    public static final Type<OptimizationAppliedPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ColonyCommuteOptimizer.MODID, "optimization_applied")
    );

    /**
     * The fields go on the wire as three var-ints and then a UTF-8 string, in the order listed.
     * The details string is limited to 32767 characters by STRING_UTF8, so a plan with very many
     * moves could produce text that is too long to encode.
     */
    public static final StreamCodec<ByteBuf, OptimizationAppliedPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    OptimizationAppliedPayload::moveGroups,
                    ByteBufCodecs.VAR_INT,
                    OptimizationAppliedPayload::peopleMoved,
                    ByteBufCodecs.VAR_INT,
                    OptimizationAppliedPayload::totalSaving,
                    ByteBufCodecs.STRING_UTF8,
                    OptimizationAppliedPayload::detailsText,
                    OptimizationAppliedPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
