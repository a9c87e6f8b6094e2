// Stand-in for the Hytale server API, not part of the plug-in: reads a JSON file through a codec.
package com.hypixel.hytale.codec.util;

import com.hypixel.hytale.codec.Codec;
import com.hypixel.hytale.codec.ExtraInfo;
import com.hypixel.hytale.logger.HytaleLogger;

import org.bson.BsonDocument;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class RawJsonReader {
    private RawJsonReader() {
    }

    public static <T> T readSync(Path path, Codec<T> codec, HytaleLogger logger) throws IOException {
        logger.atFine().log("Reading %s", path);
        return codec.decode(BsonDocument.parse(Files.readString(path)), new ExtraInfo());
    }
}
