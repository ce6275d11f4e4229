/*
 * Drives the app without a device under Robolectric. open builds an activity and lets follow run
 * the main looper and chase any screen that activity starts. open and follow call each other, so a
 * chain of screens that start one another is walked until one stays put. Each tap is found by
 * find, clicked and followed, and report then runs on whichever screen is left.
 */
package com.sylatia.canzhaopin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.canzhaopin.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the start command (start.sh), not a test: it launches the app's launcher
 * screen as Android would, runs the main looper so timers and answers arrive, taps the buttons
 * whose texts are given in -Dtaps (comma separated), then prints the screen that is open with
 * its visible texts and writes its picture to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // With no taps set, the split gives one empty entry, which is skipped.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            View button = find(screen.getWindow().getDecorView(), tap.trim());
            // A missing button stops the taps, so the report shows the screen where it failed.
            if (button == null) {
                System.out.println("No button \"" + tap.trim() + "\" on " + screen.getClass().getSimpleName());
                break;
            }
            button.performClick();
            Activity next = follow(screen, 3000);
            if (next != null) {
                screen = next;
            }
        }
        report(screen);
    }

    private Activity open(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, and makes it visible.
        Activity activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        System.out.println("Opened " + cls.getSimpleName());
        // A screen that starts another right away is followed for up to four seconds.
        Activity next = follow(activity, 4000);
        return next == null ? activity : next;
    }

    /**
     * Runs the main looper for up to the given time; when the screen starts another, opens that
     * one instead.
     */
    private Activity follow(Activity activity, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idle runs every main-looper task that is now due. The sleep after it gives
            // background work time to post its answers.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no class that open could build, so it is
            // ignored.
            if (started != null && started.getComponent() != null) {
                return open(started);
            }
            Thread.sleep(50);
        }
        return null;
    }

    private View find(View view, String text) {
        // The search is depth-first and the first match wins. A view that is not visible hides its
        // whole subtree, and the text must match exactly. Buttons count too, since they are
        // TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void texts(View view, StringBuilder out) {
        // Same walk as find, writing each visible non-empty text on its own indented line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private void report(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder out = new StringBuilder();
        texts(root, out);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + out);
        // 1080 × 1920 pixels is the configured 360dp × 640dp at xxhdpi, which has three pixels per
        // dp.
        int width = 1080;
        int height = 1920;
        // The decor view is measured and laid out at exactly that size before drawing, so it is
        // not drawn at whatever size it had before, or at zero.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
