/*
 * Checks that a player file which fails to parse gives the player the server's configured
 * defaults. config.json sets zoom Far and corner BottomLeft, and the broken file's Visible is not
 * used. The storage is built directly on the temporary folder, and init is called before any
 * lookup.
 */
package com.lordebex.wayfinder.storage;

import com.lordebex.wayfinder.config.MapCorner;
import com.lordebex.wayfinder.config.PlayerConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigStorageTest {

    @Test
    void unreadablePlayerFileFallsBackToTheServersDefaults(@TempDir Path dir) throws Exception {
        UUID player = UUID.randomUUID();
        Files.createDirectories(dir.resolve("players"));
        Files.writeString(dir.resolve("config.json"), "{\"DefaultZoom\": \"Far\", \"DefaultCorner\": \"BottomLeft\"}");
        Files.writeString(dir.resolve("players/" + player + ".json"), "{\"Visible\": fals");
        ConfigStorage storage = new ConfigStorage(dir);
        storage.init();

        PlayerConfig config = storage.getPlayerConfig(player);

        // Far is 4 in the default zoom levels.
        assertEquals(4, config.getZoom());
        assertEquals(MapCorner.BottomLeft, config.getCorner());
        assertTrue(config.isVisible());
    }
}
