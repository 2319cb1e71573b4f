/*
 * Carries a client request for a fresh copy of the grid contents at a block position, and only the
 * position is encoded. The server replies only when the player's open container is a GridMenu
 * whose position equals the requested one. A stale or mismatched position therefore triggers no
 * scan and no reply.
 */
package selnenor.chestmonster.network;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.menu.GridMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestGridRefreshMessage(BlockPos pos) implements CustomPacketPayload {
    public static final Type<RequestGridRefreshMessage> TYPE = new Type<>(ChestmonsterMod.id("request_grid_refresh"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestGridRefreshMessage> STREAM_CODEC = StreamCodec.ofMember(
        RequestGridRefreshMessage::encode,
        RequestGridRefreshMessage::decode
    );

    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
    }

    private static RequestGridRefreshMessage decode(RegistryFriendlyByteBuf buffer) {
        return new RequestGridRefreshMessage(buffer.readBlockPos());
    }

    /**
     * Runs on the server thread through enqueueWork. The reply comes back as a
     * SyncGridContentsMessage built by ModNetwork.
     */
    public static void handle(RequestGridRefreshMessage message, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            if (!(serverPlayer.containerMenu instanceof GridMenu menu)) {
                return;
            }
            // Comparing against the menu's position ties the scan to the grid the player actually
            // has open. Without this check, any position sent by the client would be scanned.
            if (!menu.getPos().equals(message.pos)) {
                return;
            }
            ModNetwork.sendGridContents(serverPlayer, message.pos);
        });
    }

    @Override
    public Type<RequestGridRefreshMessage> type() {
        return TYPE;
    }
}
