// Stand-in for the host class net.minecraft.world.item.Item: an item with its id and max stack size.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Item {
    private final ResourceKey<Item> id;
    private final int maxStackSize;

    public Item(Properties properties) {
        // Unlike Minecraft, a missing id does not throw here.
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return this.maxStackSize;
    }

    public String getDescriptionId() {
        Identifier identifier = this.id.identifier();
        // Keeps slashes in the path, where Minecraft turns them into dots.
        return "item." + identifier.namespace() + "." + identifier.path();
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
