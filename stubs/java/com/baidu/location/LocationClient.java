/* Stand-in for Baidu location (device positioning, outside code not served by a registry): start() and requestLocation() hand the registered listeners the location a run has set with setDeviceLocation(), or a failed fix when none is set. Only the members this project calls. */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static volatile BDLocation deviceLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Run hook: the fix every client delivers from now on; null means locating fails. */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
    }

    /** Starts the client and delivers one location, on the calling thread. */
    public void start() {
        started = true;
        deliver();
    }

    /** Delivers one more location while started: returns 0, or 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver() {
        BDLocation location = deviceLocation;
        if (location == null) {
            // A failed fix: server-error type, and the minimal coordinates a failed fix carries.
            location = new BDLocation();
            location.setLocType(BDLocation.TypeServerError);
            location.setLatitude(Double.MIN_VALUE);
            location.setLongitude(Double.MIN_VALUE);
        }
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener listener : copy) {
            listener.onReceiveLocation(location);
        }
    }
}
