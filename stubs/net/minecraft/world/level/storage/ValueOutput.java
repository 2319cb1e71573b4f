// Stand-in for the host class net.minecraft.world.level.storage.ValueOutput: writes values into a JSON object through their codecs.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public class ValueOutput {
    private final JsonObject json;

    public ValueOutput(JsonObject json) {
        this.json = json;
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        this.json.add(key, codec.encode(value));
    }
}
