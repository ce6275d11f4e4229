package com.sylatia.canzhaopin.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BasePopupActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Reads screens and drives list screens the way a user does. */
final class Lists {

    private Lists() {
    }

    /** The rows' items (headers and footers left out). */
    static List<HaoResult> rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        List<HaoResult> items = new ArrayList<HaoResult>();
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i) instanceof HaoResult) {
                items.add((HaoResult) view.getItemAtPosition(i));
            }
        }
        return items;
    }

    static List<String> field(PullToRefreshListView list, String name) {
        List<String> values = new ArrayList<String>();
        for (HaoResult row : rows(list)) {
            values.add(row.findAsString(name));
        }
        return values;
    }

    /** Taps the row at this index of rows(list). */
    static void tap(PullToRefreshListView list, int row) {
        ListView view = list.getRefreshableView();
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i) == rows(list).get(row)) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                return;
            }
        }
    }

    /** Opens a filter button's popup and picks the entry with the given label. */
    static void choose(BasePopupActivity screen, int buttonId, String label) {
        screen.findViewById(buttonId).performClick();
        ListView menu = (ListView) screen.popupWindow.getContentView().findViewById(R.id.lvGroup);
        for (int i = 0; i < menu.getCount(); i++) {
            if (label.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        fail("no entry " + label);
    }

    static <F extends Fragment> F host(F fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
