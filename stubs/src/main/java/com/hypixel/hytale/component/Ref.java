// Stand-in for the Hytale server API, not part of the plug-in: a reference to an entity of a store, valid
// while the entity is in it.
package com.hypixel.hytale.component;

public class Ref<ECS_TYPE> {
    private final Store<ECS_TYPE> store;

    Ref(Store<ECS_TYPE> store) {
        this.store = store;
    }

    public Store<ECS_TYPE> getStore() {
        return store;
    }

    public boolean isValid() {
        return store.contains(this);
    }
}
