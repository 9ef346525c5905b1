// Stand-in for Google Play services location (com.google.android.gms.location), which needs the Play services app.
// There is no location provider: the only location is one a caller sets with setMockLocation, which
// goes to every listener then registered and is the last location from then on. Until then there is none.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, GoogleApiClient> listeners = new LinkedHashMap<LocationListener, GoogleApiClient>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Location lastLocation;

    FusedLocationProviderApi() {
    }

    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                    final LocationListener listener) {
        listeners.put(listener, client);
        final Location last = lastLocation;
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRegistered(listener)) {
                        listener.onLocationChanged(new Location(last));
                    }
                }
            });
        }
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized Location getLastLocation(GoogleApiClient client) {
        return lastLocation == null ? null : new Location(lastLocation);
    }

    /** Sets the device's location and hands it to the listeners registered now. */
    public void setMockLocation(GoogleApiClient client, Location location) {
        List<LocationListener> targets;
        synchronized (this) {
            lastLocation = location == null ? null : new Location(location);
            targets = new ArrayList<LocationListener>(listeners.keySet());
        }
        if (location == null) {
            return;
        }
        for (LocationListener l : targets) {
            l.onLocationChanged(new Location(location));
        }
    }

    private synchronized boolean isRegistered(LocationListener l) {
        return listeners.containsKey(l);
    }

    /** Drops the listeners of a client that disconnected. */
    public synchronized void forget(GoogleApiClient client) {
        listeners.values().removeIf(c -> c == client);
    }
}
