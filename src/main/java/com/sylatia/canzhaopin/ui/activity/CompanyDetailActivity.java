/*
 * Shows one company's details. initViews reads the "companyid" extra, and loadCompany fetches the
 * detail, fills the text fields and keeps the title, address and coordinates for the map screen.
 * showIndustry names the industry, fetching and storing the industry list when InfoManager lacks
 * the id. showImages builds one tappable thumbnail per image. A tap on the address row opens the
 * map only when both coordinates parse as numbers.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.HaoConnect.connects.CompanyConnect;
import com.sylatia.HaoConnect.connects.IndustryConnect;
import com.sylatia.HaoConnect.results.IndustryResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.ui.activity.company.CompanyMapActivity;
import com.sylatia.canzhaopin.ui.activity.other.DisplayImageActivity;
import com.sylatia.canzhaopin.ui.manager.InfoManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业详情，由 "companyid" 打开。点图片打开图片展示（从那一张开始），点地址打开地图。
 */
public class CompanyDetailActivity extends BaseTitleActivity {

    TextView tv_company_title;
    TextView tv_company_nature;
    TextView tv_company_scale;
    TextView tv_company_industry;
    TextView tv_company_address;
    TextView tv_company_description;
    LinearLayout ll_company_images;

    /**
     * Kept from the detail for the map screen and the industry lookup; all are "" until the detail
     * arrives.
     */
    private String companyId;
    private String title = "";
    private String address = "";
    private String lat = "";
    private String lng = "";
    private String industryId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_detail;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("企业详情");
        tv_company_title = (TextView) findViewById(R.id.tv_company_title);
        tv_company_nature = (TextView) findViewById(R.id.tv_company_nature);
        tv_company_scale = (TextView) findViewById(R.id.tv_company_scale);
        tv_company_industry = (TextView) findViewById(R.id.tv_company_industry);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        tv_company_description = (TextView) findViewById(R.id.tv_company_description);
        ll_company_images = (LinearLayout) findViewById(R.id.ll_company_images);
        findViewById(R.id.ll_company_address).setOnClickListener(this);

        companyId = getIntent().getStringExtra("companyid");
        loadCompany();
    }

    private void loadCompany() {
        // params is shared by every request of the screen, so it is emptied before the id is
        // added.
        params.clear();
        params.put("id", companyId);
        loadingDialog.startLoading();
        CompanyConnect.requestDetail(params, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                // A response that is not OK stops the dialog but leaves the fields blank and shows
                // no message.
                if (result.isResultsOK()) {
                    title = result.findAsString("title");
                    address = result.findAsString("address");
                    lat = result.findAsString("lat");
                    lng = result.findAsString("lng");
                    industryId = result.findAsString("industryId");
                    tv_company_title.setText(title);
                    // nature and scale arrive as codes, which InfoManager turns into display
                    // names.
                    tv_company_nature.setText(InfoManager.getCompanyTypeName(result.findAsString("nature")));
                    tv_company_scale.setText(InfoManager.getCompanySizeName(result.findAsString("scale")));
                    tv_company_address.setText(address);
                    // The description is HTML, so it is shown as styled text.
                    tv_company_description.setText(Html.fromHtml(result.findAsString("description")));
                    showIndustry();
                    showImages(result.findAsList("compnyImg"));
                }
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                // A null error, or the text "null", is shown as a network problem. Any other error
                // text is shown as sent.
                if ("null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast(result.errorStr);
                }
            }
        }, this);
    }

    /**
     * 行业名称来自 InfoManager；列表页没加载过行业时先取一次行业列表。
     */
    private void showIndustry() {
        String name = InfoManager.getJobCategoryName(industryId);
        // A known name is shown at once. An empty id is never fetched, and the looked-up name is
        // shown as it is. Only a non-empty id with no name goes on to the request.
        if (!TextUtils.isEmpty(name) || TextUtils.isEmpty(industryId)) {
            tv_company_industry.setText(name);
            return;
        }
        Map<String, Object> para = new LinkedHashMap<String, Object>();
        para.put("page", 1);
        // Page 1 with size 999 asks for the whole list in one response, so every id can be stored.
        para.put("size", 999);
        para.put("isreverse", 0);
        IndustryConnect.requestList(para, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                Map<String, String> categoryMap = new LinkedHashMap<String, String>();
                for (IndustryResult c : (List<IndustryResult>) result.findAsList("results>")) {
                    // Appending "" turns the id and title into strings, matching the string
                    // industryId taken from the detail.
                    categoryMap.put(c.findId() + "", c.findTitle() + "");
                }
                // The list is stored through InfoManager, and the same lookup that failed above is
                // then run again.
                InfoManager.addJobCategories(categoryMap);
                tv_company_industry.setText(InfoManager.getJobCategoryName(industryId));
            }
        }, this);
    }

    private void showImages(List images) {
        ll_company_images.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // A final copy of the index, for the listener. It tells the image screen which picture
            // to show first.
            final int position = i;
            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.item_company_image, ll_company_images, false);
            // Each entry is a HaoResult holding the image address under "imgUrl"; ImageLoader
            // fills the view from it.
            ImageLoader.getInstance().displayImage(((HaoResult) images.get(i)).findAsString("imgUrl"), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompanyDetailActivity.this, DisplayImageActivity.class);
                    // The image screen receives the company id and the index, not the image
                    // addresses.
                    intent.putExtra("companyID", companyId);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            ll_company_images.addView(imageView);
        }
        // 没有图片时整块不显示
        findViewById(R.id.ll_company_images_block).setVisibility(images.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_company_address) {
            // 地图要用数字坐标
            try {
                // Parsing only checks the values. Before the detail arrives both are "", which
                // fails to parse and shows the no-location toast.
                Double.parseDouble(lat);
                Double.parseDouble(lng);
            } catch (NumberFormatException e) {
                showToast("暂无该企业的位置信息");
                return;
            }
            Intent intent = new Intent(this, CompanyMapActivity.class);
            // The coordinates are passed on as the strings received, not as the parsed numbers.
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("title", title);
            intent.putExtra("address", address);
            startActivity(intent);
        } else {
            // Other clicks, such as the back button, go to BaseTitleActivity.
            super.onClick(v);
        }
    }
}
