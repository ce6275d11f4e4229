/*
 * Shows pages that only code can switch.
 */
package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes: its pages change only through setCurrentItem.
 */
public class StopSlideViewPager extends ViewPager {

    public StopSlideViewPager(Context context) {
        super(context);
    }

    public StopSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves every touch to the current page's own views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes up a drag, so no swipe moves it.
        return false;
    }
}
