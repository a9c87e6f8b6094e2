// Stand-in for the MultipleHUD plug-in, not part of Wayfinder: shows a plug-in's custom HUD for a player
// under that plug-in's name, replacing what stood under it.
package com.buuz135.mhud;

import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.hud.CustomUIHud;
import com.hypixel.hytale.server.core.universe.PlayerRef;

public class MultipleHUD {
    private static final MultipleHUD INSTANCE = new MultipleHUD();

    public static MultipleHUD getInstance() {
        return INSTANCE;
    }

    public void setCustomHud(Player player, PlayerRef playerRef, String name, CustomUIHud hud) {
        hud.show();
    }
}
