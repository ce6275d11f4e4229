/*
 * Checks the messages tab, the message detail page, and `ActivityChangeManager.navigate`, which
 * maps a numeric type and value to a screen or a broadcast. Message tests sign in through the test
 * backend and wait for lists and web content to load. The navigation test records what each type
 * starts through Robolectric's shadow of the calling activity. Some cases depend on which
 * activities `AppManager` already tracks, so that registry is emptied first.
 */
package com.sylatia.canzhaopin.ui;

import static com.sylatia.canzhaopin.testing.Screens.next;
import static com.sylatia.canzhaopin.testing.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppManager;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.testing.Screens;
import com.sylatia.canzhaopin.ui.activity.CompanyListActivity;
import com.sylatia.canzhaopin.ui.activity.MainActivity;
import com.sylatia.canzhaopin.ui.activity.MessageDetailActivity;
import com.sylatia.canzhaopin.ui.fragment.MessageFragment;
import com.sylatia.canzhaopin.ui.manager.ActivityChangeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The messages tab, message detail, navigation by type. */
@RunWith(RobolectricTestRunner.class)
public class MessageNavigationTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void messagesTab() {
        // The message list is per user; without signing in the server answers with the tip checked
        // in the next test.
        Backend.signIn();
        final MessageFragment tab = Screens.host(new MessageFragment());
        Backend.waitFor(() -> Screens.rows(tab.listView).size() == 3);
        assertEquals(Arrays.asList("面试邀请", "简历被查看", "招聘会提醒"), Screens.field(tab.listView, "title"));
        Screens.tapRow(tab.listView, 0);
        Intent detail = next(tab.getActivity());
        assertEquals("MessageDetailActivity", screen(detail));
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("面试邀请", detail.getStringExtra("title"));

        // A message is added on the server, then the `com.action.MessageFragment` broadcast makes
        // the tab reload, and the new message must come first.
        Screens.post("invite_view/add", "title", "新消息");
        tab.getActivity().sendBroadcast(new Intent("com.action.MessageFragment"));
        Backend.waitFor(() -> "新消息".equals(Screens.field(tab.listView, "title").get(0)));
    }

    @Test
    public void signedOutTabShowsTheServersMessage() {
        final MessageFragment tab = Screens.host(new MessageFragment());
        // The server's refusal is shown in the empty-state view instead of a list.
        Backend.waitFor(() -> tab.noDataView.getVisibility() == View.VISIBLE);
        assertEquals("请先登录", tab.statusText.getText().toString());
    }

    @Test
    public void messageDetail() {
        Backend.signIn();
        // With only an id and title, the page fetches the message body and loads it into the web
        // view.
        MessageDetailActivity fetched = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("id", "1").putExtra("title", "面试邀请")).setup().get();
        final WebView web = (WebView) fetched.findViewById(R.id.wv_message_detail_content);
        Backend.waitFor(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.startsWith("<p>上海阳光科技有限公司邀请您参加Java开发工程师面试"));
        assertEquals("面试邀请", fetched.titleText.getText().toString());
        // A message the server no longer has leaves the page blank.
        MessageDetailActivity gone = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        // When the progress dialog closes the request has finished, so nothing loaded by then
        // means nothing will be.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf((WebView) gone.findViewById(R.id.wv_message_detail_content)).getLastLoadData());
        // A `description` extra is shown at once without a request, so no wait is needed before
        // the check.
        MessageDetailActivity given = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("description", "<p>您好</p>")).setup().get();
        WebView page = (WebView) given.findViewById(R.id.wv_message_detail_content);
        assertEquals("<p>您好</p>", shadowOf(page).getLastLoadData().data);
    }

    /**
     * Runs one navigation and returns the intent it started.
     */
    private static Intent go(Activity from, int type, String value) {
        ActivityChangeManager.navigate(from, type, value);
        return shadowOf(from).getNextStartedActivity(); // null when nothing opens
    }

    @Test
    public void navigationByType() {
        // Company-list navigation skips opening when a company list is already tracked, so
        // activities tracked by earlier tests must go first.
        for (Activity open : new ArrayList<Activity>(AppManager.getInstance().getActivities())) {
            AppManager.getInstance().removeActivity(open); // left by other tests of this JVM
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        // Type 1 opens the company list in job-fair mode.
        assertEquals(1, go(from, 1, null).getIntExtra("is_recruitment", -1));
        // Types 2 to 4 open the job list with job types 1 to 3, so `type - 1` is expected.
        for (int type = 2; type <= 4; type++) {
            Intent jobs = go(from, type, null);
            assertEquals("JobListActivity", screen(jobs));
            assertEquals(type - 1, jobs.getIntExtra("type", 0));
        }
        Intent companies = go(from, 5, null);
        assertEquals("CompanyListActivity", screen(companies));
        // Type 5 opens the plain company list without `is_recruitment`.
        assertEquals(-1, companies.getIntExtra("is_recruitment", -1));
        // Creating a company list puts it in the tracked activities, so a second type 5 opens
        // nothing.
        Robolectric.buildActivity(CompanyListActivity.class).create();
        assertNull(go(from, 5, null)); // one is open already
        assertEquals("1", go(from, 6, "1").getStringExtra("jobid"));
        assertEquals("3", go(from, 7, "3").getStringExtra("companyid"));
        Intent example = go(from, 10, "2");
        assertEquals("EPItemActivity", screen(example));
        assertEquals("2", example.getStringExtra("exampleId"));
        assertEquals("http://127.0.0.1/a", go(from, 20, "http://127.0.0.1/a").getStringExtra("url"));
        Intent browser = go(from, 21, "www.example.com/jobs");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/jobs", browser.getDataString());
        // An unknown type starts nothing.
        assertNull(go(from, 99, "1"));
        // Types 8 and 9 send broadcasts instead of starting screens, so the last two broadcasts
        // are checked in order.
        ActivityChangeManager.navigate(from, 8, null);
        ActivityChangeManager.navigate(from, 9, "4");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.action.MainActivity", sent.get(sent.size() - 2).getAction());
        assertEquals("4", sent.get(sent.size() - 1).getStringExtra("exampleId"));

        // a push payload reaches its screen through the main screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", 6).putExtra("value", "1")).setup().get();
        assertEquals("1", next(main).getStringExtra("jobid"));
    }
}
