/*
 * Sets up the process-wide services once and exposes the running Application through a static
 * accessor. onCreate stores the instance first, then registers screen tracking for AppManager and
 * initialises HaoConnect, the image loader and the bundled zipArea database. The resume id is read
 * from HaoConnect's stored strings, and location lives in a mutable LocationInfo that other code
 * fills and reads.
 */
package com.sylatia.canzhaopin.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.database.DataBaseHelper;

import java.io.IOException;

/**
 * The application: the one instance screens and managers reach through getInstance(), the
 * signed-in user as HaoConnect stores it, and the last known location.
 */
public class AppContext extends Application {

    /**
     * Null until onCreate runs.
     */
    private static AppContext instance;

    /**
     * Set by MainActivity before it finishes on a double back press.
     */
    public boolean isExit = false;

    /**
     * Filled by MainActivity's location listener.
     */
    public final LocationInfo locationInfo = new LocationInfo();

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // InfoManager's static initializer reads resources through this instance.
        instance = this;
        // Registered before any Activity exists, so AppManager sees every screen from the first
        // one.
        registerActivityLifecycleCallbacks(new ScreenTracker());
        // Must come before any HaoConnect request or stored-string access, which throw while init
        // has not run.
        HaoConnect.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // A failed copy is only printed and startup carries on.
        try {
            DataBaseHelper.copyDatabaseFromAssets(this, "zipArea.db");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * "0" or "" when the user has no resume.
     */
    public String getResumeId() {
        return HaoConnect.getString("resumeid");
    }

    /**
     * Keeps AppManager's stack in step with the screens that are open.
     */
    private static class ScreenTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Screens are added on creation and removed on destruction, so a stopped or background
            // screen stays in AppManager's stack.
            AppManager.getInstance().addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            AppManager.getInstance().removeActivity(activity);
        }

        /**
         * The remaining callbacks play no part in the stack and do nothing.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /**
     * Mutable holder whose setters chain; coordinates are kept as text, and located is set on its
     * own, so an address can be present while isLocated() is false.
     */
    public static class LocationInfo {
        private String address;
        private String latitude;
        private String longitude;
        private boolean located;

        public LocationInfo setAddress(String address) {
            this.address = address;
            return this;
        }

        public LocationInfo setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public LocationInfo setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public void setLocated(boolean located) {
            this.located = located;
        }

        public boolean isLocated() {
            return located;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
