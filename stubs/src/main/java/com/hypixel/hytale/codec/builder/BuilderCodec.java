// Stand-in for the Hytale server API, not part of the plug-in: a codec between an object and a document,
// one key a field. A key missing from the document leaves the field as the constructor made it.
package com.hypixel.hytale.codec.builder;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.codec.KeyedCodec;

import org.bson.BsonDocument;
import org.bson.BsonNull;
import org.bson.BsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class BuilderCodec<T> implements Codec<T> {
    private final Supplier<T> constructor;
    private final List<Field<T, ?>> fields;

    private BuilderCodec(Supplier<T> constructor, List<Field<T, ?>> fields) {
        this.constructor = constructor;
        this.fields = fields;
    }

    public static <T> Builder<T> builder(Class<T> type, Supplier<T> constructor) {
        return new Builder<>(constructor);
    }

    @Override
    public BsonDocument encode(T value, ExtraInfo extraInfo) {
        BsonDocument document = new BsonDocument();
        for (Field<T, ?> field : fields) {
            document.put(field.key().getKey(), field.encode(value, extraInfo));
        }
        return document;
    }

    @Override
    public T decode(BsonValue bson, ExtraInfo extraInfo) {
        T value = constructor.get();
        BsonDocument document = bson.asDocument();
        for (Field<T, ?> field : fields) {
            BsonValue fieldBson = document.get(field.key().getKey());
            if (fieldBson != null) {
                field.decode(value, fieldBson, extraInfo);
            }
        }
        return value;
    }

    private record Field<T, F>(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
        BsonValue encode(T value, ExtraInfo extraInfo) {
            F fieldValue = getter.apply(value);
            return fieldValue == null ? BsonNull.VALUE : key.getCodec().encode(fieldValue, extraInfo);
        }

        void decode(T value, BsonValue bson, ExtraInfo extraInfo) {
            setter.accept(value, bson.isNull() ? null : key.getCodec().decode(bson, extraInfo));
        }
    }

    public static class Builder<T> {
        private final Supplier<T> constructor;
        private final List<Field<T, ?>> fields = new ArrayList<>();

        private Builder(Supplier<T> constructor) {
            this.constructor = constructor;
        }

        public <F> FieldBuilder<T> append(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
            return () -> addField(key, setter, getter);
        }

        public <F> Builder<T> addField(KeyedCodec<F> key, BiConsumer<T, F> setter, Function<T, F> getter) {
            fields.add(new Field<>(key, setter, getter));
            return this;
        }

        public BuilderCodec<T> build() {
            return new BuilderCodec<>(constructor, List.copyOf(fields));
        }
    }

    public interface FieldBuilder<T> {
        Builder<T> add();
    }
}
