/*
 * Looks up the education list's RecyclerView and add button by id in source and stores them in the
 * target's fields; reset sets both fields back to null.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class EducationListEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sylatia.canzhaopin.ui.activity.user.EducationListEditActivity target, Object source) {
    View view;
    // Each lookup fails when its view is missing, and the quoted text names the field.
    view = finder.findRequiredView(source, R.id.rv_edit_education_list, "field 'rv_edit_education_list'");
    target.rv_edit_education_list = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_add_education, "field 'btn_add_education'");
    target.btn_add_education = (Button) view;
  }

  public static void reset(com.sylatia.canzhaopin.ui.activity.user.EducationListEditActivity target) {
    target.rv_edit_education_list = null;
    target.btn_add_education = null;
  }
}
