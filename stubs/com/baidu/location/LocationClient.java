/*
 * Stand-in for the Baidu location SDK's LocationClient (a location device, not rebuilt here).
 * Each start() makes one fix from the run's system properties and hands it to every registered
 * listener on the main thread:
 *   baidu.location=<latitude>,<longitude>   e.g. -Dbaidu.location=39.915,116.404
 *   baidu.location.city, baidu.location.street, baidu.location.address   (optional texts)
 * Without baidu.location (or with a value that is not two numbers) there is no fix and the
 * listeners are not called.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * One fix from system properties, with the option ignored; the real client locates the device.
     */
    public void start() {
        started = true;
        final BDLocation fix = fixFromSettings();
        if (fix == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation fixFromSettings() {
        String value = System.getProperty("baidu.location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            Log.w("LocationClient", "baidu.location is not <latitude>,<longitude>: " + value);
            return null;
        }
        BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            Log.w("LocationClient", "baidu.location is not <latitude>,<longitude>: " + value);
            return null;
        }
        location.setCity(System.getProperty("baidu.location.city"));
        location.setStreet(System.getProperty("baidu.location.street"));
        location.setAddrStr(System.getProperty("baidu.location.address"));
        return location;
    }
}
