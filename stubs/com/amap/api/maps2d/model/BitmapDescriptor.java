// Stand-in for the AMap (Gaode) 2D map SDK (com.amap.api.maps2d), not served by Maven Central.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
