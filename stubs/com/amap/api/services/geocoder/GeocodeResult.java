// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), not served by Maven Central.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
