// Stand-in for the host class net.minecraft.core.Registry: values by id, and the id of each value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new HashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        if (this.byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        this.keys.put(value, id);
        return value;
    }

    @Nullable
    public T getValue(Identifier id) {
        // Unknown ids give null; the game's item and block registries give air instead.
        return this.byId.get(id);
    }

    @Nullable
    public Identifier getKey(T value) {
        return this.keys.get(value);
    }
}
