// Stand-in for the Hytale server API, not part of the plug-in: a world, an executor that runs its tasks
// one after another on the world's own thread.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.core.universe.world.worldmap.WorldMapManager;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class World implements Executor {
    private final EntityStore entityStore = new EntityStore(this);
    private final WorldMapManager worldMapManager = new WorldMapManager(this);
    private final ExecutorService thread;

    public World(String name) {
        this.thread = Executors.newSingleThreadExecutor(task -> {
            Thread worldThread = new Thread(task, "WorldThread-" + name);
            worldThread.setDaemon(true);
            return worldThread;
        });
    }

    @Override
    public void execute(Runnable task) {
        thread.execute(task);
    }

    public EntityStore getEntityStore() {
        return entityStore;
    }

    public WorldMapManager getWorldMapManager() {
        return worldMapManager;
    }
}
