/*
 * Each call makes its own LocationClient on the application context, listens for one answer and
 * then stops it, so a client lives only until its first result.
 */
package com.yr.spin.utils.baidu;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.Utils;

/**
 * 百度定位：定位一次，把结果交给回调
 */
public class BaiduLocationUtil {

    public interface ILocationResult {
        void onReceiveLocation(BDLocation location);
    }

    /** Starts a location client, hands its first fix to the callback and stops it. */
    public static void startService(final ILocationResult result) {
        final LocationClient client = new LocationClient(Utils.getApp());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped before the callback runs. result must not be null, or the
                // call below throws NullPointerException.
                client.stop();
                result.onReceiveLocation(location);
            }
        });
        client.start();
    }
}
