/*
 * Server-to-client message that carries plan totals and a preformatted preview text, which the
 * client uses to open the optimizer screen.
 */
package se.pelnobex.colonycommuteoptimizer.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import se.pelnobex.colonycommuteoptimizer.ColonyCommuteOptimizer;

public record OpenOptimizerScreenPayload(
        int moveGroups,
        int peopleMoved,
        int totalSaving,
        String previewText
) implements CustomPacketPayload {
    public static final Type<OpenOptimizerScreenPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(ColonyCommuteOptimizer.MODID, "open_optimizer_screen")
    );

    /**
     * The wire order follows the composite order: three var-ints, then a UTF-8 string, and
     * decoding reads them back in the same order. VAR_INT is short for small non-negative values,
     * but a negative saving takes five bytes. STRING_UTF8 refuses strings longer than 32767
     * characters.
     */
    public static final StreamCodec<ByteBuf, OpenOptimizerScreenPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            OpenOptimizerScreenPayload::moveGroups,
            ByteBufCodecs.VAR_INT,
            OpenOptimizerScreenPayload::peopleMoved,
            ByteBufCodecs.VAR_INT,
            OpenOptimizerScreenPayload::totalSaving,
            ByteBufCodecs.STRING_UTF8,
            OpenOptimizerScreenPayload::previewText,
            OpenOptimizerScreenPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
