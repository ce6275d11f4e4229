// Stands in for com.amap.api.location.AMapLocationListener of the AMap location SDK (the real one
// can't locate here: it needs AMap's servers): receives each position or error.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
