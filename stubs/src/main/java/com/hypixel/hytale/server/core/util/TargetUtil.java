// Stand-in for the Hytale server API, not part of the plug-in: finds the entities around a point.
package com.hypixel.hytale.server.core.util;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.vector.Vector3d;
import com.hypixel.hytale.server.core.modules.entity.component.TransformComponent;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;

public final class TargetUtil {
    private TargetUtil() {
    }

    public static List<Ref<EntityStore>> getAllEntitiesInSphere(Vector3d center, double radius, Store<EntityStore> store) {
        List<Ref<EntityStore>> found = new ArrayList<>();
        for (Ref<EntityStore> ref : store.getRefs()) {
            TransformComponent transform = store.getComponent(ref, TransformComponent.getComponentType());
            if (transform != null) {
                Vector3d position = transform.getPosition();
                double dx = position.getX() - center.getX();
                double dy = position.getY() - center.getY();
                double dz = position.getZ() - center.getZ();
                if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                    found.add(ref);
                }
            }
        }
        return found;
    }
}
