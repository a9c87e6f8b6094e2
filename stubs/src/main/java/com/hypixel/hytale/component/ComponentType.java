// Stand-in for the Hytale server API, not part of the plug-in: the key of one kind of component.
package com.hypixel.hytale.component;

public final class ComponentType<ECS_TYPE, T> {
}
