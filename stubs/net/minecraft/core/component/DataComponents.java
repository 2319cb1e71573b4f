// Stand-in for the host class net.minecraft.core.component.DataComponents: the one item component held here, a custom name.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public class DataComponents {
    /**
     * Saves and sends only the plain string, dropping style, unlike the game's component codecs.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = BuiltInRegistries.DATA_COMPONENT_TYPE.register(
            Identifier.withDefaultNamespace("custom_name"),
            new DataComponentType<>(Codec.STRING.xmap(Component::literal, Component::getString),
                    StreamCodec.of((RegistryFriendlyByteBuf buffer, Component name) -> buffer.writeUtf(name.getString()),
                            buffer -> Component.literal(buffer.readUtf()))));
}
