/*
 * Carries a client request to put some of the stack held on the cursor into the grid storage at a
 * block position. The position and amount are written as a block position and then a var-int, and
 * read back in that order. The server handler checks the player, the level, the open GridMenu's
 * position and the store config switch. It then clamps the amount, stores the items and resends
 * the grid contents.
 */
package selnenor.chestmonster.network;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.menu.GridMenu;
import selnenor.chestmonster.storage.GridStorageScanner;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record StoreItemMessage(BlockPos pos, int amount) implements CustomPacketPayload {
    public static final Type<StoreItemMessage> TYPE = new Type<>(ChestmonsterMod.id("store_item"));
    public static final StreamCodec<RegistryFriendlyByteBuf, StoreItemMessage> STREAM_CODEC = StreamCodec.ofMember(
        StoreItemMessage::encode,
        StoreItemMessage::decode
    );

    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
        buffer.writeVarInt(amount);
    }

    private static StoreItemMessage decode(RegistryFriendlyByteBuf buffer) {
        return new StoreItemMessage(buffer.readBlockPos(), buffer.readVarInt());
    }

    public static void handle(StoreItemMessage message, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            if (!(serverPlayer.level() instanceof ServerLevel level)) {
                return;
            }
            if (!(serverPlayer.containerMenu instanceof GridMenu menu)) {
                return;
            }
            if (!menu.getPos().equals(message.pos)) {
                return;
            }
            if (!ChestmonsterConfig.gridStoreItems()) {
                // When storing is switched off in config, the player sees an overlay message and
                // nothing is stored or resynced.
                serverPlayer.sendOverlayMessage(Component.translatable("message.chestmonster.store_disabled"));
                return;
            }
            // Reads the carried stack from the open menu, which the earlier checks guarantee is
            // the matching GridMenu.
            int carried = serverPlayer.containerMenu.getCarried().getCount();
            // The amount is kept between 1 and the carried count. For example, carrying 10 and
            // asking for 32 gives 10, and asking for 0 gives 1; an empty cursor also yields 1.
            int amount = Math.max(1, Math.min(carried, message.amount));
            GridStorageScanner.storeCarried(level, message.pos, serverPlayer, amount);
            ModNetwork.sendGridContents(serverPlayer, message.pos);
        });
    }

    @Override
    public Type<StoreItemMessage> type() {
        return TYPE;
    }
}
