// Stand-in for Baidu's location SDK (com.baidu.location): no location service runs here. start()
// reports once, on the main thread, the place the run sets in the system properties
// "fentavik.location.province", "fentavik.location.city" and "fentavik.location.district" (an unset
// part is reported as null), unless the client is stopped first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(System.getProperty("fentavik.location.province"),
                System.getProperty("fentavik.location.city"), System.getProperty("fentavik.location.district"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
