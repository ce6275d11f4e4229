/*
 * Reserves and paints a divider after every RecyclerView row. getItemOffsets leaves size() pixels
 * below, or to the right of, each child, and onDraw paints the theme's divider into that gap for
 * each child on screen. Both use size(), so the space left and the line drawn always match. Any
 * orientation other than VERTICAL is handled as horizontal.
 */
package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a RecyclerView, drawn with the theme's list divider. Orientation
 * is that of the list: LinearLayoutManager.VERTICAL (1) puts a line under each row,
 * HORIZONTAL (0) a line after each column.
 */
public class DrividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    private final int orientation;

    public DrividerItemDecoration(Context context, int orientation) {
        // The typed array must be recycled after reading because it comes from a shared pool.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    /**
     * Thickness of one divider; a divider without its own size (a plain colour) gets one pixel.
     */
    private int size() {
        if (divider == null) {
            // With no divider in the theme, no gap is reserved and nothing is drawn.
            return 0;
        }
        int s = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A colour drawable reports -1 as its intrinsic size, which becomes 1 here.
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts just below the child and its bottom margin, and spans the list's
                // width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
