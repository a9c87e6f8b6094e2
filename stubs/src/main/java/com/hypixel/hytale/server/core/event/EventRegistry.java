// Stand-in for the Hytale server API, not part of the plug-in: the listeners of a plug-in, by event class.
package com.hypixel.hytale.server.core.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventRegistry {
    private final Map<Class<?>, List<Consumer<Object>>> listeners = new ConcurrentHashMap<>();

    public <E> void registerGlobal(Class<E> eventClass, Consumer<E> listener) {
        listeners.computeIfAbsent(eventClass, key -> new CopyOnWriteArrayList<>())
                .add(event -> listener.accept(eventClass.cast(event)));
    }

    public void dispatch(Object event) {
        listeners.getOrDefault(event.getClass(), List.of()).forEach(listener -> listener.accept(event));
    }
}
