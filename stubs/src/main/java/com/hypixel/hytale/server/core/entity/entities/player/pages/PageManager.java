// Stand-in for the Hytale server API, not part of the plug-in: the custom page open for a player. It sends
// the page to the player's client and hands the page the events that the client sends back.
package com.hypixel.hytale.server.core.entity.entities.player.pages;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class PageManager {
    private final PlayerRef playerRef;
    private volatile InteractiveCustomUIPage<?> customPage;
    private Ref<EntityStore> ref;
    private Store<EntityStore> store;

    public PageManager(PlayerRef playerRef) {
        this.playerRef = playerRef;
    }

    public void openCustomPage(Ref<EntityStore> ref, Store<EntityStore> store, InteractiveCustomUIPage<?> page) {
        UICommandBuilder builder = new UICommandBuilder();
        UIEventBuilder eventBuilder = new UIEventBuilder();
        page.build(ref, builder, eventBuilder, store);
        this.ref = ref;
        this.store = store;
        page.pageManager = this;
        this.customPage = page;
        PacketHandler client = playerRef.getPacketHandler();
        if (client != null) {
            client.openCustomPage(builder.getCommands(), eventBuilder.getBindings());
        }
    }

    /** An event from the client's open page: handled on the world thread. */
    public void handleEvent(String json) {
        InteractiveCustomUIPage<?> page = customPage;
        if (page != null) {
            store.getExternalData().getWorld().execute(() -> page.handleEvent(ref, store, json));
        }
    }

    public void close() {
        customPage = null;
        PacketHandler client = playerRef.getPacketHandler();
        if (client != null) {
            client.closeCustomPage();
        }
    }
}
