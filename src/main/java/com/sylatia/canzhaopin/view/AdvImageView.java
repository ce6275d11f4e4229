/*
 * Image view that lets its parent take over drags but not taps: on down and up it asks the parent
 * not to intercept touches, and on move it allows interception again, so a scrolling parent such
 * as a pager can claim a swipe.
 */
package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class AdvImageView extends ImageView {
    public AdvImageView(Context context) {
        super(context);
    }

    public AdvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("json", getLayoutParams()+"");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
