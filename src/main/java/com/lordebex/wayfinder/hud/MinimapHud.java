package com.lordebex.wayfinder.hud;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.math.vector.Vector3d;
import com.hypixel.hytale.math.vector.Vector3f;
import com.hypixel.hytale.protocol.packets.worldmap.MapImage;
import com.hypixel.hytale.server.core.asset.type.attitude.Attitude;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.hud.CustomUIHud;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.ui.Anchor;
import com.hypixel.hytale.server.core.ui.Value;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.universe.world.worldmap.WorldMapManager;
import com.hypixel.hytale.server.core.util.TargetUtil;
import com.hypixel.hytale.server.npc.entities.NPCEntity;
import com.hypixel.hytale.server.npc.role.Role;
import com.hypixel.hytale.server.npc.role.support.WorldSupport;
import com.lordebex.wayfinder.config.MapCorner;
import com.lordebex.wayfinder.config.PlayerConfig;
import com.lordebex.wayfinder.config.WayfinderConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * A minimap HUD that displays the player's surroundings using a 40x40 pixel grid.
 *
 * Each pixel's Background color is set individually.
 * Updates both map pixels and UI elements at the configured update interval.
 * Sampling is done on the world thread.
 *
 * The minimap can be rotated so that "up" is always the direction the player is facing,
 * similar to a compass or GPS overlay. This can be toggled in the player settings.
 */
public class MinimapHud extends CustomUIHud {

    private static final HytaleLogger LOGGER = HytaleLogger.forEnclosingClass();

    private static final int GRID_SIZE = 40;

    /** Per-player configuration (corner position, zoom) */
    private final PlayerConfig playerConfig;

    /** General plugin configuration (update timing, hostile mob settings) */
    private final WayfinderConfig generalConfig;

    /**
     * Shared by every minimap instance, so all timer callbacks run one at a time on this one
     * thread. Daemon, so it does not keep the JVM alive.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "Wayfinder-Scheduler");
        t.setDaemon(true);
        return t;
    });

    private ScheduledFuture<?> updateTask;

    /**
     * Written from the world thread and the scheduler thread and read on both, hence volatile.
     * Nothing shown sets it back to true, so a stopped HUD stays stopped.
     */
    private volatile boolean running = true;

    private volatile boolean gridBuilt = false;

    private volatile int currentGridSize = 0;

    private volatile int currentZoom = 1;

    private volatile int lastX = Integer.MIN_VALUE;
    private volatile int lastZ = Integer.MIN_VALUE;

    /**
     * Last color sent for each cell, indexed gridY * GRID_SIZE + gridX, so only cells whose color
     * changed are sent again. It is cleared when the HUD is rebuilt, as the new layout shows none.
     */
    private final String[] lastColors = new String[GRID_SIZE * GRID_SIZE];

    /** Set when a cell was drawn before its chunk image was loaded, so the next update redraws the map. */
    private volatile boolean imagesPending = false;

    private volatile boolean initialBuildLogged = false;

    public MinimapHud(@Nonnull PlayerRef playerRef, @Nonnull PlayerConfig playerConfig, @Nonnull WayfinderConfig generalConfig) {
        super(playerRef);
        this.playerConfig = playerConfig;
        this.generalConfig = generalConfig;
    }

    @Override
    protected void build(@Nonnull UICommandBuilder builder) {
        builder.append("Hud/WayfinderMinimap.ui");

        MapCorner corner = playerConfig.getCorner();
        applyCornerAnchor(builder, corner);

        gridBuilt = true;
        currentGridSize = GRID_SIZE;
        // Zoom is captured here, so a changed zoom setting only takes effect on the next build.
        currentZoom = playerConfig.getZoom();

        // build may run again on each rebuild, but the load message is logged once per instance.
        if (!initialBuildLogged) {
            initialBuildLogged = true;
            LOGGER.atInfo().log("Minimap with %dx%d pixel grid loaded (zoom: %d, corner: %s)",
                    currentGridSize, currentGridSize, currentZoom, corner.getDisplayName());
        }

        // Forces the next update to redraw the map even if the player has not moved.
        lastX = Integer.MIN_VALUE;
        lastZ = Integer.MIN_VALUE;
        Arrays.fill(lastColors, null);
    }

    @Override
    public void show() {
        super.show();
        if (running && gridBuilt) {
            // A one-off update shortly after showing fills coordinates and map without waiting for
            // the next fixed-rate tick.
            scheduler.schedule(() -> {
                if (running) {
                    try {
                        updatePosition();
                    } catch (Exception e) {
                        LOGGER.atWarning().withCause(e).log("Failed to update position after rebuild");
                    }
                }
            }, 10, TimeUnit.MILLISECONDS);
        }
    }

    private void applyCornerAnchor(@Nonnull UICommandBuilder builder, @Nonnull MapCorner corner) {
        Anchor anchor = new Anchor();
        anchor.setWidth(Value.of(250));
        anchor.setHeight(Value.of(250));

        switch (corner) {
            case TopLeft:
                anchor.setLeft(Value.of(10));
                anchor.setTop(Value.of(10));
                break;
            case TopRight:
                anchor.setRight(Value.of(10));
                anchor.setTop(Value.of(10));
                break;
            case BottomLeft:
                anchor.setLeft(Value.of(10));
                anchor.setBottom(Value.of(10));
                break;
            case BottomRight:
                anchor.setRight(Value.of(10));
                anchor.setBottom(Value.of(10));
                break;
        }

        builder.setObject("#WayfinderMinimap.Anchor", anchor);
    }

    public void startUpdates() {
        LOGGER.atInfo().log("Starting minimap updates (interval: %dms)", generalConfig.getUpdateIntervalMs());

        updateTask = scheduler.scheduleAtFixedRate(
                () -> {
                    if (!running) {
                        return;
                    }

                    // Exceptions are caught because a task run by scheduleAtFixedRate that throws
                    // gets no further executions.
                    try {
                        updatePosition();
                    } catch (Exception e) {
                        LOGGER.atWarning().withCause(e).log("Minimap update failed");
                    }
                },
                generalConfig.getInitialDelayMs(),
                generalConfig.getUpdateIntervalMs(),
                TimeUnit.MILLISECONDS
        );
    }

    private void updatePosition() {
        if (!running) {
            return;
        }

        PlayerRef playerRef = getPlayerRef();
        if (playerRef == null || playerRef.getPacketHandler() == null) {
            stop();
            return;
        }

        Ref<EntityStore> ref = playerRef.getReference();
        if (ref == null || !ref.isValid()) {
            stop();
            return;
        }

        Store<EntityStore> store = ref.getStore();
        if (store == null) {
            stop();
            return;
        }

        World world = store.getExternalData().getWorld();
        if (world == null) {
            stop();
            return;
        }

        // Entity components and map images are read on the world thread. The running flag is
        // checked again because stop() may run between scheduling and execution.
        world.execute(() -> {
            if (!running) {
                return;
            }

            Player player = store.getComponent(ref, Player.getComponentType());
            if (player == null) {
                stop();
                return;
            }

            TransformComponent transform = player.getTransformComponent();
            // A missing transform skips only this tick. A missing player stops the HUD.
            if (transform == null) {
                return;
            }

            Vector3d position = transform.getPosition();
            Vector3f rotation = transform.getRotation();
            // The int cast truncates toward zero, so x = -0.7 shows as 0, while chunk lookups
            // below use floor.
            int currentX = (int) position.getX();
            int currentZ = (int) position.getZ();

            UICommandBuilder builder = new UICommandBuilder();

            String coords = String.format("X: %d  Y: %d  Z: %d",
                    currentX,
                    (int) position.getY(),
                    currentZ);
            builder.set("#WayfinderMinimap #CoordLabel.Text", coords);

            // Get yaw angle (horizontal facing direction in radians)
            float yawRadians = rotation.getYaw();
            // The int cast truncates before the modulo, and the second +360 step keeps negatives
            // in range. For example, -90.7 becomes -90, then 270, shown as "E".
            float yawDegrees = (float) Math.toDegrees(yawRadians);

            // Normalize to 0-360 range (0° = North)
            int degrees = ((int) yawDegrees % 360 + 360) % 360;
            String direction = getCardinalDirection(degrees);
            builder.set("#WayfinderMinimap #CompassLabel.Text", direction + " " + degrees + "°");

            // Collect hostile mob positions (if enabled)
            List<int[]> hostilePositions = null;
            if (generalConfig.isEnableHostileMobTracking() && playerConfig.isShowHostileMobs()) {
                hostilePositions = collectHostilePositions(store, ref, position);
            }

            // Check if we need to update map pixels (position changed or rotation changed)
            boolean rotationEnabled = playerConfig.isRotateWithPlayer();
            // With rotation on, the map is redrawn every tick even when standing still, because
            // yaw may have changed. With rotation off it is redrawn only when the block position
            // changes or a chunk image was still loading.
            if (gridBuilt && (rotationEnabled || imagesPending || currentX != lastX || currentZ != lastZ)) {
                imagesPending = false;
                updateMapPixels(builder, world, position, hostilePositions, yawRadians, rotationEnabled);
                lastX = currentX;
                lastZ = currentZ;
            }

            update(false, builder);
        });
    }

    private void updateMapPixels(@Nonnull UICommandBuilder builder,
                                 @Nonnull World world,
                                 @Nonnull Vector3d position,
                                 List<int[]> hostilePositions,
                                 float yawRadians,
                                 boolean rotationEnabled) {
        WorldMapManager mapManager = world.getWorldMapManager();
        // currentGridSize is 0 until build has run.
        if (mapManager == null || currentGridSize == 0) {
            return;
        }

        int playerX = (int) position.getX();
        int playerZ = (int) position.getZ();
        // With 40 cells, halfGrid is 20, so offsets run from -20 to 19 and the player sits at cell
        // (20,20), not the exact center.
        int halfGrid = currentGridSize / 2;

        // Get hostile mob color (from player config, or use general config default)
        String hostileColor = playerConfig.getHostileMobColor();
        if (hostileColor == null || hostileColor.isBlank()) {
            hostileColor = generalConfig.getHostileMobColor();
        }

        // Pre-compute rotation values once per update
        double cosYaw = rotationEnabled ? Math.cos(yawRadians) : 1.0;
        double sinYaw = rotationEnabled ? Math.sin(yawRadians) : 0.0;

        for (int gridY = 0; gridY < currentGridSize; gridY++) {
            for (int gridX = 0; gridX < currentGridSize; gridX++) {
                // Offset of this pixel from the grid center (in grid cells)
                double offsetX = gridX - halfGrid;
                double offsetY = gridY - halfGrid;

                int worldX, worldZ;
                if (rotationEnabled) {
                    // Rotate grid offsets by the player's yaw so the facing direction points up
                    double rotatedX = offsetX * cosYaw + offsetY * sinYaw;
                    double rotatedZ = -offsetX * sinYaw + offsetY * cosYaw;

                    // Convert to world coordinates (1 grid cell = currentZoom blocks)
                    worldX = playerX + (int) Math.round(rotatedX * currentZoom);
                    worldZ = playerZ + (int) Math.round(rotatedZ * currentZoom);
                } else {
                    // No rotation - simple grid-to-world mapping
                    worldX = playerX + (int) (offsetX * currentZoom);
                    worldZ = playerZ + (int) (offsetY * currentZoom);
                }

                // Get terrain color
                String hexColor;

                // Check if this pixel is a hostile mob
                boolean isHostile = false;
                // A mob cell takes precedence over terrain. Mobs whose grid position falls outside
                // 0..39 never match any cell.
                if (hostilePositions != null) {
                    for (int[] hostilePos : hostilePositions) {
                        // Convert hostile mob world position to grid position
                        double mobOffsetX = (hostilePos[0] - playerX) / (double) currentZoom;
                        double mobOffsetZ = (hostilePos[1] - playerZ) / (double) currentZoom;

                        int mobGridX, mobGridY;
                        if (rotationEnabled) {
                            // Apply the reverse rotation to find where the hostile appears on the rotated map
                            double rotatedMobX = mobOffsetX * cosYaw - mobOffsetZ * sinYaw;
                            double rotatedMobY = mobOffsetX * sinYaw + mobOffsetZ * cosYaw;
                            mobGridX = (int) Math.round(rotatedMobX) + halfGrid;
                            mobGridY = (int) Math.round(rotatedMobY) + halfGrid;
                        } else {
                            // Casting truncates toward zero. With zoom 2, a mob 1 block to the
                            // west (-0.5) maps to the player's own column.
                            mobGridX = (int) mobOffsetX + halfGrid;
                            mobGridY = (int) mobOffsetZ + halfGrid;
                        }

                        if (mobGridX == gridX && mobGridY == gridY) {
                            isHostile = true;
                            break;
                        }
                    }
                }

                if (isHostile) {
                    hexColor = hostileColor;
                } else {
                    // Sample terrain color (cached images only on world thread)
                    // Chunk coordinates (32 blocks per chunk)
                    int chunkX = (int) Math.floor(worldX / 32.0);
                    int chunkZ = (int) Math.floor(worldZ / 32.0);

                    MapImage image = mapManager.getImageIfInMemory(chunkX, chunkZ);
                    if (image != null && image.data != null && image.width > 0 && image.height > 0) {
                        // Java's % keeps the sign of the dividend, so the +32 maps negative
                        // coordinates into 0..31. For example, worldX -1 gives chunk -1 and local
                        // 31.
                        int localX = ((worldX % 32) + 32) % 32; // Handle negative coords
                        int localZ = ((worldZ % 32) + 32) % 32;

                        // Scales block position to the image resolution, which need not be 32. For
                        // example, local 31 in a 16-pixel-wide image gives pixel 15.
                        int imgX = (localX * image.width) / 32;
                        int imgZ = (localZ * image.height) / 32;

                        imgX = Math.max(0, Math.min(image.width - 1, imgX));
                        imgZ = Math.max(0, Math.min(image.height - 1, imgZ));

                        int pixelIndex = imgZ * image.width + imgX;
                        if (pixelIndex >= 0 && pixelIndex < image.data.length) {
                            hexColor = rgbaToHex(image.data[pixelIndex]);
                        } else {
                            hexColor = "#2a4a2a"; // Default dark green
                        }
                    } else {
                        // Until the chunk image is loaded the cell shows the default color. It
                        // picks up the loaded image on the next redraw.
                        hexColor = "#2a4a2a"; // Default dark green
                        imagesPending = true;

                        // Queue async load for next update
                        mapManager.getImageAsync(chunkX, chunkZ);
                    }
                }

                // Only update pixel if color changed
                int colorIndex = gridY * currentGridSize + gridX;
                if (!hexColor.equals(lastColors[colorIndex])) {
                    lastColors[colorIndex] = hexColor;

                    // Pixel ID: P + two base36 chars for x + two base36 chars for y
                    String pixelId = "P" + toBase36Pair(gridX) + toBase36Pair(gridY);
                    // Cell IDs must match the element names in the layout file. For example, gridX
                    // 12 and gridY 37 give "P0c11".
                    builder.set("#WayfinderMinimap #MapGrid #" + pixelId + ".Background", hexColor);
                }
            }
        }
    }

    private char toBase36Char(int value) {
        if (value < 10) return (char) ('0' + value);
        return (char) ('a' + (value - 10));
    }

    /**
     * Always returns two characters, which holds for values up to 1295 (36 * 36 - 1). For example,
     * 39 gives high 1 and low 3, so "13".
     */
    private String toBase36Pair(int value) {
        // Convert 0-39 to two base36 chars
        int high = value / 36;
        int low = value % 36;
        return "" + toBase36Char(high) + toBase36Char(low);
    }

    /**
     * Reads red from the top byte and drops alpha. Rounding each channel down to a multiple of 8
     * makes near-identical colors produce the same string, so fewer cells differ from lastColors.
     * For example, 0x7F becomes 0x78.
     */
    private String rgbaToHex(int rgba) {
        int r = (rgba >> 24) & 0xFF;
        int g = (rgba >> 16) & 0xFF;
        int b = (rgba >> 8) & 0xFF;

        // Quantize each channel to multiples of 8
        r = (r / 8) * 8;
        g = (g / 8) * 8;
        b = (b / 8) * 8;

        return String.format("#%02x%02x%02x", r, g, b);
    }

    /**
     * Converts yaw degrees to cardinal direction.
     * N=0°, W=90°, S=180°, E=270°
     */
    private String getCardinalDirection(int yawDegrees) {
        // Divide into 8 directions (45° each)
        if (yawDegrees < 23 || yawDegrees >= 338) return "N";
        // Boundaries sit at 22.5 + 45k rounded up, so 22 is "N" and 23 is "NW". Degrees increase
        // toward the west.
        if (yawDegrees < 68) return "NW";
        if (yawDegrees < 113) return "W";
        if (yawDegrees < 158) return "SW";
        if (yawDegrees < 203) return "S";
        if (yawDegrees < 248) return "SE";
        if (yawDegrees < 293) return "E";
        return "NE";
    }

    /**
     * Returns integer X/Z block positions, truncated toward zero, of NPCs judged hostile within a
     * sphere of the configured range, so height difference counts toward the range.
     */
    private List<int[]> collectHostilePositions(@Nonnull Store<EntityStore> store,
                                                @Nonnull Ref<EntityStore> playerRef,
                                                @Nonnull Vector3d playerPos) {
        int hostileRange = generalConfig.getHostileMobRange();
        boolean useList = generalConfig.isUseHostileList();
        List<int[]> hostilePositions = new ArrayList<>();

        // Distance-based detection
        List<Ref<EntityStore>> nearbyEntities = TargetUtil.getAllEntitiesInSphere(playerPos, hostileRange, store);

        for (Ref<EntityStore> entityRef : nearbyEntities) {
            // Skips the viewing player's own entity.
            if (entityRef == null || !entityRef.isValid() || entityRef.equals(playerRef)) {
                continue;
            }

            NPCEntity npc = store.getComponent(entityRef, NPCEntity.getComponentType());
            if (npc == null) {
                continue;
            }

            boolean isHostile = false;

            // The list mode matches by role name. Otherwise the role's default attitude toward
            // players decides.
            if (useList) {
                // List-based detection: check if this NPC type is in the hostile list
                String npcType = npc.getRoleName();
                if (npcType != null && generalConfig.isHostileNpcType(npcType)) {
                    isHostile = true;
                }
            } else {
                // Attitude-based detection: check if NPC is hostile toward players
                Role role = npc.getRole();
                if (role != null) {
                    WorldSupport worldSupport = role.getWorldSupport();
                    if (worldSupport != null) {
                        Attitude attitude = worldSupport.getDefaultPlayerAttitude();
                        if (attitude == Attitude.HOSTILE) {
                            isHostile = true;
                        }
                    }
                }
            }

            if (isHostile) {
                TransformComponent transform = store.getComponent(entityRef, TransformComponent.getComponentType());
                if (transform != null) {
                    Vector3d entityPos = transform.getPosition();
                    hostilePositions.add(new int[]{(int) entityPos.getX(), (int) entityPos.getZ()});
                }
            }
        }

        return hostilePositions;
    }

    public void stop() {
        running = false;
        if (updateTask != null) {
            // Does not interrupt an update already running. The cleared running flag makes any
            // queued world task return early. Safe to call more than once.
            updateTask.cancel(false);
            updateTask = null;
        }
    }

    public void clear() {
        update(true, new UICommandBuilder());
    }

    @Nonnull
    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    @Nonnull
    public WayfinderConfig getGeneralConfig() {
        return generalConfig;
    }
}
