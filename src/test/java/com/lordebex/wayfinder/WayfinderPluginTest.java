/*
 * Exercises the plug-in end to end. Three tests run the test server over typed commands and then
 * inspect config.json, the player's saved file and the HUD output. leavingSavesThePlayersSettings
 * instead builds WayfinderPlugin directly from the bundled manifest and dispatches a disconnect
 * event. JUnit gives each test a fresh temporary data directory, so a run starts with no config or
 * player file unless the test writes one first.
 */
package com.lordebex.wayfinder;

import com.hypixel.hytale.server.core.event.events.player.PlayerDisconnectEvent;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.plugin.Launcher;
import com.hypixel.hytale.server.core.plugin.PluginManifest;
import com.hypixel.hytale.server.core.universe.PlayerRef;

import org.bson.BsonDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The plug-in's start, join, commands, leave and shutdown, through the stand-in server. */
class WayfinderPluginTest {

    @TempDir
    Path dir;

    @Test
    void firstStartWritesDefaultConfigAndShowsTheMinimapOnJoin() throws Exception {
        // With no lines the player only joins, so this run covers the default config being written
        // and the minimap being shown on join.
        TestServer server = TestServer.run(dir);

        BsonDocument config = BsonDocument.parse(Files.readString(dir.resolve("config.json")));
        assertEquals("Medium", config.getString("DefaultZoom").getValue());
        assertTrue(config.getBoolean("AutoShowOnJoin").getValue());
        assertEquals(2, config.getDocument("ZoomLevels").getInt32("Medium").getValue());
        assertTrue(server.output().contains("[hud] append Hud/WayfinderMinimap.ui"));
        assertEquals("(Width: 250, Height: 250, Left: 10, Top: 10)", server.hud(".Anchor").toString());
        assertTrue(TestServer.playerSettings(dir).getBoolean("Visible").getValue());
    }

    @Test
    void editedConfigIsReadAtStart() throws Exception {
        TestServer.writeConfig(dir, "{\"AutoShowOnJoin\": false, \"DefaultCorner\": \"BottomRight\"}");

        // AutoShowOnJoin is false, so the join itself appends nothing, and the single append
        // counted below must come from /wf open.
        TestServer server = TestServer.run(dir, "/wf open");

        assertEquals("(Width: 250, Height: 250, Right: 10, Bottom: 10)", server.hud(".Anchor").toString());
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one is
        // the exact count of occurrences, even one at the very end.
        assertEquals(1, server.output().split("append Hud/", -1).length - 1, "shown once, by /wf open");
        assertFalse(BsonDocument.parse(Files.readString(dir.resolve("config.json")))
                .getBoolean("AutoShowOnJoin").getValue());

        // One that fails to load gives the defaults and is kept as the administrator wrote it.
        TestServer.writeConfig(dir, "{\"AutoShowOnJoin\": false,");
        assertTrue(TestServer.run(dir).output().contains("append Hud/"));
        assertEquals("{\"AutoShowOnJoin\": false,", Files.readString(dir.resolve("config.json")));
    }

    @Test
    void openCloseAndToggleShowOrHideTheMinimapAndSaveTheChoice() throws Exception {
        // Starting shown, the commands go: close, toggle back to shown, open through the long
        // /wayfinder name, toggle to hidden, and then an unknown subcommand that only brings the
        // usage reply.
        TestServer server = TestServer.run(dir, "/wf close", "/wf toggle", "/wayfinder open", "/wf toggle",
                "/wf nothing");

        List<String> messages = server.client().getMessages();
        assertEquals(List.of("Minimap closed.", "Minimap shown.", "Minimap opened.", "Minimap hidden."),
                messages.subList(0, 4));
        assertTrue(messages.get(4).contains("open|close|toggle|settings"), messages.get(4));
        assertTrue(server.client().getHud().isEmpty(), "hidden: the HUD is cleared");
        assertFalse(TestServer.playerSettings(dir).getBoolean("Visible").getValue());

        // The saved choice holds on the next join, until /wf open.
        assertFalse(TestServer.run(dir).output().contains("append Hud/"));
        // This run only opens; the run after it, with no lines, shows whether the choice was
        // saved.
        TestServer.run(dir, "/wf open");
        assertTrue(TestServer.run(dir).output().contains("append Hud/"));
    }

    @Test
    void leavingSavesThePlayersSettings() throws Exception {
        PluginManifest manifest = new PluginManifest(BsonDocument.parse(new String(
                getClass().getResourceAsStream("/manifest.json").readAllBytes())));
        // Built directly, without the launcher, so the test can reach the plug-in's config storage
        // and event registry; only setup is called.
        WayfinderPlugin plugin = new WayfinderPlugin(new JavaPluginInit(manifest, dir));
        plugin.setup();
        plugin.getConfigStorage().getPlayerConfig(Launcher.PLAYER_UUID).setRotateWithPlayer(true);

        plugin.getEventRegistry().dispatch(new PlayerDisconnectEvent(new PlayerRef(Launcher.PLAYER_UUID, null)));

        // Files are written one after another, so once this one is written the player's file is too.
        plugin.getConfigStorage().saveGeneralConfig().join();
        // The value is read from disk, so this checks the saved file rather than the settings held
        // in memory.
        assertTrue(TestServer.playerSettings(dir).getBoolean("RotateWithPlayer").getValue());
    }
}
