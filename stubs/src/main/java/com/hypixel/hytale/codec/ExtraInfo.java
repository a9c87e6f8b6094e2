// Stand-in for the Hytale server API, not part of the plug-in: the context handed through encode and decode.
package com.hypixel.hytale.codec;

public class ExtraInfo {
}
