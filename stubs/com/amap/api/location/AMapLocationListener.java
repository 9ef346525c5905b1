// Stand-in for the AMap (Gaode) Android SDK location library (com.amap.api.location), not served by Maven Central.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
