// Stand-in for the Hytale server API, not part of the plug-in: the event bindings of a page.
package com.hypixel.hytale.server.core.ui.builder;

import com.hypixel.hytale.protocol.packets.interface_.CustomUIEventBindingType;

import java.util.ArrayList;
import java.util.List;

public class UIEventBuilder {
    private final List<Binding> bindings = new ArrayList<>();

    public void addEventBinding(CustomUIEventBindingType type, String selector, EventData data, boolean locksInterface) {
        bindings.add(new Binding(type, selector, data));
    }

    public List<Binding> getBindings() {
        return bindings;
    }

    public record Binding(CustomUIEventBindingType type, String selector, EventData data) {
        @Override
        public String toString() {
            return "bind " + type + " " + selector + " " + data;
        }
    }
}
