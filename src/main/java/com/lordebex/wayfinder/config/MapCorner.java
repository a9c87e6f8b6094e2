package com.lordebex.wayfinder.config;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.codecs.EnumCodec;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Enum representing the four corners of the screen where the minimap can be displayed.
 */
public enum MapCorner {
    TopLeft("Top Left"),
    TopRight("Top Right"),
    BottomLeft("Bottom Left"),
    BottomRight("Bottom Right");

    public static final Codec<MapCorner> CODEC = new EnumCodec<>(MapCorner.class);

    private final String displayName;

    MapCorner(@Nonnull String displayName) {
        this.displayName = displayName;
    }

    @Nonnull
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Parse a MapCorner from its name or display name (case-insensitive).
     */
    @Nonnull
    public static MapCorner fromString(@Nullable String value) {
        // Null, empty or whitespace-only input falls back to TopLeft.
        if (value == null || value.isBlank()) {
            return TopLeft;
        }

        // Either form matches, so "bottomright" and "Bottom Right" both give BottomRight.
        for (MapCorner corner : values()) {
            if (corner.name().equalsIgnoreCase(value) ||
                corner.displayName.equalsIgnoreCase(value)) {
                return corner;
            }
        }

        // Unrecognised text also yields TopLeft, never an exception.
        return TopLeft;
    }
}
