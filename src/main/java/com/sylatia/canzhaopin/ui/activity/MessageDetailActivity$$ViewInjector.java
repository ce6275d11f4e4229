/*
 * Binds MessageDetailActivity's WebView: inject finds the required view wv_message_detail_content
 * through the ButterKnife finder and casts it into the field, and reset sets the field back to
 * null.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class MessageDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MessageDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_message_detail_content, "field 'wvMessageDetailContent'");
    target.wvMessageDetailContent = (WebView) view;
  }

  public static void reset(MessageDetailActivity target) {
    target.wvMessageDetailContent = null;
  }
}
