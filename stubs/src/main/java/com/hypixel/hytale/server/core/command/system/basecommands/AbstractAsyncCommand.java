// Stand-in for the Hytale server API, not part of the plug-in: a command whose work ends with a future.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class AbstractAsyncCommand extends AbstractCommand {
    protected AbstractAsyncCommand(String name, String description) {
        super(name, description);
    }

    protected abstract CompletableFuture<Void> executeAsync(CommandContext ctx);

    @Override
    public CompletableFuture<Void> execute(CommandContext ctx, List<String> args) {
        return executeAsync(ctx);
    }
}
