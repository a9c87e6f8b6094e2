// Stand-in for the Hytale server API, not part of the plug-in: a plug-in's manifest.json.
package com.hypixel.hytale.server.core.plugin;

import org.bson.BsonDocument;

public class PluginManifest {
    private final BsonDocument document;

    public PluginManifest(BsonDocument document) {
        this.document = document;
    }

    public String getName() {
        return document.getString("Name").getValue();
    }

    public String getVersion() {
        return document.getString("Version").getValue();
    }

    public String getMain() {
        return document.getString("Main").getValue();
    }
}
