// Stand-in for the Hytale server API, not part of the plug-in: a plug-in's commands, found by name or alias.
package com.hypixel.hytale.server.core.command.system;

import com.hypixel.hytale.server.core.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class CommandRegistry {
    private final Map<String, AbstractCommand> commands = new ConcurrentHashMap<>();

    public void registerCommand(AbstractCommand command) {
        commands.put(command.getName(), command);
        command.getAliases().forEach(alias -> commands.put(alias, command));
    }

    /** Runs a line typed without its leading slash, such as "wf open". */
    public CompletableFuture<Void> dispatch(CommandSender sender, String line) {
        List<String> words = List.of(line.trim().split("\\s+"));
        CommandContext ctx = new CommandContext(sender);
        AbstractCommand command = commands.get(words.get(0).toLowerCase());
        if (command == null) {
            ctx.sendMessage(Message.raw("Unknown command: /" + words.get(0)));
            return CompletableFuture.completedFuture(null);
        }
        return command.execute(ctx, words.subList(1, words.size()));
    }
}
