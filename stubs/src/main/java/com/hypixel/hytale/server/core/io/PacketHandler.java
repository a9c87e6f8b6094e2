// Stand-in for the Hytale server API, not part of the plug-in: the connection to a player's client, and a
// stand-in for that client. It prints, one line each, what the server sends (chat, the custom HUD's and
// the custom page's UI commands) and keeps what it was last sent. Like the real client it refuses an
// append of a document that is not under Common/UI/Custom/ on the class path, and a command whose #ids
// are not in the documents appended.
package com.hypixel.hytale.server.core.io;

import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder.Command;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder.Binding;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PacketHandler {
    private static final Pattern ELEMENT_ID = Pattern.compile("#(\\w+)\\s*\\{");

    private final PrintStream out;
    private final List<String> messages = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final Map<String, Object> hud = new LinkedHashMap<>();
    private final Set<String> hudIds = new HashSet<>();
    private final Map<String, Object> page = new LinkedHashMap<>();
    private final Set<String> pageIds = new HashSet<>();
    private boolean pageOpen;

    public PacketHandler(PrintStream out) {
        this.out = out;
    }

    public synchronized void sendMessage(Message message) {
        messages.add(message.getRawText());
        out.println("[chat] " + message.getRawText());
    }

    public synchronized void updateCustomHud(boolean clear, List<Command> commands) {
        apply("hud", clear, commands, hud, hudIds);
    }

    public synchronized void openCustomPage(List<Command> commands, List<Binding> bindings) {
        pageOpen = true;
        apply("page", true, commands, page, pageIds);
        for (Binding binding : bindings) {
            String error = missingId(binding.selector(), pageIds);
            for (Map.Entry<String, String> entry : binding.data().getEntries().entrySet()) {
                if (error == null && entry.getKey().startsWith("@")) {
                    error = missingId(entry.getValue(), pageIds);
                }
            }
            print("page", binding.toString(), error);
        }
    }

    public synchronized void closeCustomPage() {
        pageOpen = false;
        out.println("[page] closed");
    }

    private void apply(String ui, boolean clear, List<Command> commands, Map<String, Object> values, Set<String> ids) {
        if (clear) {
            values.clear();
            ids.clear();
            out.println("[" + ui + "] clear");
        }
        for (Command command : commands) {
            boolean append = command.type().equals("append");
            String error = append ? load(command.target(), ids) : missingId(command.target(), ids);
            if (print(ui, command.toString(), error) && !append) {
                values.put(command.target(), command.value());
            }
        }
    }

    private boolean print(String ui, String command, String error) {
        if (error != null) {
            errors.add(error);
            out.println("[client] error: " + error + ", refused: " + command);
            return false;
        }
        out.println("[" + ui + "] " + command);
        return true;
    }

    private String load(String documentPath, Set<String> ids) {
        try (InputStream document = getClass().getClassLoader().getResourceAsStream("Common/UI/Custom/" + documentPath)) {
            if (document == null) {
                return "no document Common/UI/Custom/" + documentPath;
            }
            Matcher element = ELEMENT_ID.matcher(new String(document.readAllBytes(), StandardCharsets.UTF_8));
            while (element.find()) {
                ids.add(element.group(1));
            }
            return null;
        } catch (IOException e) {
            return "unreadable document " + documentPath + ": " + e;
        }
    }

    private static String missingId(String selector, Set<String> ids) {
        String elements = selector.contains(".") ? selector.substring(0, selector.lastIndexOf('.')) : selector;
        for (String element : elements.split("\\s+")) {
            if (!element.startsWith("#") || !ids.contains(element.substring(1))) {
                return "no element " + element;
            }
        }
        return null;
    }

    public synchronized List<String> getMessages() {
        return List.copyOf(messages);
    }

    public synchronized List<String> getErrors() {
        return List.copyOf(errors);
    }

    /** The HUD's properties as last set, by selector. */
    public synchronized Map<String, Object> getHud() {
        return new LinkedHashMap<>(hud);
    }

    public synchronized Map<String, Object> getPage() {
        return new LinkedHashMap<>(page);
    }

    public synchronized boolean isPageOpen() {
        return pageOpen;
    }
}
