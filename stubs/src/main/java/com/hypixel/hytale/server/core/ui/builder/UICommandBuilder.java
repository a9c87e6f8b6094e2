// Stand-in for the Hytale server API, not part of the plug-in: the UI commands sent to the client in one go.
package com.hypixel.hytale.server.core.ui.builder;

import java.util.ArrayList;
import java.util.List;

public class UICommandBuilder {
    private final List<Command> commands = new ArrayList<>();

    /** Loads a document by its path under Common/UI/Custom/. */
    public void append(String documentPath) {
        commands.add(new Command("append", documentPath, null));
    }

    /** Sets a property, named as "#Parent #Child.Property". */
    public void set(String selector, Object value) {
        commands.add(new Command("set", selector, value));
    }

    public void setObject(String selector, Object value) {
        set(selector, value);
    }

    public List<Command> getCommands() {
        return commands;
    }

    public record Command(String type, String target, Object value) {
        @Override
        public String toString() {
            return type + " " + target + (value == null ? "" : " = " + value);
        }
    }
}
