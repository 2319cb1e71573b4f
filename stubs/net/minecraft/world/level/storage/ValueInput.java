// Stand-in for the host class net.minecraft.world.level.storage.ValueInput: reads values from a JSON object through their codecs.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.Optional;

public class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return this.json.has(key) ? Optional.of(codec.decode(this.json.get(key))) : Optional.empty();
    }
}
