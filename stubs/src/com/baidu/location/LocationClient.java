// Stand-in for the Baidu location SDK's LocationClient (not served here): on start, reports the platform's last known location (if any) to the listener.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient {
    private final Context context;
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, while the Baidu SDK uses it to decide how and how often
     * locations are obtained.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Each call reports at most once, from a cached fix, while the Baidu SDK obtains fresh fixes
     * and can keep reporting while started.
     */
    public void start() {
        started = true;
        Location location = lastKnownLocation();
        if (location == null) {
            return;
        }
        Address address = null;
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        BDLocation bdLocation = new BDLocation(location, address);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) {
                listener.onReceiveLocation(bdLocation);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
