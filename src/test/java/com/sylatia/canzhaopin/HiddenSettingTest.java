package com.sylatia.canzhaopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioGroup;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.HiddenSettingActivity;
import com.sylatia.canzhaopin.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 7 job 7: the hidden server setting is stored, the app restarts and uses its address. */
@RunWith(RobolectricTestRunner.class)
public class HiddenSettingTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void savingFormalRestartsOnTheFormalAddress() {
        Activity setting = Robolectric.buildActivity(HiddenSettingActivity.class).setup().get();
        RadioGroup group = (RadioGroup) setting.findViewById(R.id.setting);
        assertEquals(R.id.test, group.getCheckedRadioButtonId());
        group.check(R.id.formal);
        setting.findViewById(R.id.commit).performClick();

        assertEquals("formal", HaoConnect.getString("url"));
        assertTrue(setting.isFinishing());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_formal_url), HaoConnect.getBaseUrl());
    }
}
