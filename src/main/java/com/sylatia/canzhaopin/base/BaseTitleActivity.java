/*
 * Base for screens with the shared title bar. onCreate sets the layout, injects annotated views,
 * creates the loading and common dialogs, looks up the title-bar views and wires the back button,
 * all before initViews runs, so subclasses find these ready. The activity is itself the click
 * listener: subclasses add their own ids and call super to keep the back button working.
 */
package com.sylatia.canzhaopin.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.view.CommonDialog;
import com.sylatia.canzhaopin.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * A screen with the shared title bar (layout title_bar). It shows getLayoutId(), injects the
 * annotated views, finds the title bar and then runs initViews().
 */
public abstract class BaseTitleActivity extends Activity implements View.OnClickListener {

    /**
     * Shared request parameters; each request clears what it does not want.
     */
    public Map<String, Object> params = new HashMap<String, Object>();
    public CustomProgressDialog loadingDialog;
    public CommonDialog dialog;

    public TextView titleText;
    public View backButton;
    public TextView titleRightText;
    public View titleRightImage;
    public View topSearchView;

    public abstract int getLayoutId();

    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Injection needs the inflated layout, so it must follow setContentView.
        ButterKnife.inject(this);
        loadingDialog = new CustomProgressDialog(this);
        dialog = new CommonDialog(this).create(this);
        titleText = (TextView) findViewById(R.id.activity_title_text);
        backButton = findViewById(R.id.activity_back_btn);
        titleRightText = (TextView) findViewById(R.id.activity_right_text);
        titleRightImage = findViewById(R.id.activity_right_btn);
        // Each lookup gives null when the layout lacks that view. Only the back button is checked,
        // so the title setters below need their views to be present.
        topSearchView = findViewById(R.id.iv_top_search);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        initViews();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * An empty text hides the right-hand title text.
     */
    public void setRightText(String text) {
        titleRightText.setText(text);
        titleRightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other ids are left to subclasses.
        if (v.getId() == R.id.activity_back_btn) {
            finish();
        }
    }
}
