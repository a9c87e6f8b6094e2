/*
 * Holds one player's minimap settings: the owning UUID as a string, visibility, zoom level, screen
 * corner, whether hostile mobs are shown and in what color, and whether the map rotates with the
 * player. CODEC maps each of these seven fields to a named key. It creates instances through the
 * no-arg constructor and writes fields directly through its setter lambdas, so it bypasses the
 * check in setZoom.
 */
package com.lordebex.wayfinder.config;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Per-player minimap configuration.
 */
public class PlayerConfig {

    /**
     * The key strings are the names written to and read from encoded data. Renaming one means a
     * value saved under the old name no longer reaches its field.
     */
    public static final BuilderCodec<PlayerConfig> CODEC =
        BuilderCodec.builder(PlayerConfig.class, PlayerConfig::new)
            .append(new KeyedCodec<>("PlayerUuid", Codec.STRING),
                (config, value) -> config.playerUuid = value,
                config -> config.playerUuid).add()
            .append(new KeyedCodec<>("Visible", Codec.BOOLEAN),
                (config, value) -> config.visible = value,
                config -> config.visible).add()
            .append(new KeyedCodec<>("Zoom", Codec.INTEGER),
                (config, value) -> config.zoom = value,
                config -> config.zoom).add()
            .append(new KeyedCodec<>("Corner", MapCorner.CODEC),
                (config, value) -> config.corner = value,
                config -> config.corner).add()
            .append(new KeyedCodec<>("ShowHostileMobs", Codec.BOOLEAN),
                (config, value) -> config.showHostileMobs = value,
                config -> config.showHostileMobs).add()
            .append(new KeyedCodec<>("HostileMobColor", Codec.STRING),
                (config, value) -> config.hostileMobColor = value,
                config -> config.hostileMobColor).add()
            .append(new KeyedCodec<>("RotateWithPlayer", Codec.BOOLEAN),
                (config, value) -> config.rotateWithPlayer = value,
                config -> config.rotateWithPlayer).add()
            .build();

    /**
     * Set by the one-argument constructor or by the codec. The no-arg constructor leaves it null.
     */
    private String playerUuid;
    private boolean visible = true;
    private int zoom = 2;
    private MapCorner corner = MapCorner.TopLeft;
    private boolean showHostileMobs = true; // Whether to show hostile mobs
    private String hostileMobColor = null; // Per-player hostile mob color (may be null)
    private boolean rotateWithPlayer = false; // Whether the map should rotate with player direction

    public PlayerConfig() {
        // Default constructor required for codec
    }

    public PlayerConfig(@Nonnull String playerUuid) {
        this.playerUuid = playerUuid;
    }

    @Nonnull
    public String getPlayerUuid() {
        return this.playerUuid;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZoom() {
        return this.zoom;
    }

    public void setZoom(int zoom) {
        // Zero and negative values are ignored. With zoom at 2, setZoom(0) or setZoom(-3) leaves
        // it at 2, while setZoom(5) sets it to 5.
        if (zoom > 0) {
            this.zoom = zoom;
        }
    }

    @Nonnull
    public MapCorner getCorner() {
        // A null corner field, which can reach here through the setter or the codec, reads as
        // TopLeft.
        return this.corner != null ? this.corner : MapCorner.TopLeft;
    }

    public void setCorner(@Nonnull MapCorner corner) {
        this.corner = corner;
    }

    public boolean isShowHostileMobs() {
        return this.showHostileMobs;
    }

    public void setShowHostileMobs(boolean showHostileMobs) {
        this.showHostileMobs = showHostileMobs;
    }

    @Nullable
    public String getHostileMobColor() {
        return this.hostileMobColor;
    }

    public void setHostileMobColor(@Nullable String hostileMobColor) {
        this.hostileMobColor = hostileMobColor;
    }

    public boolean isRotateWithPlayer() {
        return this.rotateWithPlayer;
    }

    public void setRotateWithPlayer(boolean rotateWithPlayer) {
        this.rotateWithPlayer = rotateWithPlayer;
    }
}
