// Stand-in for the Hytale server API's map renderer, not part of the plug-in. A chunk is 32x32 blocks and
// its image 32x32 pixels; a pixel's red is the block's local x * 8 + 5, its green the local z * 8 + 5, its
// blue 0x85 where chunkX + chunkZ is even and 0x45 where it is odd, alpha 0xFF.
package com.hypixel.hytale.server.core.universe.world.worldmap;

import com.hypixel.hytale.protocol.packets.worldmap.MapImage;
import com.hypixel.hytale.server.core.universe.world.World;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class WorldMapManager {
    private static final int CHUNK_SIZE = 32;

    private final World world;
    private final Map<Long, MapImage> images = new ConcurrentHashMap<>();
    private final Map<Long, CompletableFuture<MapImage>> making = new ConcurrentHashMap<>();

    public WorldMapManager(World world) {
        this.world = world;
    }

    public MapImage getImageIfInMemory(int chunkX, int chunkZ) {
        return images.get(key(chunkX, chunkZ));
    }

    /** Makes the image off the caller's thread, then keeps it in memory from a task on the world thread. */
    public CompletableFuture<MapImage> getImageAsync(int chunkX, int chunkZ) {
        return making.computeIfAbsent(key(chunkX, chunkZ), key -> CompletableFuture
                .supplyAsync(() -> render(chunkX, chunkZ))
                .thenApplyAsync(image -> {
                    images.put(key, image);
                    return image;
                }, world));
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    private static MapImage render(int chunkX, int chunkZ) {
        int blue = (chunkX + chunkZ) % 2 == 0 ? 0x85 : 0x45;
        int[] data = new int[CHUNK_SIZE * CHUNK_SIZE];
        for (int z = 0; z < CHUNK_SIZE; z++) {
            for (int x = 0; x < CHUNK_SIZE; x++) {
                data[z * CHUNK_SIZE + x] = (x * 8 + 5) << 24 | (z * 8 + 5) << 16 | blue << 8 | 0xFF;
            }
        }
        return new MapImage(CHUNK_SIZE, CHUNK_SIZE, data);
    }
}
