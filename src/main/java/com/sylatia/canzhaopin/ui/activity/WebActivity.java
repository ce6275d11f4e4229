/*
 * Opens the page given in the "url" extra in a WebView with JavaScript on. The title bar takes
 * each loaded page's title. The back key steps back through the page history before it leaves the
 * screen.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;

/**
 * 网页：加载 "url" 附加值给出的网址（ActivityChangeManager 类型 20），标题取网页标题。
 */
public class WebActivity extends BaseTitleActivity {

    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.wv_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs for each title the page reports, so the title bar follows navigation inside
                // the view.
                setTitleText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // The extra may be missing: the page then stays empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, back returns to the earlier pages twice before
        // the screen closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
