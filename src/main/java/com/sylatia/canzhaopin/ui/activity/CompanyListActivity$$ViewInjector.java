/*
 * Binds the four filter radio buttons of a CompanyListActivity to views looked up by id in the
 * given source, and reset clears them again. inject has to run before the activity touches any of
 * the buttons.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class CompanyListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sylatia.canzhaopin.ui.activity.CompanyListActivity target, Object source) {
    View view;
    // Each button is looked up as a required view, and the quoted field name is used in the error
    // for a missing id.
    view = finder.findRequiredView(source, R.id.place_btn, "field 'placeBtn'");
    target.placeBtn = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.industry_btn, "field 'industryBtn'");
    target.industryBtn = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.job_btn, "field 'jobBtn'");
    target.jobBtn = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.money_btn, "field 'moneyBtn'");
    target.moneyBtn = (RadioButton) view;
  }

  /**
   * After this, any use of the four button fields would hit null until inject runs again.
   */
  public static void reset(com.sylatia.canzhaopin.ui.activity.CompanyListActivity target) {
    target.placeBtn = null;
    target.industryBtn = null;
    target.jobBtn = null;
    target.moneyBtn = null;
  }
}
