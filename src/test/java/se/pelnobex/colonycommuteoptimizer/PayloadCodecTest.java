/*
 * Round-trips each network payload through its StreamCodec on a heap buffer, checks the exact
 * encoded size, and checks that decoding consumes every byte. Decoded payloads are compared with
 * equals to the originals.
 */
package se.pelnobex.colonycommuteoptimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

import se.pelnobex.colonycommuteoptimizer.network.ApplyOptimizationPayload;
import se.pelnobex.colonycommuteoptimizer.network.OpenOptimizerScreenPayload;
import se.pelnobex.colonycommuteoptimizer.network.OptimizationAppliedPayload;
import se.pelnobex.colonycommuteoptimizer.network.RequestOptimizerScreenPayload;

/** Each payload survives its codec's trip over real bytes. */
class PayloadCodecTest {
    /**
     * expectedBytes fixes the wire size, and zero readable bytes after decoding shows the decoder
     * reads exactly what the encoder wrote.
     */
    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T payload, int expectedBytes) {
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        assertEquals(expectedBytes, buffer.readableBytes());
        T decoded = codec.decode(buffer);
        assertEquals(0, buffer.readableBytes());
        return decoded;
    }

    @Test
    void signalPayloadsWriteNothing() {
        // Payloads without fields encode to zero bytes.
        assertEquals(new ApplyOptimizationPayload(),
                roundTrip(ApplyOptimizationPayload.STREAM_CODEC, new ApplyOptimizationPayload(), 0));
        assertEquals(new RequestOptimizerScreenPayload(),
                roundTrip(RequestOptimizerScreenPayload.STREAM_CODEC, new RequestOptimizerScreenPayload(), 0));
    }

    @Test
    void resultPayloadsKeepTheirNumbersAndText() {
        OpenOptimizerScreenPayload open = new OpenOptimizerScreenPayload(3, 5, 822, "Group 1\nHeidi · 210 -> 14");
        // 1 + 1 + 2 bytes of VarInts, then a length byte and 26 bytes of UTF-8 (the dot takes two).
        assertEquals(open, roundTrip(OpenOptimizerScreenPayload.STREAM_CODEC, open, 31));
        // 1 and 2 each take one VarInt byte, while 300 needs two because it exceeds 127. The empty
        // string adds a single length byte of 0, for 5 bytes in total.
        OptimizationAppliedPayload applied = new OptimizationAppliedPayload(1, 2, 300, "");
        assertEquals(applied, roundTrip(OptimizationAppliedPayload.STREAM_CODEC, applied, 5));
    }

    @Test
    void textIsCappedAt32767Characters() {
        // Three zero ints take one byte each, the length 32767 takes a three-byte VarInt because
        // it exceeds 16383, and the 32767 ASCII characters take one byte each.
        String longest = "x".repeat(32767);
        assertEquals(longest, roundTrip(OptimizationAppliedPayload.STREAM_CODEC,
                new OptimizationAppliedPayload(0, 0, 0, longest), 3 + 3 + 32767).detailsText());
        // One character over the cap makes encoding throw instead of writing a longer string.
        assertThrows(IllegalArgumentException.class, () -> OpenOptimizerScreenPayload.STREAM_CODEC.encode(
                Unpooled.buffer(), new OpenOptimizerScreenPayload(0, 0, 0, longest + "x")));
    }
}
