// Stand-in for the Baidu location SDK's BDLocation: one position report, built from an Android
// android.location.Location (plain WGS-84 coordinates; no conversion to the SDK's own system).
package com.baidu.location;

import android.location.Location;

/** A position report: latitude and longitude. */
public class BDLocation {
    private final double latitude;
    private final double longitude;

    /** A report of the given device fix, or an error report (no position) when it is null. */
    BDLocation(Location location) {
        if (location == null) {
            // The SDK reports 4.9E-324 for both coordinates when it has no position.
            latitude = Double.MIN_VALUE;
            longitude = Double.MIN_VALUE;
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
