/*
 * Server-to-client payload holding the complete list of item entries in the grid at a position.
 * Each entry travels as a sample stack plus its total count. The list is prefixed with its size so
 * that decode knows how many pairs to read. On the client, the handler queues the position and
 * list for ClientNetworkHandler.handleSync.
 */
package selnenor.chestmonster.network;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.client.ClientNetworkHandler;
import selnenor.chestmonster.storage.GridItemEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncGridContentsMessage(BlockPos pos, List<GridItemEntry> entries) implements CustomPacketPayload {
    public static final Type<SyncGridContentsMessage> TYPE = new Type<>(ChestmonsterMod.id("sync_grid_contents"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncGridContentsMessage> STREAM_CODEC = StreamCodec.ofMember(
        SyncGridContentsMessage::encode,
        SyncGridContentsMessage::decode
    );

    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
        // The size prefix must come before the entries, because decode reads it first to drive its
        // loop.
        buffer.writeVarInt(entries.size());
        for (GridItemEntry entry : entries) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, entry.sample());
            // The total travels as its own var-int, separate from the sample stack's count.
            buffer.writeVarInt(entry.totalCount());
        }
    }

    private static SyncGridContentsMessage decode(RegistryFriendlyByteBuf buffer) {
        BlockPos pos = buffer.readBlockPos();
        int size = buffer.readVarInt();
        // The list is pre-sized from the received count. A count of 0 gives an empty list and the
        // loop is skipped.
        List<GridItemEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ItemStack sample = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
            int totalCount = buffer.readVarInt();
            entries.add(new GridItemEntry(sample, totalCount));
        }
        return new SyncGridContentsMessage(pos, entries);
    }

    public static void handle(SyncGridContentsMessage message, IPayloadContext context) {
        // Queued so the client-side update runs on the main client thread rather than the network
        // thread.
        context.enqueueWork(() -> ClientNetworkHandler.handleSync(message.pos, message.entries));
    }

    @Override
    public Type<SyncGridContentsMessage> type() {
        return TYPE;
    }
}
