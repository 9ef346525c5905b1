// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), not served by Maven Central.
// The app starts no geocoding through it; it only keeps the listener.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }
}
