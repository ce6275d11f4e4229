/*
 * Renders the app's own views under Robolectric's native graphics at xhdpi and checks them by
 * pixels or by state. CircleImageView is drawn into a 100x100 bitmap to test corner rounding and
 * circle clipping. AdvViewPager gets a ten-page adapter and three dot views to test dot selection
 * and its autoplay thread. DashedLineView is drawn to check its default colour, and
 * CustomProgressDialog is shown both directly and through createDialog to check its animation.
 */
package com.sylatia.canzhaopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylatia.canzhaopin.view.AdvViewPager;
import com.sylatia.canzhaopin.view.CircleImageView;
import com.sylatia.canzhaopin.view.CustomProgressDialog;
import com.sylatia.canzhaopin.view.DashedLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The app's own views that carry a rule of their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class ViewsTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own plain activity as the
     * Context for every view it builds.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Draws a 100x100 px red CircleImageView built from the given attributes. */
    private Bitmap drawCircleImage(AttributeSet attrs) {
        // The view gets a red background and is laid out at exactly 100x100 in a parent with no
        // background. Every pixel the view clips away therefore stays transparent in the bitmap.
        CircleImageView view = new CircleImageView(activity, attrs);
        view.setBackgroundColor(Color.RED);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void circleImageViewRoundsCornersByRadiusOrToACircle() {
        // radius 10dp at xhdpi is 20 px: (8,8) lies inside that corner's arc, (1,1) outside.
        Bitmap rounded = drawCircleImage(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "10dp").build());
        // The assertions hold when the corner arc is centred at (20,20). (1,1) is about 26.9 px
        // from that centre, beyond 20, while (8,8) at about 17.0 and (12,12) at about 11.3 lie
        // within it.
        assertEquals(Color.TRANSPARENT, rounded.getPixel(1, 1));
        assertEquals(Color.RED, rounded.getPixel(8, 8));
        assertEquals(Color.RED, rounded.getPixel(12, 12));

        // circle mode: radius = half the width, so (12,12) is outside the circle.
        Bitmap circle = drawCircleImage(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circle, "true").build());
        // With centre (50,50) and radius 50, (12,12) is about 53.7 px away and so clipped, while
        // (50,3) is 47 away and kept.
        assertEquals(Color.TRANSPARENT, circle.getPixel(12, 12));
        assertEquals(Color.RED, circle.getPixel(50, 50));
        assertEquals(Color.RED, circle.getPixel(50, 3));
    }

    /** A banner pager of ten pages with three dots. */
    private AdvViewPager banners(List<ImageView> dots) {
        // The pager is built without attributes, and the three dots are assigned straight to its
        // pointViews field before the adapter is set. The adapter serves ten empty views, adding
        // each to the container and removing it again on destroy.
        AdvViewPager pager = new AdvViewPager(activity, null);
        for (int i = 0; i < 3; i++) {
            dots.add(new ImageView(activity));
        }
        pager.pointViews = dots;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return pager;
    }

    @Test
    public void bannerDotFollowsThePage() {
        List<ImageView> dots = new ArrayList<>();
        AdvViewPager pager = banners(dots);
        // Page 4 with three dots must light dot 1, which equals 4 % 3. Each dot is identified by
        // the drawable resource its background was created from.
        pager.setCurrentItem(4);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? R.drawable.ic_point_checked : R.drawable.ic_point_normal,
                    shadowOf(dots.get(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void bannerAutoplayMovesOnAPageEveryFourSecondsUntilInterrupted() throws InterruptedException {
        AdvViewPager pager = banners(new ArrayList<ImageView>());
        long start = System.currentTimeMillis();
        // The autoplay thread is started by hand. The loop idles the main looper so that posted
        // page changes are applied, and it stops at page 2 or after ten seconds.
        pager.autoPlayThread.start();
        while (pager.getCurrentItem() < 2 && System.currentTimeMillis() - start < 10000) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Page 2 comes on the third tick, 8 s after the start.
        assertEquals(2, pager.getCurrentItem());
        // Interrupting must end the thread; join waits up to one second before the thread is
        // checked as dead.
        pager.autoPlayThread.interrupt();
        pager.autoPlayThread.join(1000);
        assertFalse(pager.autoPlayThread.isAlive());
    }

    @Test
    public void dashedLineWithoutAColourDrawsInLineGray() {
        // No colour attribute is given, so the view uses its default. It is laid out at 200x50 and
        // drawn onto a bitmap of that size.
        DashedLineView line = new DashedLineView(activity, Robolectric.buildAttributeSet().build());
        line.layout(0, 0, 200, 50);
        Bitmap bitmap = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        boolean drawn = false;
        // Only column 0 is scanned. Some row there must hold a visible pixel whose red is within 4
        // of 0xCC and equal to its blue.
        for (int y = 0; y < 50; y++) {
            // The line is smoothed over two rows: #CCCCCC at partial alpha.
            int pixel = bitmap.getPixel(0, y);
            drawn |= Color.alpha(pixel) > 0 && Math.abs(Color.red(pixel) - 0xCC) < 4 && Color.red(pixel) == Color.blue(pixel);
        }
        assertTrue(drawn);
    }

    @Test
    public void loadingDialogShowsItsAnimation() {
        // startLoading on a fresh dialog shows one, and its loading image's background must be a
        // running animation of three frames.
        new CustomProgressDialog(activity).startLoading();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        AnimationDrawable animation = (AnimationDrawable)
                shown.findViewById(R.id.loading_imageview).getBackground();
        assertTrue(animation.isRunning());
        assertEquals(3, animation.getNumberOfFrames());

        // Made by createDialog first, the dialog shows too, and restarts its animation on focus.
        CustomProgressDialog loading = new CustomProgressDialog(activity);
        CustomProgressDialog made = loading.createDialog(activity);
        loading.startLoading();
        assertTrue(made.isShowing());
        AnimationDrawable frames = (AnimationDrawable) made.findViewById(R.id.loading_imageview).getBackground();
        // The animation is stopped first, so a running animation after the focus change shows that
        // onWindowFocusChanged starts it again.
        frames.stop();
        made.onWindowFocusChanged(true);
        assertTrue(frames.isRunning());
    }
}
