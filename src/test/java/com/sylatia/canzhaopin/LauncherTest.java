/*
 * Checks the launch path end to end. The package's launch intent must name WelcomeActivity, that
 * screen must start MainActivity, and MainActivity's home list must fill from the backend
 * replacement. The intent WelcomeActivity started is reused to build MainActivity, so the main
 * screen sees whatever extras the welcome screen passed. Loading is asynchronous, so the test
 * polls the adapter before reading a row.
 */
package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.started;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.results.JobResult;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.MainActivity;
import com.sylatia.canzhaopin.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the main screen, whose home tab lists the backend's top jobs. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheMainScreenWithTopJobs() {
        // The backend must run before any screen is built, because the home tab requests its jobs
        // during setup.
        Backend.start();
        // A firstLaunch value is stored before the welcome screen is built; with it present, the
        // test expects MainActivity as the next screen.
        HaoConnect.putString("firstLaunch", "1.0");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        Intent main = started(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get(), MainActivity.class);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // PullToRefreshListView wraps the real ListView, and getRefreshableView returns that inner
        // list, whose adapter also counts header rows.
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        // Two header rows (the pull header and the banners) come before the jobs.
        Backend.waitFor(() -> list.getAdapter().getCount() > 2);
        // Position 2 is therefore the first job, and its title comes from the backend's seed data.
        assertEquals("Java开发工程师", ((JobResult) list.getAdapter().getItem(2)).findTitle());
    }
}
