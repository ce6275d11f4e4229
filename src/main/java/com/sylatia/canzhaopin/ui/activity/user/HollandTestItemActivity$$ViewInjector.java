/*
 * Binds the question screen's views into the activity's fields and releases them again. Inject
 * looks up each of the five views by resource id in the given source, and reset nulls the same
 * five fields.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.view.StopSlideViewPager;

public class HollandTestItemActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a view missing from the layout makes ButterKnife throw
   * with the quoted field description instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.sylatia.canzhaopin.ui.activity.user.HollandTestItemActivity target, Object source) {
    target.vp_text_display = (StopSlideViewPager) finder.findRequiredView(source, R.id.vp_text_display, "field 'vp_text_display'");
    target.yesBtn = (RadioButton) finder.findRequiredView(source, R.id.yes_btn, "field 'yesBtn'");
    target.noBtn = (RadioButton) finder.findRequiredView(source, R.id.no_btn, "field 'noBtn'");
    target.grHollandItem = (RadioGroup) finder.findRequiredView(source, R.id.gr_holland_item, "field 'grHollandItem'");
    target.tv_test_num = (TextView) finder.findRequiredView(source, R.id.tv_test_num, "field 'tv_test_num'");
  }

  /**
   * Clears each reference that inject set, so the activity no longer holds the views.
   */
  public static void reset(com.sylatia.canzhaopin.ui.activity.user.HollandTestItemActivity target) {
    target.vp_text_display = null;
    target.yesBtn = null;
    target.noBtn = null;
    target.grHollandItem = null;
    target.tv_test_num = null;
  }
}
