// Stand-in for the Hytale server API, not part of the plug-in: a connected player, with the connection to
// the player's client until the player leaves.
package com.hypixel.hytale.server.core.universe;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.UUID;

public class PlayerRef {
    private static final ComponentType<EntityStore, PlayerRef> COMPONENT_TYPE = new ComponentType<>();

    private final UUID uuid;
    private volatile Ref<EntityStore> reference;
    private volatile PacketHandler packetHandler;

    public PlayerRef(UUID uuid, PacketHandler packetHandler) {
        this.uuid = uuid;
        this.packetHandler = packetHandler;
    }

    public static ComponentType<EntityStore, PlayerRef> getComponentType() {
        return COMPONENT_TYPE;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Ref<EntityStore> getReference() {
        return reference;
    }

    public void setReference(Ref<EntityStore> reference) {
        this.reference = reference;
    }

    public PacketHandler getPacketHandler() {
        return packetHandler;
    }

    public void disconnect() {
        this.packetHandler = null;
    }
}
