/*
 * Carries an empty client-to-server request asking the server to run the deloot operation for the
 * sending player. The handler queues its work on the server thread and checks that the sender is a
 * server player in a server level. It then checks two config gates, the global deloot switch and
 * the per-dimension rule, before passing to DelootStorageHandler. When a gate refuses, the player
 * is told with an overlay message.
 */
package selnenor.chestmonster.network;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.storage.DelootStorageHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DelootInventoryMessage() implements CustomPacketPayload {
    public static final Type<DelootInventoryMessage> TYPE = new Type<>(ChestmonsterMod.id("deloot_inventory"));
    /**
     * A unit codec writes no bytes and decodes to this one shared instance, which works because
     * the record has no components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DelootInventoryMessage> STREAM_CODEC =
            StreamCodec.unit(new DelootInventoryMessage());

    public static void handle(DelootInventoryMessage message, IPayloadContext context) {
        // Queuing moves the config checks and the storage change off the network thread onto the
        // main server thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            if (!(serverPlayer.level() instanceof ServerLevel level)) {
                return;
            }
            if (!ChestmonsterConfig.enableDeloot()) {
                serverPlayer.sendOverlayMessage(Component.translatable("message.chestmonster.deloot_disabled"));
                return;
            }
            // The dimension is identified by its full namespaced key string, and that string is
            // what the config compares against.
            String dimensionId = level.dimension().identifier().toString();
            if (!ChestmonsterConfig.canDelootIn(dimensionId)) {
                serverPlayer.sendOverlayMessage(Component.translatable("message.chestmonster.deloot_dimension_disabled"));
                return;
            }
            DelootStorageHandler.deloot(level, serverPlayer);
        });
    }

    @Override
    public Type<DelootInventoryMessage> type() {
        return TYPE;
    }
}
