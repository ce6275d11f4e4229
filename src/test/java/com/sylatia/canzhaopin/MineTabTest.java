package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.testing.Backend;
import com.sylatia.canzhaopin.ui.activity.CollectionActivity;
import com.sylatia.canzhaopin.ui.activity.HiddenSettingActivity;
import com.sylatia.canzhaopin.ui.activity.MainActivity;
import com.sylatia.canzhaopin.ui.activity.ResumeActivity;
import com.sylatia.canzhaopin.ui.activity.UserInfoActivity;
import com.sylatia.canzhaopin.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 7 job 1: the mine tab, its entries, the hidden setting and the cache size. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.signIn();
        // No avatar to download: image downloads would land in the cache being measured.
        HaoConnect.putString("avatar", "");
    }

    @Test
    public void showsTheUserAndOpensItsEntries() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.mine_btn);
        View mine = main.getSupportFragmentManager().findFragmentById(R.id.f_index_mine).getView();
        assertEquals("小明", ((TextView) mine.findViewById(R.id.tv_mine_name)).getText().toString());

        Object[][] entries = {{R.id.ll_mine_collection, CollectionActivity.class},
                {R.id.ll_mine_resume, ResumeActivity.class}, {R.id.ll_mine_userinfo, UserInfoActivity.class}};
        for (Object[] entry : entries) {
            mine.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(main).getComponent().getClassName());
        }
        mine.findViewById(R.id.activity_title_text).performLongClick();
        assertEquals(HiddenSettingActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void cacheSizeIsShownAndClearedOnTap() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FileOutputStream out = new FileOutputStream(new File(host.getCacheDir(), "page.tmp"));
        out.write(new byte[2048]);
        out.close();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        TextView size = (TextView) host.findViewById(R.id.tv_mine_cache_size);
        assertEquals("2.00 KB", size.getText().toString());

        host.findViewById(R.id.ll_mine_cache).performClick();
        assertEquals("0 KB", size.getText().toString());
        assertEquals(0, host.getCacheDir().listFiles() == null ? 0 : host.getCacheDir().listFiles().length);
    }
}
