// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder: builds a record's codec from its fields' codecs and getters.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    public static final class Instance<O> {
        /**
         * Only groups of exactly three fields exist here, while DataFixerUpper's Instance can also
         * group other numbers of fields.
         */
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second, RecordCodecBuilder<O, F3> third) {
            return new P3<>(first, second, third);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second, RecordCodecBuilder<O, F3> third) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            MapCodec<O> codec = MapCodec.of((value, map) -> {
                first.codec.encode(first.getter.apply(value), map);
                second.codec.encode(second.getter.apply(value), map);
                third.codec.encode(third.getter.apply(value), map);
            }, map -> constructor.apply(first.codec.decode(map), second.codec.decode(map), third.codec.decode(map)));
            return new RecordCodecBuilder<>(codec, Function.identity());
        }
    }

    public interface Function3<A, B, C, R> {
        R apply(A first, B second, C third);
    }
}
