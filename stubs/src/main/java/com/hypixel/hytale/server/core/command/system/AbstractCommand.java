// Stand-in for the Hytale server API, not part of the plug-in: a command with its name and aliases.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.protocol.GameMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class AbstractCommand {
    private final String name;
    private final String description;
    private final List<String> aliases = new ArrayList<>();

    protected AbstractCommand(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public void addAliases(String... names) {
        aliases.addAll(List.of(names));
    }

    /** The stand-in's one player may use every command, whatever its group. */
    public void setPermissionGroup(GameMode permissionGroup) {
    }

    /** Runs the command with the words typed after its name. */
    public abstract CompletableFuture<Void> execute(CommandContext ctx, List<String> args);
}
