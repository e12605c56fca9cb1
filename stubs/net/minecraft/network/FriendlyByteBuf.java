// Stand-in for Minecraft's FriendlyByteBuf over a growable byte array.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writer, reader;

    public void writeByte(int b) {
        if (writer == bytes.length) bytes = Arrays.copyOf(bytes, writer * 2);
        bytes[writer++] = (byte) b;
    }

    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[reader++];
    }

    public void writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            // Minecraft throws a plain RuntimeException for this case.
            if ((shift += 7) > 35) throw new IllegalArgumentException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }

    public void writeUtf(String value, int maxLength) {
        // Over-long strings throw IllegalArgumentException here, where Minecraft throws
        // EncoderException on write and DecoderException on read.
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        if (utf.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + utf.length + " bytes encoded, max " + maxLength * 3 + ")");
        writeVarInt(utf.length);
        for (byte b : utf) writeByte(b);
    }

    public String readUtf(int maxLength) {
        int length = readVarInt();
        if (length > maxLength * 3 || length < 0) throw new IllegalArgumentException("The received encoded string buffer length is not allowed (" + length + ")");
        if (reader + length > writer) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        String value = new String(bytes, reader, length, StandardCharsets.UTF_8);
        reader += length;
        if (value.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        return value;
    }
}
