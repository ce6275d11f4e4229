package com.sylatia.canzhaopin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.canzhaopin.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义ViewPager（用于广告的轮播）
 */
public class AdvViewPager extends ChildViewPager{

    /**
     * Must be set before the first page change, since onPageSelected reads it.
     */
    public List<ImageView> pointViews;
    boolean autoPlay = true;
    /**
     * Atomic because the autoplay thread and the UI thread both update it.
     */
    AtomicInteger currentPage = new AtomicInteger(0);

    /**
     * Not started here; the owner must call start(), and interrupt() to end it with the screen. It
     * posts the current page through pageHandler because setCurrentItem must run on the UI thread.
     */
    public Thread autoPlayThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                if (autoPlay) {
                    pageHandler.sendEmptyMessage(currentPage.get());
                    waitForNextPage();
                }
            }
        }
    });



    /**
     * Bound to the looper of the thread that builds the view. msg.what carries the target page
     * index.
     */
    final Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    public AdvViewPager(Context context) {
        super(context);
        this.setOnPageChangeListener(new ViewPagerChange());
    }


    /**
     * Only this constructor installs the touch listener that pauses autoplay.
     */
    public AdvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnPageChangeListener(new ViewPagerChange());
        this.setOnTouchListener(new ViewPagerTouch());
    }

    /**
     * Advance after sleeping, once the posted page has been selected and has set the counter, so
     * the next post moves one page on. Pages change every 4000 ms.
     */
    final void waitForNextPage() {
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            // Keeps the interrupt, which ends the autoplay loop.
            Thread.currentThread().interrupt();
        }
        currentPage.incrementAndGet();
    }


    /**
     * Touching pauses autoplay and up or cancel resumes it. Returning false leaves the swipe to
     * ViewPager.
     */
    class ViewPagerTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    autoPlay = false;
                case MotionEvent.ACTION_MOVE:
                    autoPlay = false;
                    break;
                case MotionEvent.ACTION_UP:
                    autoPlay = true;
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                default:
                    autoPlay = true;
                    break;
            }
            return false;
        }
    }



    class ViewPagerChange implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the counter in step with manual swipes so autoplay continues from the shown
            // page.
            currentPage.getAndSet(position);
            // Pages may outnumber dots. With 3 dots, page 7 lights dot 7 % 3 = 1.
            for (int i = 0; i < pointViews.size(); ++i) {
                if (position % pointViews.size() == i)
                    pointViews.get(i).setBackgroundResource(R.drawable.ic_point_checked);
                else
                    pointViews.get(i).setBackgroundResource(R.drawable.ic_point_normal);
            }
        }
    }
}
