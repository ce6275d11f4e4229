/*
 * Measures every row of a ListView's adapter and sets the list's height to the total. This lets
 * the whole list show inside a scrolling parent. Each row is built fresh for measuring and then
 * discarded.
 */
package com.sylatia.canzhaopin.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {

    /**
     * Sets the list's height to the sum of its rows and dividers, so a list inside a scrolling
     * parent shows all rows. Does nothing while the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position, so real rows
            // on screen are untouched.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // regardless of width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without layout params there is nothing to set the height on, so the list is left
        // unchanged.
        if (params == null) {
            return;
        }
        // For example, 3 rows of 50px with a 2px divider give 150 + 2 × 2 = 154; an empty adapter
        // gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
