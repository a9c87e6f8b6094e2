// Stand-in for the Hytale server API, not part of the plug-in: a command that passes its first word on to
// the subcommand of that name.
package com.hypixel.hytale.server.core.command.system.basecommands;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.command.system.AbstractCommand;
import com.hypixel.hytale.server.core.command.system.CommandContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public abstract class AbstractCommandCollection extends AbstractCommand {
    private final Map<String, AbstractCommand> subCommands = new LinkedHashMap<>();

    protected AbstractCommandCollection(String name, String description) {
        super(name, description);
    }

    public void addSubCommand(AbstractCommand command) {
        subCommands.put(command.getName(), command);
    }

    @Override
    public CompletableFuture<Void> execute(CommandContext ctx, List<String> args) {
        AbstractCommand command = args.isEmpty() ? null : subCommands.get(args.get(0).toLowerCase());
        if (command == null) {
            ctx.sendMessage(Message.raw("Usage: /" + getName() + " <" + String.join("|", subCommands.keySet())
                    + "> - " + getDescription()));
            return CompletableFuture.completedFuture(null);
        }
        return command.execute(ctx, args.subList(1, args.size()));
    }
}
