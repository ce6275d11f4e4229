/*
 * Base screen that sets the subclass layout and then lets the subclass set up its views.
 */
package com.sylatia.canzhaopin.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen without the title bar: it shows getLayoutId() and then runs initViews().
 */
public abstract class BaseActivity extends Activity {

    public abstract int getLayoutId();

    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so its views exist when initViews runs.
        setContentView(getLayoutId());
        initViews();
    }
}
