// Stand-in for the Hytale server API, not part of the plug-in: an NPC role's view of the world.
package com.hypixel.hytale.server.npc.role.support;

import com.hypixel.hytale.server.core.asset.type.attitude.Attitude;

public class WorldSupport {
    private final Attitude defaultPlayerAttitude;

    public WorldSupport(Attitude defaultPlayerAttitude) {
        this.defaultPlayerAttitude = defaultPlayerAttitude;
    }

    public Attitude getDefaultPlayerAttitude() {
        return defaultPlayerAttitude;
    }
}
