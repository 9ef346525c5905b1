// Stand-in for the AMap (Gaode) Android SDK location library (com.amap.api.location), not served by Maven Central.
// No AMap location service is here: the only location is one a caller sets with setLocation, which goes
// (on the main thread) to every listener then requesting updates and to later requests. Until then,
// listeners hear nothing.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<LocationManagerProxy> live = new ArrayList<LocationManagerProxy>();
    private static AMapLocation lastLocation;

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private boolean gpsEnabled = true;

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        LocationManagerProxy p = new LocationManagerProxy();
        synchronized (live) {
            live.add(p);
        }
        return p;
    }

    /** Sets the device's location and hands it to the listeners requesting updates now. */
    public static void setLocation(AMapLocation location) {
        List<LocationManagerProxy> proxies;
        synchronized (live) {
            lastLocation = location;
            proxies = new ArrayList<LocationManagerProxy>(live);
        }
        if (location == null) {
            return;
        }
        for (LocationManagerProxy p : proxies) {
            p.deliver(location);
        }
    }

    private void deliver(final AMapLocation location) {
        final List<AMapLocationListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<AMapLocationListener>(listeners);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapLocationListener l : targets) {
                    boolean still;
                    synchronized (listeners) {
                        still = listeners.contains(l);
                    }
                    if (still) {
                        l.onLocationChanged(new AMapLocation(location));
                    }
                }
            }
        });
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        requestLocationData(provider, minTime, minDistance, listener);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        AMapLocation last;
        synchronized (live) {
            last = lastLocation;
        }
        if (last != null) {
            final List<AMapLocationListener> one = new ArrayList<AMapLocationListener>();
            one.add(listener);
            final AMapLocation l = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean still;
                    synchronized (listeners) {
                        still = listeners.contains(one.get(0));
                    }
                    if (still) {
                        one.get(0).onLocationChanged(new AMapLocation(l));
                    }
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setGpsEnable(boolean enable) {
        gpsEnabled = enable;
    }

    public void destory() {
        synchronized (listeners) {
            listeners.clear();
        }
        synchronized (live) {
            live.remove(this);
        }
    }
}
