// Stands in for com.amap.api.location.AMapLocation of the AMap location SDK (the real one can't
// locate here: it needs AMap's servers): a position with AMap's error code (0 = located), location
// type and address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** AMap's LOCATION_TYPE_GPS and LOCATION_TYPE_LAST_LOCATION_CACHE. */
    static final int TYPE_GPS = 1;
    static final int TYPE_LAST_LOCATION_CACHE = 9;
    /** AMap's ERROR_CODE_FAILURE_LOCATION_PERMISSION and ERROR_CODE_FAILURE_NOENOUGHSATELLITES. */
    static final int ERROR_NO_PERMISSION = 12;
    static final int ERROR_NO_LOCATION = 13;

    /**
     * The stub keeps only these three values, which AMapLocationClient sets directly; the SDK's
     * class also carries city, province, district and other address parts.
     */
    int errorCode;
    int locationType;
    String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }
}
