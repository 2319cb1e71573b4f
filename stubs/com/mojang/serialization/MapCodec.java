// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: encodes a value into, and decodes it from, fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    void encode(A value, JsonObject map);

    A decode(JsonObject map);

    static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject map) {
                encoder.accept(value, map);
            }

            @Override
            public A decode(JsonObject map) {
                return decoder.apply(map);
            }
        };
    }

    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of((value, map) -> encode(from.apply(value), map), map -> to.apply(decode(map)));
    }

    /**
     * A JSON value that is not an object throws from getAsJsonObject here, where DataFixerUpper
     * reports an error result.
     */
    default Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject map = new JsonObject();
            encode(value, map);
            return map;
        }, json -> decode(json.getAsJsonObject()));
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
