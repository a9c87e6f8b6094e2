/*
 * Connects the Wayfinder minimap to the server lifecycle. The constructor records the static
 * instance. Setup creates and initializes the config storage, registers the /wayfinder command
 * collection, and subscribes to player-ready and player-disconnect events. On ready, the minimap
 * is shown only when the general auto-show setting is on and the player's saved config is visible.
 * On disconnect, the player's UUID is handed to the storage. Shutdown stops all trackers and then
 * saves every config. The storage field is assigned in setup, so the getter and both event
 * handlers depend on setup having run first.
 */
package com.lordebex.wayfinder;

import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.event.events.player.PlayerDisconnectEvent;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.lordebex.wayfinder.commands.WayfinderCommand;
import com.lordebex.wayfinder.config.PlayerConfig;
import com.lordebex.wayfinder.storage.ConfigStorage;
import com.lordebex.wayfinder.tracker.MinimapTracker;

import java.util.UUID;
import java.util.logging.Level;

import javax.annotation.Nonnull;

/**
 * Wayfinder - Minimap plugin for Hytale.
 */
public class WayfinderPlugin extends JavaPlugin {

    /**
     * Assigned in the constructor, so getInstance returns the last constructed plugin, or null
     * before any plugin has been constructed.
     */
    private static WayfinderPlugin instance;

    private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

    private ConfigStorage configStorage;

    public WayfinderPlugin(@Nonnull JavaPluginInit init) {
        super(init);
        instance = this;
        LOGGER.atInfo().log("Wayfinder v" + this.getManifest().getVersion().toString() + " loading...");
    }

    @Override
    protected void setup() {
        LOGGER.atInfo().log("Setting up Wayfinder...");

        // Initialize config storage
        this.configStorage = new ConfigStorage(this.getDataDirectory());
        // Storage is initialized before the command and the event handlers are registered, since
        // all of them read player configs from it.
        this.configStorage.init();

        // Register command
        this.getCommandRegistry().registerCommand(new WayfinderCommand(this));

        // Auto-show the minimap when players become ready
        this.getEventRegistry().registerGlobal(PlayerReadyEvent.class, this::onPlayerReady);

        // Save a player's settings when they leave
        this.getEventRegistry().registerGlobal(PlayerDisconnectEvent.class,
                event -> this.configStorage.onPlayerLeave(event.getPlayerRef().getUuid()));

        LOGGER.atInfo().log("Wayfinder setup complete. Commands: /wayfinder, /wf");
    }

    private void onPlayerReady(@Nonnull PlayerReadyEvent event) {
        Player player = event.getPlayer();
        // Each missing piece (player, world, player ref) ends the handler silently. The minimap is
        // not shown, and nothing here retries it.
        if (player == null) return;

        World world = player.getWorld();
        if (world == null) return;

        PlayerRef playerRef = player.getPlayerRef();
        if (playerRef == null) return;

        UUID playerUuid = player.getUuid();

        // Check if auto-show on join is enabled in general config
        if (!this.configStorage.getGeneralConfig().isAutoShowOnJoin()) {
            return;
        }

        // Get player's saved config and auto-show if visible
        PlayerConfig playerConfig = this.configStorage.getPlayerConfig(playerUuid);
        if (playerConfig.isVisible()) {
            // The tracker call is queued on the world's executor rather than run inline.
            // Exceptions are caught and logged as warnings, so a failure for one player stays
            // inside that task.
            world.execute(() -> {
                try {
                    MinimapTracker.showMinimap(playerRef, playerUuid, playerConfig);
                    LOGGER.atInfo().log("Auto-showed minimap for player %s", playerUuid);
                } catch (Exception e) {
                    LOGGER.atWarning().withCause(e).log("Failed to auto-show minimap for player %s", playerUuid);
                }
            });
        }
    }

    @Override
    protected void start() {
        this.getLogger().at(Level.INFO).log("Wayfinder started");
    }

    @Override
    protected void shutdown() {
        // Stop all active trackers
        MinimapTracker.stopAll();
        this.configStorage.saveAll();
        this.getLogger().at(Level.INFO).log("Wayfinder shutdown");
    }

    /**
     * Returns null if called before setup has assigned the storage.
     */
    @Nonnull
    public ConfigStorage getConfigStorage() {
        return this.configStorage;
    }

    @Nonnull
    public static WayfinderPlugin getInstance() {
        return instance;
    }
}
