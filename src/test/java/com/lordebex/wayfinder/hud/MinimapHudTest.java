/*
 * Runs the test server with a fast tick and scripted input lines (move, wait and npc), then reads
 * the printed HUD updates and the final HUD state. The tests cover the coordinate and compass
 * labels, the terrain colours of the grid cells, hostile NPC marks under each config switch, and
 * redrawing with rotation. Each run writes config.json first, and a test's extra settings are
 * appended inside the same JSON object.
 */
package com.lordebex.wayfinder.hud;

import com.lordebex.wayfinder.TestServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The minimap's ticks, through the stand-in server: its map renderer colours a block's pixel from its position. */
class MinimapHudTest {

    /**
     * A 50 ms interval with no initial delay leaves room for several ticks in a wait of a few
     * hundred milliseconds.
     */
    private static final String FAST = "\"UpdateIntervalMs\": 50, \"InitialDelayMs\": 0";

    @TempDir
    Path dir;

    private TestServer run(String config, String... lines) throws Exception {
        // The extra settings follow FAST directly, so a non-empty config must start with a comma,
        // as in ", \"HostileMobRange\": 3".
        TestServer.writeConfig(dir, "{" + FAST + config + "}");
        return TestServer.run(dir, lines);
    }

    @Test
    void ticksSetCoordinatesCompassAndTerrainCells() throws Exception {
        TestServer server = run("", "wait 300", "move 1 64 0 0", "wait 300", "move 40 70 -10 270", "wait 300");

        String output = server.output();
        int firstTick = output.indexOf("#CoordLabel.Text");
        // firstDraw runs from the first coordinate update up to the second, that is, the writes of
        // the first tick.
        String firstDraw = output.substring(firstTick, output.indexOf("#CoordLabel.Text", firstTick + 1));
        assertTrue(firstDraw.contains("#CoordLabel.Text = X: 0  Y: 64  Z: 0"));
        assertTrue(firstDraw.contains("#CompassLabel.Text = N 0°"));
        // Counting with split(-1), and with the next check ruling out any other Background colour,
        // every cell of the first tick has the fill colour.
        assertEquals(1600, firstDraw.split("Background = #2a4a2a", -1).length - 1, "no chunk image made yet");
        // (?s) lets the dot cross newlines, and the negative lookahead matches any Background
        // value other than #2a4a2a.
        assertFalse(firstDraw.matches("(?s).*Background = #(?!2a4a2a).*"));
        // Standing still, the map is redrawn once the images are made: block 0, 0 is chunk 0, 0, local 0, 0.
        assertTrue(output.substring(0, output.indexOf("X: 1  Y: 64")).contains("#P0k0k.Background = #000080"));
        // Block -39, 0: chunk -2, 0, local 25, 0, red 205 quantised to 200, blue 0x85 to 0x80.
        assertTrue(output.contains("#P000k.Background = #c80080"));
        // The HUD keeps the last value set, so these read the state after the final move to 40,
        // 70, -10 facing 270.
        assertEquals("X: 40  Y: 70  Z: -10", server.hud(" #CoordLabel.Text"));
        assertEquals("E 270°", server.hud(" #CompassLabel.Text"));
        // Block 40, -10: chunk 1, -1, local 8, 22.
        assertEquals("#40b080", server.cell("P0k0k"));
        // Block 0, -50: chunk 0, -2, local 0, 14.
        assertEquals("#007080", server.cell("P0000"));
    }

    @Test
    void compassSectorsChangeAtTheirBoundaries() throws Exception {
        // Each pair straddles one sector edge, for example 22 is N and 23 is NW. 248.3 shows as
        // 248, and -90.7 is shown wrapped into range as E 270°.
        String[] yaws = {"22", "23", "67", "68", "112", "113", "157", "158", "202", "203", "247", "248.3", "292",
                "293", "337", "338", "-90.7"};
        List<String> lines = new ArrayList<>();
        for (String yaw : yaws) {
            lines.add("move 0 64 0 " + yaw);
            lines.add("wait 150");
        }
        String output = run("", lines.toArray(String[]::new)).output();

        for (String compass : List.of("N 22°", "NW 23°", "NW 67°", "W 68°", "W 112°", "SW 113°", "SW 157°", "S 158°",
                "S 202°", "SE 203°", "SE 247°", "E 248°", "E 292°", "NE 293°", "NE 337°", "N 338°", "E 270°")) {
            // The trailing newline makes each check match a whole label value rather than its
            // start.
            assertTrue(output.contains("#CompassLabel.Text = " + compass + "\n"), compass);
        }
    }

    @Test
    void hostileNpcsAreMarkedByListOrAttitudeWithinRange() throws Exception {
        // The Trork is hostile only by the default name list and the Cow only by its HOSTILE
        // attitude, so each switch setting should mark just one of them.
        String[] npcs = {"npc Trork_Grunt 44 64 -10 NEUTRAL", "npc Cow 36 64 -10 HOSTILE", "move 40 64 -10 0",
            "wait 200", "move 41 70 -10 0", "wait 200"};
        // Player at 41: the Trork is 1.5 cells east (column 21), the Cow 2.5 west (column 18).
        TestServer list = run("", npcs);
        // #ff3333 is the default HostileMobColor, the same colour the settings page preselects.
        assertEquals("#ff3333", list.cell("P0l0k"));
        assertFalse(list.cell("P0i0k").equals("#ff3333"));

        TestServer attitude = run(", \"UseHostileList\": false, \"HostileMobColor\": \"#123456\"", npcs);
        assertEquals("#123456", attitude.cell("P0i0k"));
        assertFalse(attitude.cell("P0l0k").equals("#123456"));

        // The Trork stands 3 blocks east of the player and 6 below, and with HostileMobRange 3 it
        // is not marked.
        assertFalse(run(", \"HostileMobRange\": 3", npcs).cell("P0l0k").equals("#ff3333"), "beyond the range");
        assertFalse(run(", \"EnableHostileMobTracking\": false", npcs).cell("P0l0k").equals("#ff3333"));

        // No createDirectories is needed here, because the earlier runs in this test already made
        // the players folder. A HostileMobColor in the player's file overrides the server's
        // colour.
        Files.writeString(TestServer.playerFile(dir), "{\"HostileMobColor\": \"#0000ff\"}");
        assertEquals("#0000ff", run("", npcs).cell("P0l0k"));
    }

    @Test
    void withRotationTheMapIsRedrawnEveryTickAndTheMarkTurns() throws Exception {
        // Written before any run, and writeString does not create parent folders, so the players
        // folder is made here.
        Files.createDirectories(TestServer.playerFile(dir).getParent());
        Files.writeString(TestServer.playerFile(dir), "{\"RotateWithPlayer\": true}");
        // The Trork is 4 blocks east of the origin, which is two cells at the default zoom, where
        // 3 blocks make 1.5 cells.
        TestServer server = run("", "npc Trork_Grunt 4 64 0 NEUTRAL", "wait 300", "move 0 64 0 90", "wait 200");

        // Never moved, yet redrawn once the chunk images were made: block 0, 0 is chunk 0, 0, local 0, 0.
        assertEquals("#000080", server.cell("P0k0k"));
        // Two cells east facing north; facing west, the rotation puts it two cells down.
        assertTrue(server.output().contains("#P0m0k.Background = #ff3333"));
        // The final HUD state holds the rotated mark, and the cell that had the mark before the
        // turn no longer has it.
        assertEquals("#ff3333", server.cell("P0k0m"));
        assertFalse(server.cell("P0m0k").equals("#ff3333"));
    }
}
