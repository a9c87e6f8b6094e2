// Stand-in for the Hytale server API, not part of the plug-in: a map of string keys as a document, in the
// map's own order. The plug-in passes false as the last argument; the stand-in does not read it.
package com.hypixel.hytale.codec.codecs.map;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.ExtraInfo;

import org.bson.BsonDocument;
import org.bson.BsonValue;

import java.util.Map;
import java.util.function.Supplier;

public class MapCodec<V, M extends Map<String, V>> implements Codec<Map<String, V>> {
    private final Codec<V> valueCodec;
    private final Supplier<M> mapSupplier;

    public MapCodec(Codec<V> valueCodec, Supplier<M> mapSupplier, boolean flag) {
        this.valueCodec = valueCodec;
        this.mapSupplier = mapSupplier;
    }

    @Override
    public BsonValue encode(Map<String, V> map, ExtraInfo extraInfo) {
        BsonDocument document = new BsonDocument();
        map.forEach((key, value) -> document.put(key, valueCodec.encode(value, extraInfo)));
        return document;
    }

    @Override
    public Map<String, V> decode(BsonValue bson, ExtraInfo extraInfo) {
        M map = mapSupplier.get();
        bson.asDocument().forEach((key, value) -> map.put(key, valueCodec.decode(value, extraInfo)));
        return map;
    }
}
