// Stand-in for the Hytale server API, not part of the plug-in: the game mode whose players may use a command.
package com.hypixel.hytale.protocol;

public enum GameMode {
    Adventure
}
