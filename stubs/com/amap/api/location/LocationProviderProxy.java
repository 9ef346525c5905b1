// Stand-in for the AMap (Gaode) Android SDK location library (com.amap.api.location), not served by Maven Central.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
