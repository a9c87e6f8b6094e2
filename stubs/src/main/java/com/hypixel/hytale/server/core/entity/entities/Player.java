// Stand-in for the Hytale server API, not part of the plug-in: the player component of an entity, and the
// sender of the commands that the player types.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.CommandSender;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.UUID;

public class Player implements CommandSender {
    private static final ComponentType<EntityStore, Player> COMPONENT_TYPE = new ComponentType<>();

    private final PlayerRef playerRef;
    private final World world;
    private final PageManager pageManager;

    public Player(PlayerRef playerRef, World world) {
        this.playerRef = playerRef;
        this.world = world;
        this.pageManager = new PageManager(playerRef);
    }

    public static ComponentType<EntityStore, Player> getComponentType() {
        return COMPONENT_TYPE;
    }

    public Ref<EntityStore> getReference() {
        return playerRef.getReference();
    }

    public World getWorld() {
        return world;
    }

    public PlayerRef getPlayerRef() {
        return playerRef;
    }

    public UUID getUuid() {
        return playerRef.getUuid();
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public TransformComponent getTransformComponent() {
        Ref<EntityStore> ref = getReference();
        return ref.getStore().getComponent(ref, TransformComponent.getComponentType());
    }

    @Override
    public void sendMessage(Message message) {
        PacketHandler client = playerRef.getPacketHandler();
        if (client != null) {
            client.sendMessage(message);
        }
    }
}
