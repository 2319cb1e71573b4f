// Stand-in for the host class net.minecraft.network.RegistryFriendlyByteBuf: a growing byte buffer, written and then read in order.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[32];
    private int writerIndex;
    private int readerIndex;

    public void writeByte(int value) {
        if (this.writerIndex == this.bytes.length) {
            this.bytes = Arrays.copyOf(this.bytes, this.bytes.length * 2);
        }
        this.bytes[this.writerIndex++] = (byte) value;
    }

    public byte readByte() {
        if (this.readerIndex >= this.writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return this.bytes[this.readerIndex++];
    }

    public int readableBytes() {
        return this.writerIndex - this.readerIndex;
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte current;
        do {
            current = readByte();
            // No five-byte limit: the game's readVarInt throws on a longer VarInt, this one keeps
            // reading.
            value |= (current & 0x7F) << shift;
            shift += 7;
        } while ((current & 0x80) != 0);
        return value;
    }

    public void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public void writeUtf(String value) {
        byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(encoded.length);
        for (byte b : encoded) {
            writeByte(b);
        }
    }

    public String readUtf() {
        byte[] encoded = new byte[readVarInt()];
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = readByte();
        }
        return new String(encoded, StandardCharsets.UTF_8);
    }

    public void writeBlockPos(BlockPos pos) {
        // Three VarInts, where the game writes one packed long; a negative coordinate such as -1
        // takes five bytes here.
        writeVarInt(pos.getX());
        writeVarInt(pos.getY());
        writeVarInt(pos.getZ());
    }

    public BlockPos readBlockPos() {
        return new BlockPos(readVarInt(), readVarInt(), readVarInt());
    }
}
