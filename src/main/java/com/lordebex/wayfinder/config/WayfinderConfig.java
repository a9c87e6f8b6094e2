/*
 * Holds the settings for a map overlay and for tracking hostile NPCs on it, and serializes them
 * through CODEC, which maps each named key to a field. Zoom is stored as labelled integer levels,
 * and the default zoom is a label that is looked up in that map. NPC types are a set of exact
 * names and patterns with a leading or trailing '*'; isHostileNpcType tries an exact set lookup
 * first and then tests each entry through matchesWildcard. Getters replace null or non-positive
 * stored values with defaults, and some setters clamp their input. CODEC assigns decoded values to
 * the fields directly, so those setter clamps do not apply to them.
 */
package com.lordebex.wayfinder.config;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.KeyedCodec;
import com.hypixel.hytale.codec.builder.BuilderCodec;
import com.hypixel.hytale.codec.codecs.map.MapCodec;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Configuration for the Wayfinder mod.
 */
public class WayfinderConfig {

    /**
     * Each append pairs a key with a lambda that writes the field and one that reads it. A null
     * ZoomLevels or HostileNpcTypes value is replaced with the default collection on decode. The
     * type set is written back as a sorted array, so the output order stays stable even though
     * HashSet iteration order is not. On decode, duplicate array entries collapse in the HashSet.
     */
    public static final BuilderCodec<WayfinderConfig> CODEC = BuilderCodec.builder(
            WayfinderConfig.class, WayfinderConfig::new
    )
            // Zoom levels as a map of label -> value
            .append(new KeyedCodec<>("ZoomLevels", new MapCodec<>(Codec.INTEGER, LinkedHashMap::new, false)),
                    (config, zoomLevels) -> config.zoomLevels = zoomLevels != null ? zoomLevels : createDefaultZoomLevels(),
                    config -> config.zoomLevels).add()
            .append(new KeyedCodec<>("DefaultZoom", Codec.STRING),
                    (config, value) -> config.defaultZoom = value,
                    config -> config.defaultZoom).add()
            .append(new KeyedCodec<>("DefaultCorner", MapCorner.CODEC),
                    (config, value) -> config.defaultCorner = value,
                    config -> config.defaultCorner).add()
            .append(new KeyedCodec<>("UpdateIntervalMs", Codec.INTEGER),
                    (config, value) -> config.updateIntervalMs = value,
                    config -> config.updateIntervalMs).add()
            .append(new KeyedCodec<>("InitialDelayMs", Codec.INTEGER),
                    (config, value) -> config.initialDelayMs = value,
                    config -> config.initialDelayMs).add()
            .append(new KeyedCodec<>("AutoShowOnJoin", Codec.BOOLEAN),
                    (config, value) -> config.autoShowOnJoin = value,
                    config -> config.autoShowOnJoin).add()
            // Hostile NPC tracking settings
            .append(new KeyedCodec<>("EnableHostileMobTracking", Codec.BOOLEAN),
                    (config, value) -> config.enableHostileMobTracking = value,
                    config -> config.enableHostileMobTracking).add()
            .append(new KeyedCodec<>("HostileMobColor", Codec.STRING),
                    (config, value) -> config.hostileMobColor = value,
                    config -> config.hostileMobColor).add()
            .append(new KeyedCodec<>("HostileMobRange", Codec.INTEGER),
                    (config, value) -> config.hostileMobRange = value,
                    config -> config.hostileMobRange).add()
            .append(new KeyedCodec<>("HostileNpcTypes", Codec.STRING_ARRAY),
                    (config, value) -> config.hostileNpcTypes = value != null ? new HashSet<>(Arrays.asList(value)) : createDefaultHostileTypes(),
                    config -> config.hostileNpcTypes.stream().sorted().toArray(String[]::new)).add()
            .append(new KeyedCodec<>("UseHostileList", Codec.BOOLEAN),
                    (config, value) -> config.useHostileList = value,
                    config -> config.useHostileList).add()
            .build();

    /**
     * A new instance starts with these values before CODEC assigns any decoded ones.
     */
    private Map<String, Integer> zoomLevels = createDefaultZoomLevels();
    /**
     * This must match a key in zoomLevels, or getDefaultZoomValue falls back to 2.
     */
    private String defaultZoom = "Medium";
    private MapCorner defaultCorner = MapCorner.TopLeft;
    private int updateIntervalMs = 500;
    private int initialDelayMs = 500;
    private boolean autoShowOnJoin = true;

    // Hostile NPC tracking settings
    private boolean enableHostileMobTracking = true;
    private String hostileMobColor = "#ff3333"; // Default: bright red
    /**
     * The setter clamps this to 8..128, and the getter turns a non-positive value into 48.
     */
    private int hostileMobRange = 48; // Max tracking distance in blocks
    private Set<String> hostileNpcTypes = createDefaultHostileTypes();
    private boolean useHostileList = true; // true = use list, false = track all NPCs

    // Default NPC type patterns treated as hostile; '*' acts as a wildcard
    private static Set<String> createDefaultHostileTypes() {
        // Each entry starting or ending with '*' is a pattern for matchesWildcard; the others only
        // match through an exact set lookup. "Trork_*" does not cover "Wolf_Trork_Grunt", because
        // it is a prefix match, so that family needs its own entry.
        Set<String> defaults = new HashSet<>();

        defaults.add("*_Void");
        defaults.add("Ghoul");
        defaults.add("Shadow_Knight");

        defaults.add("Hound_Bleached");
        defaults.add("Horse_Skeleton*");
        defaults.add("Skeleton*");

        defaults.add("Trork_*");
        defaults.add("Wolf_Trork_*");

        defaults.add("Goblin_*");
        defaults.add("Outlander_*");
        defaults.add("Wolf_Outlander_*");

        defaults.add("Scarak_*");
        defaults.add("Dungeon_Scarak_*");

        defaults.add("Dragon_*");
        defaults.add("Golem_Guardian_*");

        defaults.add("Bear_*");
        defaults.add("Wolf_Black");
        defaults.add("Wolf_White");
        defaults.add("Hyena");
        defaults.add("Spider*");
        defaults.add("Snake_*");
        defaults.add("Scorpion");
        defaults.add("Crocodile");
        defaults.add("Boar");
        defaults.add("Warthog");

        defaults.add("Piranha*");
        defaults.add("Shark_*");
        defaults.add("Eel_*");

        return defaults;
    }

    private static Map<String, Integer> createDefaultZoomLevels() {
        // LinkedHashMap keeps the order Close, Medium, Far, which is the order getZoomLabel
        // searches in.
        Map<String, Integer> defaults = new LinkedHashMap<>();
        defaults.put("Close", 1);
        defaults.put("Medium", 2);
        defaults.put("Far", 4);
        return defaults;
    }

    @Nonnull
    public Map<String, Integer> getZoomLevels() {
        // The stored map itself is returned, so a caller's changes to it alter this config.
        return zoomLevels;
    }

    public void setZoomLevels(@Nonnull Map<String, Integer> zoomLevels) {
        this.zoomLevels = zoomLevels;
    }

    @Nonnull
    public String getDefaultZoom() {
        return defaultZoom;
    }

    /**
     * Gets the actual integer value of the default zoom level.
     */
    public int getDefaultZoomValue() {
        Integer value = zoomLevels.get(defaultZoom);
        // With the default map, "Medium" gives 2 and "Far" gives 4; a label missing from the map,
        // such as "Huge", gives 2.
        return value != null ? value : 2; // Fallback to 2 (Medium equivalent)
    }

    public void setDefaultZoom(@Nonnull String defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    @Nonnull
    public MapCorner getDefaultCorner() {
        // A null field is reported as TopLeft.
        return defaultCorner != null ? defaultCorner : MapCorner.TopLeft;
    }

    public void setDefaultCorner(@Nonnull MapCorner defaultCorner) {
        this.defaultCorner = defaultCorner;
    }

    public int getUpdateIntervalMs() {
        return updateIntervalMs;
    }

    public void setUpdateIntervalMs(int updateIntervalMs) {
        // A request of 10 ms is stored as 50 ms, and 500 ms is kept as given.
        this.updateIntervalMs = Math.max(50, updateIntervalMs); // Min 50ms
    }

    public int getInitialDelayMs() {
        return initialDelayMs;
    }

    public void setInitialDelayMs(int initialDelayMs) {
        // Negative delays are stored as 0.
        this.initialDelayMs = Math.max(0, initialDelayMs); // Min 0ms
    }

    public boolean isAutoShowOnJoin() {
        return autoShowOnJoin;
    }

    public void setAutoShowOnJoin(boolean autoShowOnJoin) {
        this.autoShowOnJoin = autoShowOnJoin;
    }

    /**
     * Gets zoom value by label name.
     */
    @Nullable
    public Integer getZoomValue(@Nonnull String label) {
        // Returns null for a label that is not in the map; the lookup is case-sensitive.
        return zoomLevels.get(label);
    }

    /**
     * Gets zoom label by value.
     */
    @Nullable
    public String getZoomLabel(int zoomValue) {
        // Entries are searched in map order, so if two labels share a value, the first one wins.
        // The Integer is unboxed, so this is a numeric comparison.
        for (Map.Entry<String, Integer> entry : zoomLevels.entrySet()) {
            if (entry.getValue() == zoomValue) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Checks if a zoom value is valid.
     */
    public boolean isValidZoom(int zoomValue) {
        // The int is boxed, and map values are compared with equals.
        return zoomLevels.containsValue(zoomValue);
    }

    // === Hostile NPC Tracking Getters/Setters ===

    public boolean isEnableHostileMobTracking() {
        return enableHostileMobTracking;
    }

    public void setEnableHostileMobTracking(boolean enableHostileMobTracking) {
        this.enableHostileMobTracking = enableHostileMobTracking;
    }

    @Nonnull
    public String getHostileMobColor() {
        // A null field yields the same red default as the initializer.
        return hostileMobColor != null ? hostileMobColor : "#ff3333";
    }

    public void setHostileMobColor(@Nonnull String hostileMobColor) {
        this.hostileMobColor = hostileMobColor;
    }

    public int getHostileMobRange() {
        // A stored 0 or a negative range is reported as 48.
        return hostileMobRange > 0 ? hostileMobRange : 48;
    }

    public void setHostileMobRange(int hostileMobRange) {
        // 200 becomes 128, 3 becomes 8, and 48 is kept.
        this.hostileMobRange = Math.max(8, Math.min(128, hostileMobRange)); // Clamp 8-128 blocks
    }

    @Nonnull
    public Set<String> getHostileNpcTypes() {
        // When the field is null, a fresh default set is built on each call and is not stored.
        return hostileNpcTypes != null ? hostileNpcTypes : createDefaultHostileTypes();
    }

    public void setHostileNpcTypes(@Nonnull Set<String> hostileNpcTypes) {
        this.hostileNpcTypes = hostileNpcTypes;
    }

    /**
     * Checks if an NPC type is in the hostile list.
     * Supports wildcards: "*_Void" matches "Incarnation_Void", "Guardian_Void", etc.
     */
    public boolean isHostileNpcType(@Nonnull String npcType) {
        // Unlike getHostileNpcTypes, a null set matches nothing here instead of falling back to
        // the defaults.
        if (hostileNpcTypes == null) return false;

        // Check exact match first
        if (hostileNpcTypes.contains(npcType)) return true;

        // Check wildcard patterns
        for (String pattern : hostileNpcTypes) {
            // Every entry is tested, but only entries with a leading or trailing '*' can match
            // here. "Goblin_Scrapper" matches through "Goblin_*".
            if (matchesWildcard(npcType, pattern)) return true;
        }

        return false;
    }

    /**
     * Matches NPC type against wildcard pattern.
     * Examples:
     *   "*_Void" matches "Incarnation_Void" (ends with)
     *   "Goblin_*" matches "Goblin_Scrapper" (starts with)
     *   "*_Shaman*" matches "Goblin_Shaman_Caster" (contains)
     */
    private boolean matchesWildcard(@Nonnull String npcType, @Nonnull String pattern) {
        boolean startsWithWildcard = pattern.startsWith("*");
        boolean endsWithWildcard = pattern.endsWith("*");

        // The length check keeps a lone "*" out of this branch. It then takes the suffix branch
        // with an empty suffix, which matches every type. "**" passes this check with an empty
        // middle, and that also matches everything.
        if (startsWithWildcard && endsWithWildcard && pattern.length() > 1) {
            // Contains pattern: *_Shaman*
            String middle = pattern.substring(1, pattern.length() - 1);
            return npcType.contains(middle);
        } else if (startsWithWildcard) {
            // Ends with pattern: *_Void
            String suffix = pattern.substring(1);
            // "*_Void" gives the suffix "_Void", so "Incarnation_Void" matches but "Void_Spawn"
            // does not.
            return npcType.endsWith(suffix);
        } else if (endsWithWildcard) {
            // Starts with pattern: Goblin_*
            String prefix = pattern.substring(0, pattern.length() - 1);
            // "Skeleton*" gives the prefix "Skeleton", so both "Skeleton" and "Skeleton_Archer"
            // match.
            return npcType.startsWith(prefix);
        }

        // Here the pattern has no '*' at either end, and a '*' in the middle is taken literally.
        // Such names only match through the exact lookup in isHostileNpcType.
        return false;
    }

    public boolean isUseHostileList() {
        return useHostileList;
    }

    public void setUseHostileList(boolean useHostileList) {
        this.useHostileList = useHostileList;
    }
}
