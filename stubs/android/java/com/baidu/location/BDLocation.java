// Stand-in for the Baidu location SDK's BDLocation: one position report, built from an Android
// android.location.Location (plain WGS-84 coordinates; no conversion to the SDK's own system).
package com.baidu.location;

import android.location.Location;

/** A position report: latitude, longitude and the kind of fix. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final int locType;

    /** A report of the given device fix, or an error report (no position) when it is null. */
    BDLocation(Location location) {
        if (location == null) {
            // The SDK reports 4.9E-324 for both coordinates when it has no position.
            latitude = Double.MIN_VALUE;
            longitude = Double.MIN_VALUE;
            locType = TypeCriteriaException;
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locType = "gps".equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 61 (satellite), 161 (network) or 62 (no position could be found). */
    public int getLocType() {
        return locType;
    }
}
