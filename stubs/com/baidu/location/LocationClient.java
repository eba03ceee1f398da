/*
 * Stand-in for the Baidu location SDK's LocationClient (not served): a device that stays at one
 * place. start() reports that place once, on the main thread, to each registered listener. The
 * place: system properties "spin.location.adcode" (default "330100", Hangzhou),
 * "spin.location.latitude" and "spin.location.longitude" (default 30.2741, 120.1551).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = new BDLocation();
                location.setAdCode(System.getProperty("spin.location.adcode", "330100"));
                location.setLatitude(Double.parseDouble(System.getProperty("spin.location.latitude", "30.2741")));
                location.setLongitude(Double.parseDouble(System.getProperty("spin.location.longitude", "120.1551")));
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
