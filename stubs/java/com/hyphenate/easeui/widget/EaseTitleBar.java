// Stand-in for com.hyphenate.easeui.widget.EaseTitleBar of the project's customised EaseUI chat kit:
// a back area on the left, the title, and a right area holding an image and a text (each hidden
// until set); only the members the app calls.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseTitleBar extends LinearLayout {
    private final TextView leftLayout;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final ImageView rightImage;
    private final TextView rightText;

    public EaseTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#f6f6f6"));
        setMinimumHeight(dp(48));
        int pad = dp(12);

        leftLayout = new TextView(context);
        leftLayout.setText("返回");
        leftLayout.setPadding(pad, pad, pad, pad);
        addView(leftLayout);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(pad, pad, pad, pad);
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        rightLayout.addView(rightImage);
        rightText = new TextView(context);
        rightText.setVisibility(GONE);
        rightLayout.addView(rightText);
        addView(rightLayout);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    /**
     * Taps on the right text.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    /**
     * Taps on the right area outside a right text that has its own listener.
     */
    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }
}
