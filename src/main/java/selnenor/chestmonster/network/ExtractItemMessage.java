/*
 * Carries a client request to pull an amount of one kind of item out of the grid storage at a
 * block position, either into the player's inventory or onto the cursor. The codec writes the
 * position, the item stack (which may be empty), the amount and the target flag in that order, and
 * decode must read them in the same order. On the server, the handler only acts when the player's
 * open GridMenu is for the same position. It clamps the amount, extracts, and then resends the
 * grid contents so the client view matches the server.
 */
package selnenor.chestmonster.network;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.menu.GridMenu;
import selnenor.chestmonster.storage.GridStorageScanner;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ExtractItemMessage(BlockPos pos, ItemStack requested, int amount, boolean toInventory) implements CustomPacketPayload {
    public static final Type<ExtractItemMessage> TYPE = new Type<>(ChestmonsterMod.id("extract_item"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractItemMessage> STREAM_CODEC = StreamCodec.ofMember(
        ExtractItemMessage::encode,
        ExtractItemMessage::decode
    );

    private void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, requested);
        buffer.writeVarInt(amount);
        buffer.writeBoolean(toInventory);
    }

    private static ExtractItemMessage decode(RegistryFriendlyByteBuf buffer) {
        return new ExtractItemMessage(
            buffer.readBlockPos(),
            ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer),
            buffer.readVarInt(),
            buffer.readBoolean()
        );
    }

    public static void handle(ExtractItemMessage message, IPayloadContext context) {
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
            // The amount is kept between 1 and the smaller of the item's and the inventory's stack
            // limits. For example, asking for 100 of an item that stacks to 64 gives 64, and
            // asking for 0 or a negative amount gives 1.
            int limit = Math.min(message.requested.getMaxStackSize(), serverPlayer.getInventory().getMaxStackSize());
            int amount = Math.max(1, Math.min(limit, message.amount));
            if (message.toInventory) {
                GridStorageScanner.extractToInventory(level, message.pos, serverPlayer, message.requested, amount);
            } else {
                GridStorageScanner.extractToCarried(level, message.pos, serverPlayer, message.requested, amount);
            }
            ModNetwork.sendGridContents(serverPlayer, message.pos);
        });
    }

    @Override
    public Type<ExtractItemMessage> type() {
        return TYPE;
    }
}
