/*
 * Registers the mod's payloads under protocol version "1" and provides the shared routine that
 * rescans a grid and pushes its contents to one player. Four payloads go from client to server,
 * and the grid sync goes from server to client. The refresh, extract and store handlers all end by
 * calling sendGridContents, so each request is answered with a fresh view.
 */
package selnenor.chestmonster.network;

import selnenor.chestmonster.storage.GridItemEntry;
import selnenor.chestmonster.storage.GridStorageScanner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {
    private static final String PROTOCOL = "1";

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL);
        registrar.playToServer(RequestGridRefreshMessage.TYPE, RequestGridRefreshMessage.STREAM_CODEC, RequestGridRefreshMessage::handle);
        registrar.playToServer(ExtractItemMessage.TYPE, ExtractItemMessage.STREAM_CODEC, ExtractItemMessage::handle);
        registrar.playToServer(StoreItemMessage.TYPE, StoreItemMessage.STREAM_CODEC, StoreItemMessage::handle);
        registrar.playToServer(DelootInventoryMessage.TYPE, DelootInventoryMessage.STREAM_CODEC, DelootInventoryMessage::handle);
        registrar.playToClient(SyncGridContentsMessage.TYPE, SyncGridContentsMessage.STREAM_CODEC, SyncGridContentsMessage::handle);
    }

    /**
     * Does nothing unless the player is in a server level. Otherwise it scans the storage at pos
     * afresh on every call and sends the complete entry list rather than a difference.
     */
    public static void sendGridContents(ServerPlayer player, BlockPos pos) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        List<GridItemEntry> entries = GridStorageScanner.scan(level, pos);
        PacketDistributor.sendToPlayer(player, new SyncGridContentsMessage(pos, entries));
    }
}
