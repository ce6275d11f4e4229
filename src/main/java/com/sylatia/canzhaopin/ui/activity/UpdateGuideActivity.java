/*
 * Shows the guide screen until its enter button is tapped. The button stores the app's version
 * name under firstLaunch, opens MainActivity and closes the guide, so back does not return to it.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseActivity;

/**
 * 引导页：首次启动时显示。点击按钮后记下当前版本号（firstLaunch），以后启动直接进入主界面。
 */
public class UpdateGuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_guide;
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaoConnect.putString("firstLaunch", versionName());
                startActivity(new Intent(UpdateGuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * The app's version name; never empty, since WelcomeActivity takes an empty firstLaunch for a
     * first launch.
     */
    private String versionName() {
        String version = null;
        try {
            // Reads the version name of this app's own package. A lookup failure is logged and
            // leaves version null, which the return then replaces.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, a missing or empty version name stores "1".
        return TextUtils.isEmpty(version) ? "1" : version;
    }
}
