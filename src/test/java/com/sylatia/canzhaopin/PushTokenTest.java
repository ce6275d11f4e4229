/*
 * Checks that the push registration token ends up stored under devicetoken. After the seed user
 * signs in and the main screen is set up, the stored value must equal the token the push library
 * reports. Then the stored token is cleared, and a HandlerExtension built with a null activity
 * must still upload it again. Backend.start in setUp resets the test server before the test.
 */
package com.sylatia.canzhaopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.MainActivity;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;

/** The push token handed out at registration is uploaded and then stored. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void tokenIsUploadedThroughDeviceUpdateAndStored() throws Exception {
        Backend.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();

        // Setting up the activity only starts the upload, so waitFor idles the main looper until
        // the stored token is non-empty or about ten seconds pass.
        Backend.waitFor(() -> !HaoConnect.getString("devicetoken").isEmpty());

        String token = XGPushConfig.getToken(RuntimeEnvironment.getApplication());
        assertFalse(token.isEmpty());
        assertEquals(token, HaoConnect.getString("devicetoken"));

        // A token message that arrives once the screen is gone is still uploaded.
        HaoConnect.setCurrentDeviceToken("");
        // getDeclaredConstructor together with setAccessible reaches the Activity-taking
        // constructor whatever its visibility.
        Constructor<MainActivity.HandlerExtension> make =
                MainActivity.HandlerExtension.class.getDeclaredConstructor(Activity.class);
        make.setAccessible(true);
        MainActivity.HandlerExtension gone = make.newInstance((Activity) null);
        // An empty message from obtainMessage is enough to run the handler; the test then polls
        // until the stored token equals the one read earlier.
        gone.handleMessage(gone.obtainMessage());
        Backend.waitFor(() -> token.equals(HaoConnect.getString("devicetoken")));
    }
}
