/*
 * Binds and unbinds the ExpandableListView of JobFunctionActivity: inject looks up elv_sort_all in
 * the source and assigns it to the target's field, and reset sets that field back to null.
 */
package com.sylatia.canzhaopin.ui.activity.company;

import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class JobFunctionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sylatia.canzhaopin.ui.activity.company.JobFunctionActivity target, Object source) {
    target.elv_sort_all = (ExpandableListView) finder.findRequiredView(source, R.id.elv_sort_all, "field 'elv_sort_all'");
  }

  public static void reset(com.sylatia.canzhaopin.ui.activity.company.JobFunctionActivity target) {
    target.elv_sort_all = null;
  }
}
