// Stand-in for the host class net.neoforged.neoforge.network.PacketDistributor: sends payloads to a player's client; the
// stand-in's one client gets them when it plays as that player.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.connection != player) {
            return;
        }
        PayloadRegistrar.deliver(payload, false, minecraft.player);
        for (CustomPacketPayload other : payloads) {
            PayloadRegistrar.deliver(other, false, minecraft.player);
        }
    }
}
