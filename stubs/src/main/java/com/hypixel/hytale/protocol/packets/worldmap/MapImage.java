// Stand-in for the Hytale server API, not part of the plug-in: a chunk's map image, packed RGBA pixels
// row by row with red in the top byte.
package com.hypixel.hytale.protocol.packets.worldmap;

public class MapImage {
    public int width;
    public int height;
    public int[] data;

    public MapImage(int width, int height, int[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
