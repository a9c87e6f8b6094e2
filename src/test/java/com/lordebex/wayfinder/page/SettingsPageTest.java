/*
 * Drives the settings page through typed lines: /wf settings opens it, and a JSON line is the
 * client's submitted form, whose @-prefixed keys carry the values of the controls. The tests then
 * check what the page was sent, whether it stayed open, the saved player file and the rebuilt HUD
 * anchor. Runs within one test share the data directory, so each run starts from what the previous
 * run saved.
 */
package com.lordebex.wayfinder.page;

import com.lordebex.wayfinder.TestServer;

import org.bson.BsonDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /wf settings and the page's Apply and Close, through the stand-in server and client. */
class SettingsPageTest {

    @TempDir
    Path dir;

    private static String apply(String zoom, boolean visible, String color) {
        // HostileMobs, Corner and Rotate are fixed; only zoom, visibility and colour vary between
        // calls.
        return "{\"@Zoom\":\"" + zoom + "\",\"@Visible\":" + visible + ",\"@HostileMobs\":false,\"@HostileColor\":\""
                + color + "\",\"@Corner\":\"Bottom Right\",\"@Rotate\":true}";
    }

    @Test
    void applySavesTheFormAndRebuildsTheMinimap() throws Exception {
        TestServer server = TestServer.run(dir, "/wf settings", apply("Far", true, "#00ff00"));

        String output = server.output();
        assertTrue(output.contains("[page] append Pages/WayfinderSettings.ui"));
        // The dropdown lists the default level labels and then preselects Medium, the player's
        // zoom of 2; the newline between them checks that the two writes come in that order.
        assertTrue(output.contains("#ZoomDropdown.Entries = [Close, Medium, Far]\n[page] set #ZoomDropdown.Value = Medium"));
        assertTrue(output.contains("#CornerDropdown.Value = Top Left"));
        assertTrue(output.contains("#HostileColorPicker.Color = #ff3333"));
        // The Apply binding maps each @ key to a page value, for example @Zoom to
        // #ZoomDropdown.Value.
        assertTrue(output.contains("bind Activating #ApplyBtn {@Zoom=#ZoomDropdown.Value"));
        assertFalse(server.client().isPageOpen());
        BsonDocument saved = TestServer.playerSettings(dir);
        // Far maps to 4 through the default zoom levels, and the corner is saved under its
        // constant name BottomRight, not the display name the form sent.
        assertEquals(4, saved.getInt32("Zoom").getValue());
        assertEquals("BottomRight", saved.getString("Corner").getValue());
        assertFalse(saved.getBoolean("ShowHostileMobs").getValue());
        assertEquals("#00ff00", saved.getString("HostileMobColor").getValue());
        assertTrue(saved.getBoolean("RotateWithPlayer").getValue());
        assertEquals("(Width: 250, Height: 250, Right: 10, Bottom: 10)", server.hud(".Anchor").toString());
    }

    @Test
    void applyBranches() throws Exception {
        // The server's colour in any case is saved as null; an unknown zoom label keeps the zoom.
        TestServer.run(dir, "/wf settings", apply("Huge", true, "#FF3333"));
        BsonDocument saved = TestServer.playerSettings(dir);
        assertTrue(saved.isNull("HostileMobColor"));
        assertEquals(2, saved.getInt32("Zoom").getValue());

        // Visibility off hides the minimap, on again shows it.
        TestServer hidden = TestServer.run(dir, "/wf settings", apply("Close", false, "#ff3333"));
        assertTrue(hidden.client().getHud().isEmpty());
        assertFalse(TestServer.playerSettings(dir).getBoolean("Visible").getValue());
        // This run starts from Visible false and BottomRight, saved by the previous run, so the
        // minimap comes back at the saved corner.
        TestServer shown = TestServer.run(dir, "/wf settings", apply("Close", true, "#ff3333"));
        assertEquals("(Width: 250, Height: 250, Right: 10, Bottom: 10)", shown.hud(".Anchor").toString());

        // An empty zoom changes nothing and leaves the page open; Close closes it.
        TestServer empty = TestServer.run(dir, "/wf settings", "{\"@Zoom\":\"\",\"@Visible\":false}");
        assertTrue(empty.client().isPageOpen());
        // Visible is still true from the previous run, although this form sent false.
        assertTrue(TestServer.playerSettings(dir).getBoolean("Visible").getValue());
        // A form with Action close closes the page without any of Apply's fields.
        assertFalse(TestServer.run(dir, "/wf settings", "{\"Action\":\"close\"}").client().isPageOpen());
    }

    @Test
    void hostileRowsAreHiddenWhileTrackingIsOff() throws Exception {
        TestServer.writeConfig(dir, "{\"EnableHostileMobTracking\": false}");

        TestServer server = TestServer.run(dir, "/wf settings", apply("Far", true, "#00ff00"));

        // The page holds a boolean false here, not text.
        assertEquals(false, server.client().getPage().get("#HostileMobsRow.Visible"));
        assertEquals(false, server.client().getPage().get("#HostileColorRow.Visible"));
        // The form sent @HostileMobs false, so the saved true means that field was skipped.
        assertTrue(TestServer.playerSettings(dir).getBoolean("ShowHostileMobs").getValue(), "not saved while off");
    }
}
