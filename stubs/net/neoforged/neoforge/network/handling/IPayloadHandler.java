// Stand-in for the host interface net.neoforged.neoforge.network.handling.IPayloadHandler: what runs when a payload arrives.
package net.neoforged.neoforge.network.handling;

public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
