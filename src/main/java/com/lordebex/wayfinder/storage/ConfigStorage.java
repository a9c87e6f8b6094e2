package com.lordebex.wayfinder.storage;

import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.codec.util.RawJsonReader;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.util.BsonUtil;
import com.lordebex.wayfinder.config.PlayerConfig;
import com.lordebex.wayfinder.config.WayfinderConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * Handles persistent storage of Wayfinder configuration.
 * Stores general config and per-player settings as JSON using Hytale's codec system.
 */
public class ConfigStorage {

    private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

    private final Path dataDirectory;
    private final Path playersDirectory;
    private final Path configPath;
    /**
     * Null until init runs, so init must come before getGeneralConfig or getPlayerConfig.
     */
    private WayfinderConfig config;

    /** Set when init failed, so the defaults in memory are not saved over the administrator's config. */
    private boolean configLoadFailed;

    // Cache of player configs
    private final Map<UUID, PlayerConfig> playerConfigCache = new ConcurrentHashMap<>();

    public ConfigStorage(@Nonnull Path dataDirectory) {
        this.dataDirectory = dataDirectory;
        this.playersDirectory = dataDirectory.resolve("players");
        this.configPath = dataDirectory.resolve("config.json");
    }

    /**
     * Initialize storage, loading or creating general config.
     */
    public void init() {
        try {
            Files.createDirectories(dataDirectory);
            Files.createDirectories(playersDirectory);

            if (Files.exists(configPath)) {
                this.config = RawJsonReader.readSync(configPath, WayfinderConfig.CODEC, LOGGER);
                LOGGER.atInfo().log("Loaded Wayfinder config");
            } else {
                this.config = new WayfinderConfig();
                // The write is not awaited during init.
                saveGeneralConfig();
                LOGGER.atInfo().log("Created default Wayfinder config");
            }
        } catch (Exception e) {
            LOGGER.atSevere().withCause(e).log("Failed to initialize config storage");
            // After any startup failure the defaults stay in memory only and are never written.
            this.config = new WayfinderConfig();
            this.configLoadFailed = true;
        }
    }

    /**
     * Get the general config.
     */
    @Nonnull
    public WayfinderConfig getGeneralConfig() {
        return config;
    }

    /**
     * Save the general config.
     */
    public CompletableFuture<Void> saveGeneralConfig() {
        return BsonUtil.writeDocument(configPath, WayfinderConfig.CODEC.encode(config, new ExtraInfo()));
    }

    /**
     * Get a player's config, creating default if not exists.
     */
    @Nonnull
    public PlayerConfig getPlayerConfig(@Nonnull UUID playerUuid) {
        // Check cache first
        PlayerConfig cached = playerConfigCache.get(playerUuid);
        // The cached object is mutable and shared, so changes made by callers are visible to every
        // later caller.
        if (cached != null) {
            return cached;
        }

        // Try to load from file
        Path playerFile = playersDirectory.resolve(playerUuid.toString() + ".json");
        PlayerConfig playerConfig;

        try {
            if (Files.exists(playerFile)) {
                playerConfig = RawJsonReader.readSync(playerFile, PlayerConfig.CODEC, LOGGER);
                LOGGER.atFine().log("Loaded config for player %s", playerUuid);
            } else {
                // Create default config
                playerConfig = new PlayerConfig(playerUuid.toString());
                // A new player starts from the server's default zoom value and corner.
                playerConfig.setZoom(config.getDefaultZoomValue());
                playerConfig.setCorner(config.getDefaultCorner());
            }
        } catch (Exception e) {
            // An unreadable file falls back to defaults. Those defaults are not cached, so the file
            // is read again on the next call and is overwritten only by an explicit save.
            LOGGER.atWarning().withCause(e).log("Failed to load config for player %s", playerUuid);
            playerConfig = new PlayerConfig(playerUuid.toString());
            playerConfig.setZoom(config.getDefaultZoomValue());
            playerConfig.setCorner(config.getDefaultCorner());
            return playerConfig;
        }

        // Cache and return
        playerConfigCache.put(playerUuid, playerConfig);
        return playerConfig;
    }

    /**
     * Save a player's config.
     */
    public CompletableFuture<Void> savePlayerConfig(@Nonnull UUID playerUuid, @Nonnull PlayerConfig playerConfig) {
        // Update cache
        playerConfigCache.put(playerUuid, playerConfig);

        // Save to file
        Path playerFile = playersDirectory.resolve(playerUuid.toString() + ".json");
        // The write is asynchronous. Only saveAll waits for it to finish.
        return BsonUtil.writeDocument(playerFile, PlayerConfig.CODEC.encode(playerConfig, new ExtraInfo()));
    }

    /**
     * Called when a player leaves to save their cached config.
     */
    public void onPlayerLeave(@Nonnull UUID playerUuid) {
        // Only players whose config has been loaded or saved during this run are written.
        PlayerConfig playerConfig = playerConfigCache.get(playerUuid);
        if (playerConfig != null) {
            savePlayerConfig(playerUuid, playerConfig);
        }
    }

    /**
     * Save the general config and all cached player configs.
     */
    public void saveAll() {
        // Save general config, unless it failed to load
        if (!configLoadFailed) {
            saveGeneralConfig().join();
        }

        // Save all player configs
        for (Map.Entry<UUID, PlayerConfig> entry : playerConfigCache.entrySet()) {
            savePlayerConfig(entry.getKey(), entry.getValue()).join();
        }
        LOGGER.atInfo().log("Saved all configs");
    }
}
