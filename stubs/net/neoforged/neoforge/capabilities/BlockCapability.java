// Stand-in for the host class net.neoforged.neoforge.capabilities.BlockCapability: a named thing a block may expose, per context.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.Identifier;

public record BlockCapability<T, C>(Identifier name) {
    public static <T, C> BlockCapability<T, C> create(Identifier name) {
        return new BlockCapability<>(name);
    }
}
