// Stands in for com.handmark.pulltorefresh.library.PullToRefreshBase of Chris Banes'
// Android-PullToRefresh (not served): a vertical layout of a header label, the refreshable view
// and a footer label. Dragging down at the start, or up at the end, past a threshold and letting
// go starts a refresh in that direction; stopRefresh() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's Mode also has MANUAL_REFRESH_ONLY.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(Mode direction) {
            return this == BOTH || this == direction;
        }
    }

    /**
     * The library also has OnRefreshListener2, with separate callbacks for pulling down and
     * pulling up; this stub has neither it nor a way to set it.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int pullThreshold;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "放开马上刷新";
    private CharSequence refreshingLabel = "正在刷新中...";

    private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
            if (refreshing) {
                labelFor(currentMode).setText(label);
            }
        }
    };

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = newLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        footerView = newLabel(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Ends a refresh: hides the labels and allows the next pull. */
    public final void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private TextView labelFor(Mode direction) {
        return direction == Mode.PULL_FROM_END ? footerView : headerView;
    }

    /** Starts a refresh in the given direction, if the mode allows it and none is running. */
    protected final void startRefresh(Mode direction) {
        if (refreshing || !mode.permits(direction)) {
            return;
        }
        refreshing = true;
        currentMode = direction;
        TextView label = labelFor(direction);
        label.setText(refreshingLabel);
        label.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permits(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    dragging = true;
                } else if (dy < -touchSlop && mode.permits(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        // Pulling only changes and shows the label text; unlike the library, the header does not
        // slide with the finger and snap back.
        float pulled = Math.abs(event.getY() - downY);
        TextView label = labelFor(currentMode);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                label.setText(pulled >= pullThreshold ? releaseLabel : pullLabel);
                label.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                label.setVisibility(GONE);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= pullThreshold) {
                    startRefresh(currentMode);
                }
                return true;
        }
        return true;
    }
}
