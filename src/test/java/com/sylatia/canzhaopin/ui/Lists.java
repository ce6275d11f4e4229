package com.sylatia.canzhaopin.ui;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BasePopupActivity;

import java.util.ArrayList;
import java.util.List;

/** Reads list screens and drives their filter popups the way a user does. */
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

    /** Taps the row whose item is the given one (position counts headers). */
    static void tap(PullToRefreshListView list, HaoResult item) {
        ListView view = list.getRefreshableView();
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i) == item) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                return;
            }
        }
        fail("row not shown");
    }

    /** Opens a filter button's popup and picks the entry with the given label. */
    static void choose(BasePopupActivity screen, int buttonId, String label) {
        ((RadioButton) screen.findViewById(buttonId)).performClick();
        ListView menu = (ListView) screen.popupWindow.getContentView().findViewById(R.id.lvGroup);
        for (int i = 0; i < menu.getCount(); i++) {
            if (label.equals(menu.getItemAtPosition(i))) {
                View row = menu.getAdapter().getView(i, null, menu);
                menu.performItemClick(row, i, i);
                return;
            }
        }
        fail("no entry " + label);
    }
}
