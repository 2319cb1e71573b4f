// Stand-in for the host class net.minecraft.core.component.DataComponentType: an item component's save and network codecs.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record DataComponentType<T>(Codec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
}
