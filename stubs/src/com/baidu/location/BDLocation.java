// Stand-in for the Baidu location SDK's BDLocation (not served here): a platform Location, with province/city from the platform's Geocoder (null when it has none).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;

    BDLocation(Location location, Address address) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        province = address == null ? null : address.getAdminArea();
        city = address == null ? null : address.getLocality();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
