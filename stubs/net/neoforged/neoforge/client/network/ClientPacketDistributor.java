// Stand-in for the host class net.neoforged.neoforge.client.network.ClientPacketDistributor: sends payloads to the server,
// where they arrive as the server player the client plays as.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.deliver(payload, true, Minecraft.getInstance().connection);
        for (CustomPacketPayload other : payloads) {
            PayloadRegistrar.deliver(other, true, Minecraft.getInstance().connection);
        }
    }
}
