// Stand-in for the Hytale server API, not part of the plug-in: what a player does to an element that a
// binding answers.
package com.hypixel.hytale.protocol.packets.interface_;

public enum CustomUIEventBindingType {
    Activating
}
