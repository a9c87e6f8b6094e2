// Stand-in for the Hytale server API, not part of the plug-in: the keys an event binding sends; a key
// starting with @ carries the value of the element property that its value names.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventData {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public static EventData of(String key, String value) {
        return new EventData().append(key, value);
    }

    public EventData append(String key, String value) {
        entries.put(key, value);
        return this;
    }

    public Map<String, String> getEntries() {
        return entries;
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
