/*
 * Checks the training tab and two screens reached from the app. The tab's panel follows the user's
 * test result on the server, and each tab entry starts its own screen. WebActivity loads the URL
 * it is given. A chat disconnect for a sign-in on another device clears the stored chat login
 * flag. Every test runs on a fresh backend with a signed-in user.
 */
package com.sylatia.canzhaopin.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.testing.Screens;
import com.sylatia.canzhaopin.ui.activity.MainActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.ExamplePowerActivity;
import com.sylatia.canzhaopin.ui.activity.TrainingCampActivity.GroupsActivity;
import com.sylatia.canzhaopin.ui.activity.WebActivity;
import com.sylatia.canzhaopin.ui.activity.user.HollandTestItemActivity;
import com.sylatia.canzhaopin.ui.activity.user.TestResultActivity;
import com.sylatia.canzhaopin.ui.manager.ActivityChangeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The training tab, its web page, and the chat signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTabTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
    }

    /**
     * Taps the entry and returns the intent it started, after checking that the intent targets the
     * given screen class.
     */
    private static Intent tap(FragmentActivity host, int entry, Class<?> screen) {
        Screens.tap(host, entry);
        return Screens.started(host, screen);
    }

    @Test
    public void panelFollowsTheTestAndEntriesOpenTheirScreens() {
        TrainingCampFragment tab = Screens.host(new TrainingCampFragment());
        FragmentActivity host = tab.getActivity();
        final View start = host.findViewById(R.id.ll_traning_false);
        final View result = host.findViewById(R.id.ll_traning_true);
        // Shown the other way round, so only the server's answer can put the start panel back.
        start.setVisibility(View.GONE);
        result.setVisibility(View.VISIBLE);
        // The user has no answer yet, so the server's reply must show the start panel and hide the
        // result panel.
        Backend.waitFor(() -> start.getVisibility() == View.VISIBLE && result.getVisibility() == View.GONE);

        tap(host, R.id.b_training_start, HollandTestItemActivity.class);
        tap(host, R.id.ll_job, TestResultActivity.class);
        tap(host, R.id.ll_group, GroupsActivity.class);
        // -1 is the fallback when the extra is missing, so a result of 1 proves the entry set TAG.
        assertEquals(1, tap(host, R.id.ll_power, ExamplePowerActivity.class).getIntExtra("TAG", -1));
        Screens.tap(host, R.id.ll_activity);
        // The campaign entry opens a view intent for a web address rather than an app screen, so
        // the intent is read as is instead of being checked against a class.
        Intent campaign = Screens.next(host);
        assertEquals(Intent.ACTION_VIEW, campaign.getAction());
        assertEquals("campaign.example", campaign.getData().getHost());

        Screens.post("answer/add", "answer_result", "0,0,0,1,0,0,0,0,0,1,0,0");
        // onResume is called directly so that the tab asks the server again, now that an answer
        // exists.
        tab.onResume();
        final TextView title = (TextView) host.findViewById(R.id.tv_title_peopleType);
        Backend.waitFor(() -> start.getVisibility() == View.GONE && title.getText().length() > 0);
        assertEquals(View.VISIBLE, result.getVisibility());
        // The title joins a fixed prefix with the type name from the server's result.
        assertEquals("职业倾向测试结果为：社会型", title.getText().toString());
    }

    @Test
    public void webPageLoadsTheUrl() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ActivityChangeManager.navigate(host, 20, "http://127.0.0.1:18080/page.html");
        // The intent that navigate started is used to build the page, because Robolectric does not
        // launch it itself.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, Screens.started(host, WebActivity.class))
                .setup().get();
        assertEquals("http://127.0.0.1:18080/page.html",
                shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void chatSignInOnAnotherDeviceClearsTheChatLogin() {
        // The flag starts out as "true", so the later wait can only succeed if the disconnect
        // handling sets it.
        HaoConnect.putString("emLogin", "true");
        // Setting up MainActivity comes before the disconnect, so its handling is in place when
        // the event arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        EMClient.getInstance().notifyDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // The flag changes asynchronously, so the test waits for it rather than asserting at once.
        Backend.waitFor(() -> "false".equals(HaoConnect.getString("emLogin")));
    }
}
