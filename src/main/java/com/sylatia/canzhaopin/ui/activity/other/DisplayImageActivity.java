/*
 * Full-screen pager of one company's images, opened at the index given by the "position" extra.
 * requestDetail sends the "companyID" extra with the current latitude and longitude. On success it
 * fills images and pageViews in parallel, one inflated page per image, and installs an adapter
 * that hands back those prebuilt pages. The page listener keeps a "current/total" counter and the
 * image description in step with the shown page. onDestroy empties both lists.
 */
package com.sylatia.canzhaopin.ui.activity.other;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.bm.library.PhotoView;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.CompanyConnect;
import com.sylatia.HaoConnect.results.CompanyImgResult;
import com.sylatia.HaoConnect.results.CompanyResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DisplayImageActivity extends BaseTitleActivity {
    @InjectView(R.id.vp_image_display)
    ViewPager vp_image_display;
    @InjectView(R.id.tv_display_num)
    TextView tv_display_num;
    @InjectView(R.id.tv_display_title)
    TextView tv_display_title;
    /**
     * images and pageViews are index-aligned: entry i of one belongs to entry i of the other, and
     * the adapter and listener read both by the same index.
     */
    List<CompanyImgResult> images = new ArrayList<>();
    List<View> pageViews = new ArrayList<>();
    SparseArray<View> viewCache = new SparseArray<>();
    private String companyId;

    /**
     * Zero-based index of the image to show first; it must be a valid index into images once the
     * request succeeds.
     */
    int position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_display_image;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("公司图片展示");

        requestDetail();
        initPageListener();

    }

    private void initPageListener() {
        vp_image_display.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example: moving to index 2 of five pages shows "3/5".
                tv_display_num.setText((i + 1) + "/" + pageViews.size());
                // Prefixing an empty string converts find's result to text, so a missing
                // description shows as "null".
                tv_display_title.setText("" + images.get(i).find("description"));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void requestDetail() {
        companyId = getIntent().getStringExtra("companyID");
        position = getIntent().getIntExtra("position", 0);
        params.put("id", companyId);
        params.put("lat",AppContext.getInstance().locationInfo.getLatitude());
        params.put("lng",AppContext.getInstance().locationInfo.getLongitude());
        // The dialog is stopped on both success and failure, so every request path closes it.
        loadingDialog.startLoading();
        CompanyConnect.requestDetail(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                if (result.isResultsOK()) {

                    // The cast lets the untyped list from findAsList be
                    // treated as CompanyImgResult elements. Every element must be of that type.
                    ArrayList<CompanyImgResult> imageResults = (ArrayList<CompanyImgResult>) ((CompanyResult) result).findAsList("compnyImg");
                    for(CompanyImgResult imgResult : imageResults){
                        images.add(imgResult);
                        // Each page is inflated without a parent; instantiateItem attaches it to
                        // the pager later.
                        pageViews.add(getLayoutInflater().inflate(R.layout.display_image_show,null));
                    }

                    PagerAdapter adapter =
                            new PagerAdapter() {
                                @Override
                                public int getCount() {
                                    return pageViews.size();
                                }

                                @Override
                                public boolean isViewFromObject(View arg0, Object arg1) {
                                    // instantiateItem returns the page view itself as the key, so
                                    // an identity comparison is enough.
                                    return arg0 == arg1;
                                }

                                @Override
                                public Object instantiateItem(ViewGroup arg0, int arg1) {
                                    // Pages come from the prebuilt list rather than being inflated
                                    // here, and the image is loaded again each time a page is
                                    // instantiated; each image needs an imgUrl because toString is
                                    // called on it.
                                    View pageView = pageViews.get(arg1);
                                    final CompanyImgResult companyImgResult = images.get(arg1);
                                    final PhotoView iv_display_image = (PhotoView) pageView.findViewById(R.id.iv_display_image);
                                    iv_display_image.a();
                                    ImageLoader.getInstance().displayImage(companyImgResult.find("imgUrl").toString(), iv_display_image);
                                    arg0.addView(pageView);
                                    return pageView;
                                }

                                @Override
                                public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
                                    // Removing only detaches the view; it stays in pageViews and
                                    // is re-added if the page is instantiated again.
                                    arg0.removeView((View)arg2);
                                }


                            };

                    vp_image_display.setAdapter(adapter);
                    // images.get throws IndexOutOfBoundsException when position is outside the
                    // list, which includes an empty image list.
                    final CompanyImgResult currentImage = images.get(position);
                    vp_image_display.setCurrentItem(position);
                    tv_display_title.setText(""+currentImage.find("description"));
                    tv_display_num.setText((position + 1) + "/" + pageViews.size());

                    // With the limit equal to the page count, the pager keeps every page attached
                    // instead of destroying distant ones.
                    vp_image_display.setOffscreenPageLimit(images.size());
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageViews.clear();
        images.clear();
    }
}
