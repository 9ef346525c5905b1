// Stand-in for the AMap (Gaode) 2D map SDK (com.amap.api.maps2d), not served by Maven Central.
// A marker the map keeps; showing its info window asks the map's InfoWindowAdapter for the view.
package com.amap.api.maps2d.model;

import android.view.View;

public final class Marker {
    /** What a marker needs from the map it is on. */
    public interface Host {
        View infoWindowFor(Marker marker);

        void removeMarker(Marker marker);
    }

    private final Host host;
    private final MarkerOptions options;
    private boolean infoWindowShown;
    private View infoWindow;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
        infoWindow = host.infoWindowFor(this);
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        host.removeMarker(this);
    }
}
