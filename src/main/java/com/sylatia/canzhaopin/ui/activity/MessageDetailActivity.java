/*
 * Shows one message as HTML in a WebView, under a title taken from the launch intent. A non-empty
 * description extra is rendered directly. Otherwise the id extra is sent to invite_view/list, and
 * the content of the first result is rendered.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.InjectView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;

import java.util.List;

public class MessageDetailActivity extends BaseTitleActivity {
    @InjectView(R.id.wv_message_detail_content)
    WebView wvMessageDetailContent;
    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    private String description;
    private String title;

    @Override
    public void initViews() {
        super.initViews();
        // requestDetail reads this id into the request params.
        messageId = getIntent().getStringExtra("id");
        description = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("title");

        setTitleText("" + title);
        if (!TextUtils.isEmpty(description)) {
            wvMessageDetailContent.loadData(description, "text/html;charset=UTF-8", null);
        } else {
            requestDetail();
        }

    }

    private String messageId;

    private void requestDetail() {
        // params and loadingDialog come from BaseTitleActivity. params is cleared first so only
        // the id is sent.
        params.clear();
        params.put("id", messageId);
        loadingDialog.startLoading();
        HaoConnect.request("invite_view/list",
                params,
                null, new HaoResultHttpResponseHandler() {

                    @Override
                    public void onSuccess(HaoResult hr) {
                        // An empty list leaves the page blank.
                        if (hr.isResultsOK() && !hr.findAsList("results>").isEmpty()) {
                            List<?> results = hr.findAsList("results>");
                            String content = "" + ((HaoResult) results.get(0)).find("content");
                            wvMessageDetailContent.loadData(content, "text/html;charset=UTF-8", null);
                        }
                        // The loading dialog is stopped on both success and failure.
                        loadingDialog.stopLoading();
                    }

                    @Override
                    public void onFail(HaoResult hr) {
                        super.onFail(hr);
                        loadingDialog.stopLoading();
                        // The network toast appears only when errorStr is null or the text "null";
                        // other errors get only the superclass handling.
                        if ("null".equals(hr.errorStr) || hr.errorStr == null) {
                            showToast("您的网络出现了问题，请检查您的网络后重新试试");
                        }
                    }
                },
                this);
    }
}
