// Stand-in for the Hytale server API, not part of the plug-in: an NPC's role.
package com.hypixel.hytale.server.npc.role;

import com.hypixel.hytale.server.npc.role.support.WorldSupport;

public class Role {
    private final WorldSupport worldSupport;

    public Role(WorldSupport worldSupport) {
        this.worldSupport = worldSupport;
    }

    public WorldSupport getWorldSupport() {
        return worldSupport;
    }
}
