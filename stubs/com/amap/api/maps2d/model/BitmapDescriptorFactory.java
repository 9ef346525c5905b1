// Stand-in for the AMap (Gaode) 2D map SDK (com.amap.api.maps2d), not served by Maven Central.
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
