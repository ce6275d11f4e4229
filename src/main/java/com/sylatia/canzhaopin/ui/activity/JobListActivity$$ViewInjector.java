/*
 * Copies five filter-bar views of JobListActivity from a view source into its fields by resource
 * id, and reset nulls those same fields again.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class JobListActivity$$ViewInjector {
  /**
   * findRequiredView uses the given field description in its error when the id is absent, and each
   * cast must match the type declared on the target field.
   */
  public static void inject(ButterKnife.Finder finder, final JobListActivity target, Object source) {
    target.top_group = (RadioGroup) finder.findRequiredView(source, R.id.top_group, "field 'top_group'");
    target.placeBtn = (RadioButton) finder.findRequiredView(source, R.id.place_btn, "field 'placeBtn'");
    target.industryBtn = (RadioButton) finder.findRequiredView(source, R.id.industry_btn, "field 'industryBtn'");
    target.jobBtn = (RadioButton) finder.findRequiredView(source, R.id.job_btn, "field 'jobBtn'");
    target.moneyBtn = (RadioButton) finder.findRequiredView(source, R.id.money_btn, "field 'moneyBtn'");
  }

  /**
   * Nulls exactly the fields that inject set, so the activity stops holding those views.
   */
  public static void reset(JobListActivity target) {
    target.top_group = null;
    target.placeBtn = null;
    target.industryBtn = null;
    target.jobBtn = null;
    target.moneyBtn = null;
  }
}
