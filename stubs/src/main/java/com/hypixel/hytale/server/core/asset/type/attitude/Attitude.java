// Stand-in for the Hytale server API, not part of the plug-in: how an NPC regards a player.
package com.hypixel.hytale.server.core.asset.type.attitude;

public enum Attitude {
    HOSTILE,
    NEUTRAL,
    FRIENDLY
}
