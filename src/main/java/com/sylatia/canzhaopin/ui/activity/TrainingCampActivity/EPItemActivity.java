/*
 * Shows one example entry in detail. After the base views are set up, it requests example/detail
 * with the "exampleId" extra, loads the returned description HTML into the WebView and sets the
 * screen title from the returned title.
 */
package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import android.webkit.WebView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;

/**
 * 详情页面，以网页形式显示描述
 */
public class EPItemActivity extends BaseTitleActivity {

    @InjectView(R.id.tv_power_item_descriptionLocal)
    WebView tv_power_item_descriptionLocal;

    String exampleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_epitem;
    }

    @Override
    public void initViews() {
        super.initViews();
        loadDetail();
    }

    private void loadDetail() {
        exampleId = getIntent().getStringExtra("exampleId");
        // params is shared with the base class, so it is cleared first to send only the id.
        params.clear();
        params.put("id", exampleId);

        loadingDialog.startLoading();

        HaoConnect.request("example/detail", params, null,new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult haoResult) {
                if (haoResult.isResultsOK()) {
                    // Concatenating with "" turns a missing description into the text "null"
                    // instead of passing null to the WebView.
                    String htmlLocal = "" + haoResult.find("description");
                    // With a null encoding the HTML string is loaded as plain text content, and
                    // the charset comes from the MIME type.
                    tv_power_item_descriptionLocal.loadData(htmlLocal, "text/html; charset=UTF-8",null);
                    setTitleText("" + haoResult.find("title"));
                }
                // The dialog is stopped on every successful callback, including a not-OK result.
                loadingDialog.stopLoading();
            }

            @Override
            public void onFail(HaoResult haoResult) {
                super.onFail(haoResult);
                loadingDialog.stopLoading();
                if ("null".equals(haoResult.errorStr) || haoResult.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }
        }, this);
    }
}
