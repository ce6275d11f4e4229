/*
 * Checks how MainActivity fills the shared AppContext.LocationInfo from the device position. One
 * test seeds a last known GPS fix through Robolectric's LocationManager shadow and waits for the
 * holder to report located, with the fix's coordinates and some address. The other presets the
 * holder as located and expects MainActivity to clear that flag when no fix exists. Because the
 * holder is a field of the AppContext singleton, a located flag left from earlier use is what the
 * second test guards against.
 */
package com.sylatia.canzhaopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity fills AppContext's location holder from the device's position. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() {
        // Started before every test, so whatever MainActivity requests during setup is answered.
        Backend.start();
    }

    @Test
    public void devicePositionFillsLocationInfo() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider gets a fix; the shadow hands it out as that provider's last known
        // location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Robolectric.buildActivity(MainActivity.class).setup();
        final AppContext.LocationInfo info = AppContext.getInstance().locationInfo;
        // Location and address lookup finish asynchronously, so the flag is polled before the
        // values are read.
        Backend.waitFor(() -> info.isLocated());

        // Coordinates are kept as strings; the expected text matches the doubles exactly, so
        // 31.2304 must come back as 31.2304 with no padding or rounding.
        assertEquals("31.2304", info.getLatitude());
        assertEquals("121.4737", info.getLongitude());
        assertFalse(info.getAddress().isEmpty());
    }

    @Test
    public void noPositionLeavesItNotLocated() {
        final AppContext.LocationInfo info = AppContext.getInstance().locationInfo;
        // The setters return the holder, so the calls chain. Presetting located to true makes the
        // wait below meaningful, since it passes only once MainActivity resets the flag.
        info.setLatitude("1").setLongitude("2").setLocated(true);

        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.waitFor(() -> !info.isLocated());
    }
}
