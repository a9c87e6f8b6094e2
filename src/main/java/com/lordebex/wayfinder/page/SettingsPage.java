/*
 * Builds one player's minimap settings form and applies what the player submits. build loads the
 * page layout, fills the zoom and corner dropdowns from the server config and the player's current
 * PlayerConfig, and binds the apply and close buttons so they send values under the keys
 * SettingsData.CODEC decodes. handleDataEvent then either closes the page, or writes the submitted
 * values into that same PlayerConfig instance, saves it through the plugin's ConfigStorage and
 * asks MinimapTracker to show, hide or rebuild the minimap before closing.
 */
package com.lordebex.wayfinder.page;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;
import com.hypixel.hytale.server.core.entity.entities.player.pages.InteractiveCustomUIPage;
import com.hypixel.hytale.server.core.ui.DropdownEntryInfo;
import com.hypixel.hytale.server.core.ui.LocalizableString;
import com.hypixel.hytale.server.core.ui.builder.EventData;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.lordebex.wayfinder.WayfinderPlugin;
import com.lordebex.wayfinder.config.MapCorner;
import com.lordebex.wayfinder.config.PlayerConfig;
import com.lordebex.wayfinder.config.WayfinderConfig;
import com.lordebex.wayfinder.tracker.MinimapTracker;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * Player settings page for configuring the minimap.
 * Allows players to adjust zoom, visibility, corner, rotation and hostile mob settings.
 */
public class SettingsPage extends InteractiveCustomUIPage<SettingsPage.SettingsData> {

    private final UUID playerUuid;
    /**
     * Mutated in place by handleDataEvent, then passed as the same instance to savePlayerConfig
     * and MinimapTracker.
     */
    private final PlayerConfig config;
    private final WayfinderPlugin plugin;

    public SettingsPage(@Nonnull PlayerRef playerRef, @Nonnull UUID playerUuid, @Nonnull PlayerConfig config, @Nonnull WayfinderPlugin plugin) {
        // SettingsData.CODEC turns each client event payload into the SettingsData that
        // handleDataEvent receives.
        super(playerRef, CustomPageLifetime.CanDismissOrCloseThroughInteraction, SettingsData.CODEC);
        this.playerUuid = playerUuid;
        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public void build(@Nonnull Ref<EntityStore> ref,
                      @Nonnull UICommandBuilder builder,
                      @Nonnull UIEventBuilder eventBuilder,
                      @Nonnull Store<EntityStore> store) {
        // Load the UI file
        builder.append("Pages/WayfinderSettings.ui");

        // Set up zoom level dropdown
        WayfinderConfig generalConfig = plugin.getConfigStorage().getGeneralConfig();
        // Each entry uses the zoom label as both its text and its value, so the submitted @Zoom is
        // a label that handleDataEvent maps back to a number with getZoomValue.
        ObjectArrayList<DropdownEntryInfo> zoomEntries = new ObjectArrayList<>();
        for (Map.Entry<String, Integer> entry : generalConfig.getZoomLevels().entrySet()) {
            zoomEntries.add(new DropdownEntryInfo(LocalizableString.fromString(entry.getKey()), entry.getKey()));
        }
        builder.set("#ZoomDropdown.Entries", zoomEntries);

        // Set current zoom value - find the label for current zoom
        String currentZoomLabel = generalConfig.getZoomLabel(config.getZoom());
        // A zoom number with no label in the server's zoom levels yields null here, so the
        // dropdown falls back to the server's default zoom.
        if (currentZoomLabel != null) {
            builder.set("#ZoomDropdown.Value", currentZoomLabel);
        } else {
            builder.set("#ZoomDropdown.Value", generalConfig.getDefaultZoom());
        }

        // Set visibility checkbox
        builder.set("#VisibleCheckbox.Value", config.isVisible());

        // Show/hide hostile mob settings based on server config
        if (generalConfig.isEnableHostileMobTracking()) {
            builder.set("#HostileMobsCheckbox.Value", config.isShowHostileMobs());
            // Set the color picker to current value or default
            String currentColor = config.getHostileMobColor();
            // handleDataEvent stores null when the chosen colour equals the server default, so
            // null or blank here means the server colour is shown.
            if (currentColor == null || currentColor.isBlank()) {
                currentColor = generalConfig.getHostileMobColor();
            }
            builder.set("#HostileColorPicker.Color", currentColor);
        } else {
            // Hide rows if feature disabled
            builder.set("#HostileMobsRow.Visible", false);
            // The apply binding still reads these hidden widgets, but handleDataEvent discards
            // their values while the feature is off.
            builder.set("#HostileColorRow.Visible", false);
        }

        // Set up corner dropdown
        ObjectArrayList<DropdownEntryInfo> cornerEntries = new ObjectArrayList<>();
        // The display name is both label and submitted value, and handleDataEvent parses it back
        // with MapCorner.fromString.
        for (MapCorner corner : MapCorner.values()) {
            cornerEntries.add(new DropdownEntryInfo(
                    LocalizableString.fromString(corner.getDisplayName()),
                    corner.getDisplayName()));
        }
        builder.set("#CornerDropdown.Entries", cornerEntries);
        builder.set("#CornerDropdown.Value", config.getCorner().getDisplayName());

        // Set rotate checkbox
        builder.set("#RotateCheckbox.Value", config.isRotateWithPlayer());

        // Event bindings
        eventBuilder.addEventBinding(
            CustomUIEventBindingType.Activating,
            "#ApplyBtn",
            EventData.of("@Zoom", "#ZoomDropdown.Value")
                .append("@Visible", "#VisibleCheckbox.Value")
                .append("@HostileMobs", "#HostileMobsCheckbox.Value")
                .append("@HostileColor", "#HostileColorPicker.Color")
                .append("@Corner", "#CornerDropdown.Value")
                .append("@Rotate", "#RotateCheckbox.Value"),
            false
        );

        // The close button sends only Action, so every other SettingsData field arrives null.
        eventBuilder.addEventBinding(
            CustomUIEventBindingType.Activating,
            "#CloseBtn",
            EventData.of("Action", "close"),
            false
        );
    }

    @Override
    public void handleDataEvent(@Nonnull Ref<EntityStore> ref,
                                @Nonnull Store<EntityStore> store,
                                @Nonnull SettingsData data) {
        // Checked first so that closing never saves anything.
        if ("close".equals(data.action)) {
            close();
            return;
        }

        // A submission without a zoom label is ignored entirely: nothing is saved and the page
        // stays open.
        if (data.zoom != null && !data.zoom.isBlank()) {
            WayfinderConfig generalConfig = plugin.getConfigStorage().getGeneralConfig();
            // An unknown label gives null, and the stored zoom is then left unchanged.
            Integer zoomValue = generalConfig.getZoomValue(data.zoom);
            // Each missing field keeps the player's current setting rather than becoming false.
            boolean newVisible = data.visible != null ? data.visible : config.isVisible();
            // Compared before setVisible runs, because after it the old and new values would
            // always match.
            boolean visibilityChanged = newVisible != config.isVisible();
            MapCorner newCorner = data.corner != null ? MapCorner.fromString(data.corner) : config.getCorner();
            boolean cornerChanged = newCorner != config.getCorner();
            boolean newShowHostileMobs = data.hostileMobs != null ? data.hostileMobs : config.isShowHostileMobs();
            boolean newRotate = data.rotate != null ? data.rotate : config.isRotateWithPlayer();

            // Update config
            if (zoomValue != null) {
                config.setZoom(zoomValue);
            }
            config.setVisible(newVisible);
            config.setCorner(newCorner);
            config.setRotateWithPlayer(newRotate);

            // Only save hostile mob settings if feature is enabled on server
            if (generalConfig.isEnableHostileMobTracking()) {
                config.setShowHostileMobs(newShowHostileMobs);
                // Only save color if it differs from server default
                String newColor = data.hostileColor;
                // Example: server colour "#FF0000" and submitted "#ff0000" match ignoring case, so
                // null is stored and build later shows whatever the server colour is.
                if (newColor != null && newColor.equalsIgnoreCase(generalConfig.getHostileMobColor())) {
                    newColor = null;
                }
                config.setHostileMobColor(newColor);
            }

            // The returned future is not awaited, so the minimap update below can run before the
            // write finishes.
            plugin.getConfigStorage().savePlayerConfig(playerUuid, config);

            // Handle visibility change
            if (visibilityChanged) {
                // Only a change in visibility shows or hides the minimap, and hiding skips any
                // rebuild.
                if (newVisible) {
                    MinimapTracker.showMinimap(playerRef, playerUuid, config);
                } else {
                    MinimapTracker.hideMinimap(playerRef, playerUuid);
                }
            } else if (newVisible && MinimapTracker.hasActiveMinimap(playerUuid)) {
                // Rebuild to apply the new settings
                MinimapTracker.rebuildMinimap(playerRef, playerUuid, config);
            }

            close();
        }
    }

    /**
     * Event data from the settings form.
     */
    public static class SettingsData {
        /**
         * These keys must match the ones sent by build's bindings: "Action" from the close button,
         * the "@" keys from the apply button.
         */
        public static final BuilderCodec<SettingsData> CODEC = BuilderCodec.builder(SettingsData.class, SettingsData::new)
            .addField(new KeyedCodec<>("Action", Codec.STRING),
                (data, s) -> data.action = s, data -> data.action)
            .addField(new KeyedCodec<>("@Zoom", Codec.STRING),
                (data, s) -> data.zoom = s, data -> data.zoom)
            .addField(new KeyedCodec<>("@Visible", Codec.BOOLEAN),
                (data, b) -> data.visible = b, data -> data.visible)
            .addField(new KeyedCodec<>("@HostileMobs", Codec.BOOLEAN),
                (data, b) -> data.hostileMobs = b, data -> data.hostileMobs)
            .addField(new KeyedCodec<>("@HostileColor", Codec.STRING),
                (data, s) -> data.hostileColor = s, data -> data.hostileColor)
            .addField(new KeyedCodec<>("@Corner", Codec.STRING),
                (data, s) -> data.corner = s, data -> data.corner)
            .addField(new KeyedCodec<>("@Rotate", Codec.BOOLEAN),
                (data, b) -> data.rotate = b, data -> data.rotate)
            .build();

        private String action;
        private String zoom;
        /**
         * Boolean wrappers let an absent field stay null, which handleDataEvent treats as "keep
         * current" instead of false.
         */
        private Boolean visible;
        private Boolean hostileMobs;
        private String hostileColor;
        private String corner;
        private Boolean rotate;
    }
}
