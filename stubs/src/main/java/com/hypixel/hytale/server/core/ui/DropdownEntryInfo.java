// Stand-in for the Hytale server API, not part of the plug-in: one entry of a dropdown, its label and the
// value it sends.
package com.hypixel.hytale.server.core.ui;

public class DropdownEntryInfo {
    private final LocalizableString label;
    private final String value;

    public DropdownEntryInfo(LocalizableString label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return label.toString().equals(value) ? value : label + " (" + value + ")";
    }
}
