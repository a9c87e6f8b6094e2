// Stand-in for the Hytale server API, not part of the plug-in: a rotation, its yaw in radians.
package com.hypixel.hytale.math.vector;

public class Vector3f {
    private final float yaw;

    public Vector3f(float yaw) {
        this.yaw = yaw;
    }

    public float getYaw() {
        return yaw;
    }
}
