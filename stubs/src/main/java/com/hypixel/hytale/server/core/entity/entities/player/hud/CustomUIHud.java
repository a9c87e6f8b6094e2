// Stand-in for the Hytale server API, not part of the plug-in: a custom HUD, built by its subclass and sent
// to the player's client.
package com.hypixel.hytale.server.core.entity.entities.player.hud;

import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public abstract class CustomUIHud {
    private final PlayerRef playerRef;

    protected CustomUIHud(PlayerRef playerRef) {
        this.playerRef = playerRef;
    }

    protected abstract void build(UICommandBuilder builder);

    public void show() {
        UICommandBuilder builder = new UICommandBuilder();
        build(builder);
        update(true, builder);
    }

    /** Sends the builder's commands, after emptying the HUD when clear is true. */
    public void update(boolean clear, UICommandBuilder builder) {
        PacketHandler client = playerRef.getPacketHandler();
        if (client != null) {
            client.updateCustomHud(clear, builder.getCommands());
        }
    }

    public PlayerRef getPlayerRef() {
        return playerRef;
    }
}
