/*
 * Wraps one run of Launcher.run for the tests: typed lines go in, and the printed output and the
 * client come back. The static helpers place or read the files under the data directory, and hud
 * and cell look up HUD values by selector.
 */
package com.lordebex.wayfinder;

import com.hypixel.hytale.server.core.io.PacketHandler;
import com.hypixel.hytale.server.core.plugin.Launcher;

import org.bson.BsonDocument;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Runs the stand-in server's launcher over typed lines, as a player would. */
public record TestServer(PacketHandler client, String output) {

    public static TestServer run(Path dataDirectory, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The lines, joined by newlines, become the input reader, and everything printed is
        // captured as UTF-8 with autoflush.
        PacketHandler client = Launcher.run(dataDirectory,
                new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        // Any error the client recorded fails the test here, and comparing the list's text shows
        // every error in the failure message.
        assertEquals("[]", client.getErrors().toString(), "client errors");
        return new TestServer(client, out.toString(StandardCharsets.UTF_8));
    }

    public static void writeConfig(Path dataDirectory, String json) throws Exception {
        Files.createDirectories(dataDirectory);
        Files.writeString(dataDirectory.resolve("config.json"), json);
    }

    public static Path playerFile(Path dataDirectory) {
        return dataDirectory.resolve("players/" + Launcher.PLAYER_UUID + ".json");
    }

    public static BsonDocument playerSettings(Path dataDirectory) throws Exception {
        return BsonDocument.parse(Files.readString(playerFile(dataDirectory)));
    }

    public Object hud(String selector) {
        return client.getHud().get("#WayfinderMinimap" + selector);
    }

    public Object cell(String id) {
        // For example, cell("P0k0k") reads "#WayfinderMinimap #MapGrid #P0k0k.Background", the
        // colour of one grid cell.
        return hud(" #MapGrid #" + id + ".Background");
    }
}
