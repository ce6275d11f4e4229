package com.sylatia.canzhaopin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import cn.qqtheme.framework.picker.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZzStubsScratchTest {
    @Test
    public void all() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View block = LayoutInflater.from(a).inflate(R.layout.list_block, null);
        a.setContentView(block);
        PullToRefreshListView lv = (PullToRefreshListView) block.findViewById(R.id.listview);
        ListView inner = lv.getRefreshableView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 50; i++) items.add("item " + i);
        lv.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, items));
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        final List<PullToRefreshBase.Mode> got = new ArrayList<>();
        lv.setOnRefreshListener(r -> got.add(r.getCurrentMode()));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SCRATCH size " + lv.getWidth() + "x" + lv.getHeight() + " inner " + inner.getHeight() + " children " + inner.getChildCount());
        drag(lv, 100, 400);
        System.out.println("SCRATCH after pull down " + got);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, got.get(0));
        drag(lv, 100, 400);
        assertEquals(1, got.size()); // still refreshing
        lv.f();
        inner.setSelection(49);
        shadowOf(Looper.getMainLooper()).idle();
        drag(lv, 400, 100);
        System.out.println("SCRATCH after pull up " + got);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, got.get(1));
        lv.f();
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(lv, 400, 100);
        assertEquals(2, got.size());

        AutoLayoutConifg.b().a(a);
        System.out.println("SCRATCH auto " + AutoUtils.a(1080) + " " + AutoUtils.b(1920) + " " + AutoUtils.a(8));

        DatePicker p = new DatePicker(a, 0);
        p.a(1990, 2025);
        p.a(2015, 3, 9);
        final String[] picked = new String[3];
        p.a((y, m, d) -> { picked[0] = y; picked[1] = m; picked[2] = d; });
        p.i();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SCRATCH picked " + picked[0] + "-" + picked[1] + "-" + picked[2]);
        assertEquals("03", picked[1]);
        assertEquals("09", picked[2]);
    }

    private void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
