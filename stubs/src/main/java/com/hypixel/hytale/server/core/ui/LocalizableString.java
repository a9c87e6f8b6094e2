// Stand-in for the Hytale server API, not part of the plug-in: a text shown to the player.
package com.hypixel.hytale.server.core.ui;

public class LocalizableString {
    private final String text;

    private LocalizableString(String text) {
        this.text = text;
    }

    public static LocalizableString fromString(String text) {
        return new LocalizableString(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
