/*
 * Binds ten views of JobExperienceActivity's layout to its fields by resource id and clears them
 * again. The fields filled by inject are the ones the activity reads in its click, load and picker
 * code, so inject has to run before that code touches them.
 */
package com.sylatia.canzhaopin.ui.activity.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class JobExperienceActivity$$ViewInjector
{
  /**
   * Each lookup passes a field description that the finder uses when a view is absent, since
   * findRequiredView requires it to exist. Results are cast to TextView, EditText or Button where
   * the field's type needs it; the four layouts stay plain View.
   */
  public static void inject(ButterKnife.Finder finder, JobExperienceActivity activity, Object source)
  {
    activity.info_name_layout = finder.findRequiredView(source, R.id.info_name_layout, "field 'info_name_layout'");
    activity.info_job_layout = finder.findRequiredView(source, R.id.info_job_layout, "field 'info_job_layout'");
    activity.info_start_layout = finder.findRequiredView(source, R.id.info_start_layout, "field 'info_start_layout'");
    activity.info_end_layout = finder.findRequiredView(source, R.id.info_end_layout, "field 'info_end_layout'");
    activity.info_name_text = ((TextView)finder.findRequiredView(source, R.id.info_name_text, "field 'info_name_text'"));
    activity.info_job_text = ((TextView)finder.findRequiredView(source, R.id.info_job_text, "field 'info_job_text'"));
    activity.info_start_text = ((TextView)finder.findRequiredView(source, R.id.info_start_text, "field 'info_start_text'"));
    activity.info_end_text = ((TextView)finder.findRequiredView(source, R.id.info_end_text, "field 'info_end_text'"));
    activity.info_content_text = ((EditText)finder.findRequiredView(source, R.id.info_content_text, "field 'info_content_text'"));
    activity.delete_btn = ((Button)finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn'"));
  }

  /**
   * Sets all ten bound fields back to null, so the activity no longer holds references to the
   * views.
   */
  public static void reset(JobExperienceActivity activity)
  {
    activity.info_name_layout = null;
    activity.info_job_layout = null;
    activity.info_start_layout = null;
    activity.info_end_layout = null;
    activity.info_name_text = null;
    activity.info_job_text = null;
    activity.info_start_text = null;
    activity.info_end_text = null;
    activity.info_content_text = null;
    activity.delete_btn = null;
  }
}
