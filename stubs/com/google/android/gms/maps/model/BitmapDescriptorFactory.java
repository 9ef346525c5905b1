// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
