/*
 * Splash screen. getLayoutId also switches the window to full screen before returning the layout.
 * On each resume it records the push-notification click that opened it and waits two seconds, or
 * no time when other activities are already open. It then opens the update guide when the stored
 * "firstLaunch" value is null or empty, or otherwise opens MainActivity, carrying the push
 * payload's type and value when present. In every case it finishes itself.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppManager;
import com.sylatia.canzhaopin.base.BaseActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_welcome;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Yields the clicked push notification's result, or null when the screen was not opened
        // from one; the null case is handled below.
        final XGPushClickedResult click = XGPushManager.onActivityStarted(this);

        // 已有其他页面打开时立即跳转，否则停留两秒
        Observable.timer(AppManager.getInstance().getActivities().size() > 1 ? 0 : 2,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // A null or empty "firstLaunch" value sends the user to the update guide
                        // instead of the main screen.
                        String version = HaoConnect.getString("firstLaunch");
                        if (version == null || version.equals("")) {

                            Intent intent = new Intent(WelcomeActivity.this,
                                    UpdateGuideActivity.class);
                            startActivity(intent);
                            // Finishing after starting the next screen keeps the splash out of the
                            // back stack.
                            finish();
                        } else {
                            Intent intent = new Intent(WelcomeActivity.this,
                                    MainActivity.class);
                            if (click != null) {
                                try {
                                    Gson gson = new Gson();
                                    // An empty payload parses to null; a malformed one (not JSON,
                                    // or no number "t" and text "v") is caught below. Either way
                                    // the main screen still opens without the type and value
                                    // extras.
                                    JsonObject payload = gson.fromJson(
                                            click.getCustomContent(),
                                            JsonObject.class);
                                    if (payload != null) {
                                        // The payload must have an integer "t" and a string "v".
                                        // If either is missing, getting it throws, and the catch
                                        // below skips the extras.
                                        int type = payload.get("t").getAsInt();
                                        String value = payload.get("v").getAsString();
                                        intent.putExtra("type", type);
                                        intent.putExtra("value", value);
                                    }
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The main screen opens whether or not a push payload was read.
                            startActivity(intent);
                            finish();
                        }

                    }
                });

    }
}
