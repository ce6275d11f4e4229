package com.sylatia.canzhaopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** The push token handed out at registration is uploaded and then stored. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void tokenIsUploadedThroughDeviceUpdateAndStored() {
        Backend.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();

        Backend.waitFor(() -> !HaoConnect.getString("devicetoken").isEmpty());

        String token = XGPushConfig.getToken(RuntimeEnvironment.getApplication());
        assertFalse(token.isEmpty());
        assertEquals(token, HaoConnect.getString("devicetoken"));
    }
}
