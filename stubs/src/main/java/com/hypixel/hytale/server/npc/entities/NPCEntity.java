// Stand-in for the Hytale server API, not part of the plug-in: the NPC component of an entity.
package com.hypixel.hytale.server.npc.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;
import com.hypixel.hytale.server.npc.role.Role;

public class NPCEntity {
    private static final ComponentType<EntityStore, NPCEntity> COMPONENT_TYPE = new ComponentType<>();

    private final String roleName;
    private final Role role;

    public NPCEntity(String roleName, Role role) {
        this.roleName = roleName;
        this.role = role;
    }

    public static ComponentType<EntityStore, NPCEntity> getComponentType() {
        return COMPONENT_TYPE;
    }

    public String getRoleName() {
        return roleName;
    }

    public Role getRole() {
        return role;
    }
}
