// Stand-in for the host class net.neoforged.neoforge.network.registration.PayloadRegistrar: keeps each payload's codec,
// handler and direction, and delivers a payload: encoded into a byte buffer, decoded on the other side, then handled there.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * All registrars share one static map keyed by payload id, so registering an id again replaces it,
 * and the version is never checked. deliver needs the matching direction, round-trips the payload
 * through its codec, rejects unread bytes and handles it at once, with enqueueWork running its
 * task on the caller's thread.
 */
public class PayloadRegistrar {
    private static final Map<Identifier, Registration<?>> PAYLOADS = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public static Set<Identifier> registered() {
        return PAYLOADS.keySet();
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }

    public static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        Registration<?> registration = PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer != toServer) {
            throw new IllegalStateException("No payload " + payload.type().id() + " registered to go " + (toServer ? "to the server" : "to the client"));
        }
        registration.deliver(payload, receiver);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        @SuppressWarnings("unchecked")
        private void deliver(CustomPacketPayload payload, Player receiver) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            this.codec.encode(buffer, (T) payload);
            T decoded = this.codec.decode(buffer);
            if (buffer.readableBytes() != 0) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
            }
            this.handler.handle(decoded, new IPayloadContext() {
                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                }

                @Override
                public Player player() {
                    return receiver;
                }
            });
        }
    }
}
