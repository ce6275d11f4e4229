/*
 * Keeps one process-wide list of open screens, so any code can find a screen by its class or close
 * them all. restartApp finishes every listed screen, empties the list and launches the app's
 * launcher screen again.
 */
package com.sylatia.canzhaopin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens. AppContext adds each screen when it is created and removes it when
 * it is destroyed.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // A screen added twice is listed once, so a single removeActivity drops it.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivities() {
        // The live list is returned, not a copy, so callers see later changes and any change they
        // make alters the stack.
        return activities;
    }

    /**
     * The open screen of the given class, or null when none is open.
     */
    public static Activity getActivity(Class<?> cls) {
        for (Activity activity : instance.activities) {
            // Only the exact class matches, so a subclass screen is not found. With several
            // screens of one class, the first one added wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Closes every screen and starts the app again from its launcher.
     */
    public void restartApp() {
        Context context = AppContext.getInstance();
        // The launch intent is fetched before the screens close. When it is null, every screen
        // still closes and nothing new starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The loop runs over a copy, so removals made while screens finish cannot disturb it.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
        if (intent != null) {
            // NEW_TASK lets the start work from a context that is not a screen. CLEAR_TASK drops
            // whatever remains of the old task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
