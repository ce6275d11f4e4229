/*
 * Binds DisplayImageActivity's pager and its two text views to the views with matching ids in
 * source, and reset clears those fields again.
 */
package com.sylatia.canzhaopin.ui.activity.other;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class DisplayImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sylatia.canzhaopin.ui.activity.other.DisplayImageActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.vp_image_display, "field 'vp_image_display'");
    target.vp_image_display = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_display_num, "field 'tv_display_num'");
    target.tv_display_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_display_title, "field 'tv_display_title'");
    target.tv_display_title = (TextView) view;
  }

  public static void reset(com.sylatia.canzhaopin.ui.activity.other.DisplayImageActivity target) {
    target.vp_image_display = null;
    target.tv_display_num = null;
    target.tv_display_title = null;
  }
}
