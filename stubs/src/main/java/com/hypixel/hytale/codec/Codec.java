// Stand-in for the Hytale server API, not part of the plug-in: a codec between a value and its BSON form.
package com.hypixel.hytale.codec;

import org.bson.BsonArray;
import org.bson.BsonBoolean;
import org.bson.BsonInt32;
import org.bson.BsonString;
import org.bson.BsonValue;

import java.util.Arrays;
import java.util.function.Function;

public interface Codec<T> {
    Codec<String> STRING = of(BsonString::new, bson -> bson.asString().getValue());
    Codec<Boolean> BOOLEAN = of(BsonBoolean::new, bson -> bson.asBoolean().getValue());
    Codec<Integer> INTEGER = of(BsonInt32::new, bson -> bson.asNumber().intValue());
    Codec<String[]> STRING_ARRAY = of(
            values -> new BsonArray(Arrays.stream(values).map(BsonString::new).toList()),
            bson -> bson.asArray().stream().map(value -> value.asString().getValue()).toArray(String[]::new));

    BsonValue encode(T value, ExtraInfo extraInfo);

    T decode(BsonValue bson, ExtraInfo extraInfo);

    private static <T> Codec<T> of(Function<T, BsonValue> encoder, Function<BsonValue, T> decoder) {
        return new Codec<>() {
            @Override
            public BsonValue encode(T value, ExtraInfo extraInfo) {
                return encoder.apply(value);
            }

            @Override
            public T decode(BsonValue bson, ExtraInfo extraInfo) {
                return decoder.apply(bson);
            }
        };
    }
}
