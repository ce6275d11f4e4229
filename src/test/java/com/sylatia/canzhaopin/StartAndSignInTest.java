/*
 * Drives the start and sign-in screens end to end against the test backend. The splash helper
 * launches WelcomeActivity, with or without a push payload, and returns the screen it starts;
 * signIn fills the login form and taps the button. The tests cover the first-launch guide, push
 * payload routing to job details, and the mine tab's sign-in gate with its result handed back by
 * hand. They also cover the two-press back exit with its RxBus event, the chat disconnect flag,
 * and sign-in validation followed by storage of the seed user.
 */
package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.next;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.tap;
import static com.sylatia.canzhaopin.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.JobDetailActivity;
import com.sylatia.canzhaopin.ui.activity.LoginActivity;
import com.sylatia.canzhaopin.ui.activity.MainActivity;
import com.sylatia.canzhaopin.ui.activity.UpdateGuideActivity;
import com.sylatia.canzhaopin.ui.activity.WelcomeActivity;
import com.sylatia.canzhaopin.utils.RxBus;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Splash, guide, tab gate, back-twice exit, sign-in, chat kick-out. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * A null pushContent adds no extra at all, while an empty string is still put under
     * CUSTOM_CONTENT, which the malformed-payload case relies on; the intent returned is whatever
     * WelcomeActivity starts next.
     */
    private static Intent splash(String pushContent) {
        Intent launch = pushContent == null ? new Intent() : new Intent().putExtra(XGPushManager.CUSTOM_CONTENT, pushContent);
        return next(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get());
    }

    /**
     * Nothing is awaited here; callers either read the toast at once, wait for one, or wait for
     * the screen to finish.
     */
    private static void signIn(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        tap(login, R.id.btn_login);
    }

    @Test
    public void firstLaunchShowsTheGuideWhichRecordsTheVersionLaterLaunchesTheMainScreen() {
        // With no firstLaunch value stored, the splash sends to the guide. Tapping enter stores
        // 1.0 and opens the main screen, after which a second splash goes straight to
        // MainActivity.
        Intent guide = splash(null);
        assertEquals(UpdateGuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(UpdateGuideActivity.class, guide).setup().get();
        tap(page, R.id.btn_guide_enter);
        assertEquals("1.0", HaoConnect.getString("firstLaunch"));
        started(page, MainActivity.class);
        assertEquals(MainActivity.class.getName(), splash(null).getComponent().getClassName());
    }

    @Test
    public void pushPayloadReachesNavigation() {
        // Storing firstLaunch skips the guide. The payload's t and v are expected to arrive as
        // MainActivity's type extra 6 and then as JobDetailActivity's jobid 3.
        HaoConnect.putString("firstLaunch", "1.0");
        Intent main = splash("{\"t\":6,\"v\":\"3\"}");
        assertEquals(6, main.getIntExtra("type", -1));
        Intent detail = started(Robolectric.buildActivity(MainActivity.class, main).setup().get(), JobDetailActivity.class);
        assertEquals("3", detail.getStringExtra("jobid"));

        // Unparseable JSON, a payload without v, and an empty string must each still lead to
        // MainActivity, and without any type extra.
        for (String payload : new String[]{"{not json", "{\"t\":6}", ""}) {
            Intent malformed = splash(payload);
            assertEquals(MainActivity.class.getName(), malformed.getComponent().getClassName());
            assertFalse(malformed.hasExtra("type"));
        }
    }

    @Test
    public void mineTabAsksForSignInThenOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radio_group);
        // Checking the mine tab while signed out must start LoginActivity for a result with
        // request code 1009 and move the check back to the home tab.
        tabs.check(R.id.mine_btn);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1009, asked.requestCode);
        assertEquals(R.id.home_btn, tabs.getCheckedRadioButtonId());

        Activity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        signIn(login, Backend.SEED_MOBILE, Backend.SEED_PASSWORD);
        Backend.waitFor(login::isFinishing);
        // The two activities are built separately, so the login screen's result code is delivered
        // to MainActivity by hand. Idling the looper lets it act on that result, switching to the
        // mine tab and showing its fragment.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.mine_btn, tabs.getCheckedRadioButtonId());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.f_index_mine).isHidden());
    }

    @Test
    public void backTwiceExitsAndASignInElsewhereMarksChatSignedOut() {
        // Every RxBus event is collected, so the last one posted during exit can be checked
        // afterwards.
        final List<Object> events = new ArrayList<Object>();
        RxBus.getInstance().toObservable().subscribe(events::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast and keeps the screen. The second finishes it,
        // sets AppContext's isExit and posts a Bundle whose eventname is checked.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing() && AppContext.getInstance().isExit);
        assertEquals("addOrderInfoGoods", ((Bundle) events.get(events.size() - 1)).getString("eventname"));

        // A disconnect carrying the signed-in-on-another-device code must store emLogin as the
        // string false once the main looper has run.
        EMClient.getInstance().notifyDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        ShadowLooper.idleMainLooper();
        assertEquals("false", HaoConnect.getString("emLogin"));
    }

    @Test
    public void signInRefusesEmptyAndWrongThenStoresTheUser() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The mobile is checked before the password, and both toasts are asserted at once. The
        // wrong-password toast comes after a server round trip, so toast() waits for it.
        signIn(login, "", "");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        signIn(login, Backend.SEED_MOBILE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        signIn(login, Backend.SEED_MOBILE, "wrong");
        toast("密码错误，请重新输入");
        // A refused sign-in must leave no user id stored.
        assertEquals("", HaoConnect.getUserid());

        // The seed credentials succeed. The screen finishes with RESULT_OK, and the seed user's
        // id, nickname, resume id, token and chat user name are stored.
        signIn(login, Backend.SEED_MOBILE, Backend.SEED_PASSWORD);
        Backend.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1", HaoConnect.getUserid());
        assertEquals("小明", HaoConnect.getString("nickname"));
        assertEquals("1", HaoConnect.getString("resumeid"));
        assertFalse(HaoConnect.getString("token").isEmpty() || HaoConnect.getString("emUsername").isEmpty());
    }
}
