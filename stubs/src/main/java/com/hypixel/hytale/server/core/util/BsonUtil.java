// Stand-in for the Hytale server API, not part of the plug-in: writes a document as readable JSON on a
// writer thread of its own, one file after another in the order asked.
package com.hypixel.hytale.server.core.util;

import org.bson.BsonDocument;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BsonUtil {
    private static final JsonWriterSettings SETTINGS =
            JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).indent(true).build();
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "BsonUtil-Writer");
        thread.setDaemon(true);
        return thread;
    });

    private BsonUtil() {
    }

    public static CompletableFuture<Void> writeDocument(Path path, BsonDocument document) {
        String json = document.toJson(SETTINGS);
        return CompletableFuture.runAsync(() -> {
            try {
                Files.createDirectories(path.getParent());
                Files.writeString(path, json + System.lineSeparator());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, WRITER);
    }
}
