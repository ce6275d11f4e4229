/*
 * Binds SuitableJobActivity's three injected views by resource id from the given source, and
 * clears them again. findRequiredView fails with the quoted field name when a view is missing.
 * reset sets every field back to null so the activity drops its view references.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.view.ListViewForScrollView;

public class SuitableJobActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SuitableJobActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_job_description, "field 'tv_job_description'");
    target.tv_job_description = (TextView) view;
    view = finder.findRequiredView(source, R.id.lfsv_listview, "field 'lfsv_listview'");
    target.lfsv_listview = (ListViewForScrollView) view;
    view = finder.findRequiredView(source, R.id.ll_station, "field 'll_station'");
    target.ll_station = view;
  }

  public static void reset(SuitableJobActivity target) {
    target.tv_job_description = null;
    target.lfsv_listview = null;
    target.ll_station = null;
  }
}
