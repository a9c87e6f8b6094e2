/*
 * Keeps at most one minimap HUD per player UUID in a static concurrent map and attaches it to the
 * player through MultipleHUD. Showing and rebuilding follow the same steps: stop any HUD already
 * stored for that UUID, build a new one from the player's settings and the plugin's general
 * config, store it, and then attach and start it only if the player's entity reference is valid
 * and has a Player component. Hiding removes the entry, stops the HUD and clears it, while stopAll
 * stops every stored HUD and empties the map.
 */
package com.lordebex.wayfinder.tracker;

import com.buuz135.mhud.MultipleHUD;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.lordebex.wayfinder.WayfinderPlugin;
import com.lordebex.wayfinder.config.PlayerConfig;
import com.lordebex.wayfinder.config.WayfinderConfig;
import com.lordebex.wayfinder.hud.MinimapHud;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MinimapTracker {
    private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

    /**
     * Shared by all the static methods and safe to touch from several threads; an entry can exist
     * for a HUD that was never attached or started.
     */
    private static final ConcurrentHashMap<UUID, MinimapHud> activeMinimaps = new ConcurrentHashMap<>();

    public static void showMinimap(
        @Nonnull PlayerRef playerRef,
        @Nonnull UUID playerUuid,
        @Nonnull PlayerConfig config
    ) {
        MinimapHud existing = activeMinimaps.get(playerUuid);
        if (existing != null) {
            existing.stop();
        }

        WayfinderConfig generalConfig = WayfinderPlugin.getInstance().getConfigStorage().getGeneralConfig();
        MinimapHud hud = new MinimapHud(playerRef, config, generalConfig);
        // The new HUD is stored before the entity check, so with an invalid reference or no Player
        // component hasActiveMinimap still returns true, yet updates never start.
        activeMinimaps.put(playerUuid, hud);

        Ref<EntityStore> ref = playerRef.getReference();
        if (ref != null && ref.isValid()) {
            Store<EntityStore> store = ref.getStore();
            Player player = store.getComponent(ref, Player.getComponentType());
            if (player != null) {
                // rebuildMinimap registers under this same key.
                MultipleHUD.getInstance().setCustomHud(player, playerRef, "WayfinderMapHud", hud);
                hud.startUpdates();
                LOGGER.atInfo().log("Showed minimap for player %s", playerUuid);
            }
        }
    }

    public static void hideMinimap(@Nonnull PlayerRef playerRef, @Nonnull UUID playerUuid) {
        // The entry is removed rather than read, so hasActiveMinimap returns false afterwards; the
        // message below is logged even when no HUD was stored.
        MinimapHud hud = activeMinimaps.remove(playerUuid);
        if (hud != null) {
            hud.stop();
            hud.clear();
        }
        LOGGER.atInfo().log("Hid minimap for player %s", playerUuid);
    }

    public static boolean hasActiveMinimap(@Nonnull UUID playerUuid) {
        return activeMinimaps.containsKey(playerUuid);
    }

    @Nullable
    public static MinimapHud getMinimap(@Nonnull UUID playerUuid) {
        return activeMinimaps.get(playerUuid);
    }

    public static void rebuildMinimap(
        @Nonnull PlayerRef playerRef,
        @Nonnull UUID playerUuid,
        @Nonnull PlayerConfig config
    ) {
        // Same steps as showMinimap; only the log message differs.
        MinimapHud existing = activeMinimaps.get(playerUuid);
        if (existing != null) {
            existing.stop();
        }

        WayfinderConfig generalConfig = WayfinderPlugin.getInstance().getConfigStorage().getGeneralConfig();
        MinimapHud hud = new MinimapHud(playerRef, config, generalConfig);
        activeMinimaps.put(playerUuid, hud);

        Ref<EntityStore> ref = playerRef.getReference();
        if (ref != null && ref.isValid()) {
            Store<EntityStore> store = ref.getStore();
            Player player = store.getComponent(ref, Player.getComponentType());
            if (player != null) {
                MultipleHUD.getInstance().setCustomHud(player, playerRef, "WayfinderMapHud", hud);
                hud.startUpdates();
                LOGGER.atInfo().log("Rebuilt minimap for player %s", playerUuid);
            }
        }
    }

    public static void stopAll() {
        // HUDs here are stopped but, unlike in hideMinimap, not cleared.
        activeMinimaps.values().forEach(MinimapHud::stop);
        activeMinimaps.clear();
        LOGGER.atInfo().log("Stopped all active minimaps");
    }
}
