/*
 * Binds each banner page to an AdvImageView loaded from the banner's imgUrl and wires its click to
 * navigation. Pages are created and removed on demand by the ViewPager through instantiateItem and
 * destroyItem. The page view itself serves as the page key.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.ui.manager.ActivityChangeManager;
import com.sylatia.canzhaopin.view.AdvImageView;

import java.util.ArrayList;

/**
 * 首页轮播图。AdvViewPager 的自动轮播让页码一直递增（指示点取 position % 点数），
 * 所以有图时页数不设上限，第 position 页显示第 position % size 张图。
 * 点击一张图按它的 type/value 跳转（ActivityChangeManager.navigate）。
 */
public class ADVPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds raw HaoResult items. It is never null after the constructor, which getCount and the
     * modulo in instantiateItem both rely on.
     */
    private ArrayList banners;

    public ADVPagerAdapter(Context context, ArrayList banners) {
        this.context = context;
        this.banners = banners == null ? new ArrayList() : banners;
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages so instantiateItem is never asked for a page and never
        // divides by zero; otherwise the count is effectively endless.
        return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, page 7 shows 7 % 3 = 1, the second banner; the banner is final so the
        // click listener below sees it.
        final HaoResult banner = (HaoResult) banners.get(position % banners.size());
        ImageView imageView = new AdvImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(banner.findAsString("imgUrl"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type;
                try {
                    type = Integer.parseInt(banner.findAsString("type"));
                } catch (NumberFormatException e) {
                    // 没有跳转类型的图只展示
                    return;
                }
                ActivityChangeManager.navigate(context, type, banner.findAsString("value"));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view instantiateItem returned, which isViewFromObject matches by
        // identity.
        container.removeView((View) object);
    }
}
