/*
 * Hosts four bottom-tab fragments from the layout and switches between them by hiding all of them
 * and showing one whenever the radio selection changes. The message, training and mine tabs need a
 * HaoConnect user id. Without one they open LoginActivity for a result and put the selection back,
 * and onActivityResult rechecks the tab after a successful login. Creation also registers the push
 * token through a handler, starts AMap location that fills AppContext's locationInfo, registers a
 * receiver that jumps to the message tab and adds a chat connection listener. The receiver, the
 * listener and the location client are released in onDestroy.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.DeviceConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.app.AppManager;
import com.sylatia.canzhaopin.ui.manager.ActivityChangeManager;
import com.sylatia.canzhaopin.utils.RxBus;
import com.sylatia.canzhaopin.utils.XGUtils;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.update.UmengUpdateAgent;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    RadioGroup radioGroup;
    /**
     * Id of the tab currently shown; onCheckedChanged compares against it to skip switching to the
     * same tab, and restores it when login is required.
     */
    private int checkedId = 0;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    /**
     * Positions are fixed as 0 home, 1 message, 2 training, 3 mine. onCheckedChanged and
     * MainReceiver pick fragments by these indexes, so the add order in onCreate must match.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    boolean resumeHome = false;

    /**
     * For outside callers. A RESULT_OK outcome sets resumeHome and selects the home tab, which
     * runs onCheckedChanged.
     */
    public MainCallBack activityResultCallback = new MainCallBack() {

        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            if(resultCode == RESULT_OK) {
                resumeHome = true;
                radioGroup.check(R.id.home_btn);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        AppManager.getInstance().addActivity(this);
        AutoLayoutConifg.b().a(this);
        fragmentManager = getSupportFragmentManager();
        // One transaction hides all four layout fragments and shows only home, so home is the sole
        // visible tab at start.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragments.add(fragmentManager.findFragmentById(R.id.f_index_home));
        fragments.add(fragmentManager.findFragmentById(R.id.f_index_message));
        fragments.add(fragmentManager.findFragmentById(R.id.f_index_training));
        fragments.add(fragmentManager.findFragmentById(R.id.f_index_mine));

        //隐藏所有的fragment
        for (Fragment fragment : fragments) {
            fragmentTransaction.hide(fragment);
        }

        //显示主页
        fragmentTransaction.show(fragments.get(0)).commit();
        initViews();

        // initViews has already set checkedId to home, so if this check fires onCheckedChanged,
        // the home case commits nothing.
        radioGroup.check(R.id.home_btn);

        UmengUpdateAgent.update(this);
        // A launch intent may carry a type (-1, the default, means none) and a value string, which
        // ActivityChangeManager uses to open another screen straight away.
        int type = getIntent().getIntExtra("type", -1);
        if (type != -1) {
            ActivityChangeManager.navigate(this, type, getIntent().getStringExtra("value"));
        }
        // 注册一个连接状态监听
        registerConnectionListener();
    }

    private void registerConnectionListener() {
        // The instance is kept in a field so onDestroy can remove the same listener it added.
        EMClient.getInstance().addConnectionListener(connectionListener = new MyConnectionListener());

    }

    private MyConnectionListener connectionListener;

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        // Seeded before any home selection so that selecting home is treated as already shown.
        checkedId = R.id.home_btn;

        initPushToken();

        initLocation();

        registerMainReceiver();
    }

    private void registerMainReceiver() {
        //注册广播
        mainReceiver = new MainReceiver();
        // Broadcasts with action com.action.MainActivity reach MainReceiver until onDestroy
        // unregisters it.
        registerReceiver(mainReceiver, new IntentFilter("com.action.MainActivity"));
    }

    private MainReceiver mainReceiver;

    private void initLocation() {
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();

// 设置定位模式为Hight_Accuracy高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setNeedAddress(true);

        // Continuous mode with a 2000 ms interval, but locationListener stops the client after its
        // first non-null result, so each start yields one fix.
        locationOption.setOnceLocation(false);

        locationOption.setWifiActiveScan(true);

        locationOption.setMockEnable(false);

        locationOption.setInterval(2000);

// 设置定位参数
        locationClient.setLocationOption(locationOption);

// 设置定位监听
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    private void initPushToken() {
        // The message belongs to a HandlerExtension, so when XGUtils sends it, handleMessage
        // uploads the token. A logged-in user takes the user-id registration path.
        tokenMessage = new HandlerExtension(this).obtainMessage();
        if (!TextUtils.isEmpty(HaoConnect.getUserid())) {
            XGUtils.registerPushWithUserId(getApplicationContext(), tokenMessage);
        } else {
            XGUtils.registerPush(this, tokenMessage);
        }
    }
    /**
     * Static, so it outlives the activity instance that obtained it.
     */
    public static Message tokenMessage = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls see the new intent. The type/value navigation in onCreate is not
        // rerun here.
        setIntent(intent);
    }

    public static class HandlerExtension extends Handler {
        /**
         * Held weakly so a pending message does not keep the activity alive.
         */
        WeakReference<Activity> activityRef;

        HandlerExtension(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity is gone the token is read through the application.
            Context context = activityRef.get();
            if (context == null) {
                context = AppContext.getInstance();
            }
            if (msg != null) {
                // The token is read when the message is handled and sent with the device model and
                // flag values of 1. HaoConnect records it as the current device token only after
                // the update succeeds.
                final String token = XGPushConfig.getToken(context);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("devicetoken", token);
                map.put("deviceinfo", Build.MODEL);
                map.put("deploystatus", 1);
                map.put("denypushtypes", 1);
                map.put("ispushallowed", 1);
                map.put("issound", 1);
                map.put("isshake", 1);
                DeviceConnect.requestUpdate(map, new HaoResultHttpResponseHandler() {

                    @Override
                    public void onSuccess(HaoResult hr) {
                        HaoConnect.setCurrentDeviceToken(token);
                    }

                }, null);

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A fresh transaction hides every fragment and then shows the selected one. If the
        // selected tab is already current, nothing is committed and the hides have no effect.
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有的fragment
        for (Fragment fragment : fragments) {
            fragmentTransaction.hide(fragment);
        }

        switch (checkedId) {
            case R.id.home_btn:
                if (this.checkedId != R.id.home_btn)
                    fragmentTransaction.show(fragments.get(0)).commitAllowingStateLoss();
                break;
            case R.id.message_btn:
                if (this.checkedId != R.id.message_btn) {
                    // With no user id, login opens with code 1020, the radio goes back to the
                    // previous tab, and the method returns before checkedId changes. The nested
                    // check reenters with the old id, which matches checkedId, so it commits
                    // nothing.
                    if (HaoConnect.getUserid() == null || HaoConnect.getUserid().equals("")) {
                        startActivityForResult(new Intent(this, LoginActivity.class), 1020);
                        group.check(this.checkedId);
                        return;
                    }
                    fragmentTransaction.show(fragments.get(1)).commit();
                }
                break;
            case R.id.training_btn:
                if (this.checkedId != R.id.training_btn) {
                    if (HaoConnect.getUserid() == null || HaoConnect.getUserid().equals("")) {
                        startActivityForResult(new Intent(this, LoginActivity.class), 1021);
                        group.check(this.checkedId);
                        return;
                    }
                    fragmentTransaction.show(fragments.get(2)).commit();
                }
                break;
            case R.id.mine_btn:
                if (this.checkedId != R.id.mine_btn) {
                    if (HaoConnect.getUserid() == null || HaoConnect.getUserid().equals("")) {
                        startActivityForResult(new Intent(this, LoginActivity.class), 1009);
                        group.check(this.checkedId);
                        return;
                    }
                    fragmentTransaction.show(fragments.get(3)).commit();
                }
                break;
        }
        // Reached only when the switch went ahead, which includes rechecking the current tab.
        this.checkedId = checkedId;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rechecking the tab reruns onCheckedChanged, which now finds a user id
        // and shows the fragment.
        if (resultCode == RESULT_OK) {
            // Each request code maps back to the tab that demanded login: 1009 mine, 1020 message,
            // 1021 training.
            switch (requestCode) {
                case 1009:
                    radioGroup.check(R.id.mine_btn);
                    break;
                case 1020:
                    radioGroup.check(R.id.message_btn);
                    break;
                case 1021:
                    radioGroup.check(R.id.training_btn);
                    break;
            }
        }

    }


    /**
     * Same parameters as onActivityResult.
     */
    public interface MainCallBack {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Zero means no pending press, so the first back press always shows the toast.
     */
    private long lastBackPressTime = 0;

    public class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0. A non-zero value adds type 3 to the forwarded
            // broadcast. The radio selection and checkedId stay as they were.
            int message = intent.getIntExtra("message", 0);
            fragmentTransaction = fragmentManager.beginTransaction();
            //隐藏所有的fragment
            for (Fragment fragment : fragments) {
                fragmentTransaction.hide(fragment);
            }
            // Index 1 is the message fragment.
            fragmentTransaction.show(fragments.get(1)).commit();
            if (message == 0) {
                Intent mintent = new Intent("com.action.MessageFragment");
                sendBroadcast(mintent);
            } else {
                Intent mintent = new Intent("com.action.MessageFragment");
                mintent.putExtra("type", 3);
                sendBroadcast(mintent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        if (mainReceiver != null) {
            unregisterReceiver(mainReceiver);
        }
        // Removes the instance stored by registerConnectionListener.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    private Toast exitToast;

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only a non-null result is handled, and handling it stops the client.
            if (amapLocation != null) {
                // A zero from getErrorCode() takes the success path. Any other value marks the location as
                // not located.
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getLocationType();
                    double latitude = amapLocation.getLatitude();
                    double longitude = amapLocation.getLongitude();
                    String locationAddress = amapLocation.getAddress();
                    // Coordinates are stored as strings, for example 31.2 becomes "31.2", along
                    // with the address and the located flag.
                    AppContext.getInstance().locationInfo.setAddress(locationAddress).setLatitude(latitude + "").setLongitude(longitude + "").setLocated(true);
                } else {
                    AppContext.getInstance().locationInfo.setLocated(false);
                }
                locationClient.stopLocation();
            }
        }
    };

    class MyConnectionListener implements EMConnectionListener {
        private MyConnectionListener() {
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // The error code is handled on the UI thread. Of the codes checked, only a login on
            // another device changes state, by storing emLogin as "false" in HaoConnect.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == EMError.USER_REMOVED) {
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        HaoConnect.putString("emLogin", "false");

                    } else {
                        if (NetUtils.hasNetwork(MainActivity.this)) {
                        }
                    }

                }
            });
        }
    }

    //返回两次退出按钮

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            // For example, a press at 10000 ms shows the toast. A press at 11500 is 1500 ms later,
            // which is not over 2000, so it exits; a press at 12500 would be 2500 ms later and
            // would show the toast again. exitToast is always set before the exit path can run.
            if (curTime - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                exitToast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT);
                exitToast.show();
            } else {
                lastBackPressTime = 0;
                exitToast.cancel();
                // To exit, the code clears the timer, hides the toast, posts an eventname
                // addOrderInfoGoods bundle on RxBus, flags AppContext.isExit and finishes.
                Bundle bundle = new Bundle();
                bundle.putString("eventname", "addOrderInfoGoods");
                RxBus.getInstance().post(bundle);
                AppContext.getInstance().isExit = true;
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
