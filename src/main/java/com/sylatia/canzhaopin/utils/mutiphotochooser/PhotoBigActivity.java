/*
 * Shows the image file paths passed in the "list" string-array extra as a swipeable ViewPager,
 * inflating one page per path and loading it into a PhotoView through Universal Image Loader. The
 * anonymous PagerAdapter creates and removes pages as the pager asks for them.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseActivity;

import java.util.ArrayList;

/**
 * The photos of the "list" extra large, one zoomable page each.
 */
public class PhotoBigActivity extends BaseActivity {


    private ArrayList<String> imagePaths;

    @Override
    public void initViews() {
        // A missing extra leaves this null; getCount then reports zero pages, so instantiateItem
        // never indexes into it.
        imagePaths = getIntent().getStringArrayListExtra("list");
        ViewPager pager = (ViewPager) findViewById(R.id.vp_photo_big);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagePaths == null ? 0 : imagePaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is also its own key, since instantiateItem returns the inflated
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = getLayoutInflater().inflate(R.layout.display_image_show, container, false);
                PhotoView photoView = (PhotoView) page.findViewById(R.id.iv_display_image);
                photoView.a();
                ImageLoader.getInstance().displayImage("file://" + imagePaths.get(position), photoView);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added to the container.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_big;
    }

}
