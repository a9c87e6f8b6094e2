// Stand-in for the Hytale server API, not part of the plug-in: an enum constant as its name.
package com.hypixel.hytale.codec.codecs;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.ExtraInfo;

import org.bson.BsonString;
import org.bson.BsonValue;

public class EnumCodec<T extends Enum<T>> implements Codec<T> {
    private final Class<T> type;

    public EnumCodec(Class<T> type) {
        this.type = type;
    }

    @Override
    public BsonValue encode(T value, ExtraInfo extraInfo) {
        return new BsonString(value.name());
    }

    @Override
    public T decode(BsonValue bson, ExtraInfo extraInfo) {
        return Enum.valueOf(type, bson.asString().getValue());
    }
}
