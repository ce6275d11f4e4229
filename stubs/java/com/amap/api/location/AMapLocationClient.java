// Stands in for com.amap.api.location.AMapLocationClient of the AMap location SDK (the real one
// can't locate here: it needs AMap's servers). It reports the newest last known position of
// Android's GPS, network and passive providers as an AMapLocation with error code 0 and an
// address (the Geocoder's, else the coordinates as text), or with an error code when there is
// none. Results reach the listener on the main thread: once, or every interval until
// stopLocation()/onDestroy() unless the option asks for one location.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            if (started) {
                mainHandler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(report);
        started = true;
        mainHandler.post(report);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        boolean denied = false;
        for (String provider : PROVIDERS) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (option.mockEnable || !last.isFromMockProvider())
                        && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException e) {
                // this device has no such provider
            }
        }
        if (newest == null) {
            AMapLocation failed = new AMapLocation("");
            failed.errorCode = denied ? AMapLocation.ERROR_NO_PERMISSION : AMapLocation.ERROR_NO_LOCATION;
            return failed;
        }
        // The coordinates are Android's raw WGS-84 values, unlike the SDK, which reports GCJ-02
        // coordinates inside China, so positions can differ by hundreds of metres.
        AMapLocation located = new AMapLocation(newest);
        // Every non-GPS fix is labelled as a cached location here, while the SDK reports its own
        // types, such as Wi-Fi or cell positioning.
        located.locationType = LocationManager.GPS_PROVIDER.equals(newest.getProvider())
                ? AMapLocation.TYPE_GPS : AMapLocation.TYPE_LAST_LOCATION_CACHE;
        if (option.needAddress) {
            located.address = addressOf(newest);
        }
        return located;
    }

    private String addressOf(Location location) {
        // The address comes from Android's Geocoder rather than AMap's reverse geocoding, so its
        // wording and detail can differ from the SDK's.
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                    Address address = found.get(0);
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        text.append(address.getAddressLine(i));
                    }
                    return text.toString();
                }
            } catch (Exception e) {
                // no geocoding service: fall back to the coordinates
            }
        }
        return String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
    }
}
