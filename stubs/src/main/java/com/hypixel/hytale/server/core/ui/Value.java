// Stand-in for the Hytale server API, not part of the plug-in: a value of a UI property.
package com.hypixel.hytale.server.core.ui;

public class Value<T> {
    private final T value;

    private Value(T value) {
        this.value = value;
    }

    public static <T> Value<T> of(T value) {
        return new Value<>(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
