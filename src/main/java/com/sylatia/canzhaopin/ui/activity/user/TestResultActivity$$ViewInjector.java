/*
 * Binds TestResultActivity's four injected views from the source by id: the people-type and
 * description texts, the all-jobs text and the join-group button. findRequiredView fails naming
 * the field when a view is missing. reset nulls all four so the activity no longer holds them.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class TestResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TestResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_result_peopleType, "field 'tvResultPeopleType'");
    target.tvResultPeopleType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_result_desc, "field 'tvResultDesc'");
    target.tvResultDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_all_job, "field 'tv_all_job'");
    target.tv_all_job = (TextView) view;
    view = finder.findRequiredView(source, R.id.join_group, "field 'join_group'");
    target.join_group = (Button) view;
  }

  public static void reset(TestResultActivity target) {
    target.tvResultPeopleType = null;
    target.tvResultDesc = null;
    target.tv_all_job = null;
    target.join_group = null;
  }
}
