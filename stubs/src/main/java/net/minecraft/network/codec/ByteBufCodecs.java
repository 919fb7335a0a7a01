// Stand-in for Minecraft's ByteBufCodecs: variable-length ints and length-prefixed UTF-8 strings.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public final class ByteBufCodecs {
    public static final int MAX_STRING_LENGTH = 32767;

    private ByteBufCodecs() {
    }

    /** Seven bits a byte, low bits first; the high bit says another byte follows. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                byte next = buffer.readByte();
                value |= (next & 0x7F) << shift;
                if ((next & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalArgumentException("VarInt too big");
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte((rest & 0x7F) | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };

    /** A VarInt byte count, then the bytes; at most 32767 characters either way. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            int length = VAR_INT.decode(buffer);
            if (length > MAX_STRING_LENGTH * 3 || length < 0) {
                // A bad length throws IllegalArgumentException in this stub, where Minecraft
                // throws Netty's DecoderException.
                throw new IllegalArgumentException("The received encoded string buffer length is not allowed: " + length);
            }
            String text = buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (text.length() > MAX_STRING_LENGTH) {
                throw new IllegalArgumentException("The received string length is longer than maximum allowed ("
                        + text.length() + " > " + MAX_STRING_LENGTH + ")");
            }
            return text;
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            if (value.length() > MAX_STRING_LENGTH) {
                // Throws IllegalArgumentException here, where Minecraft throws Netty's
                // EncoderException.
                throw new IllegalArgumentException("String too big (was " + value.length()
                        + " characters, max " + MAX_STRING_LENGTH + ")");
            }
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };
}
