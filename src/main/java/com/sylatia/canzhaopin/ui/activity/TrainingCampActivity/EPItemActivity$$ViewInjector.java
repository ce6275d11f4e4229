/*
 * Binds EPItemActivity's description WebView from R.id.tv_power_item_descriptionLocal through the
 * finder, which requires the view to exist, and reset clears that field again.
 */
package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import android.webkit.WebView;

import butterknife.ButterKnife;

import com.sylatia.canzhaopin.R;

public class EPItemActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, EPItemActivity target, Object source)
  {
    target.tv_power_item_descriptionLocal = ((WebView)finder.findRequiredView(source, R.id.tv_power_item_descriptionLocal, "field 'tv_power_item_descriptionLocal'"));
  }

  public static void reset(EPItemActivity target)
  {
    target.tv_power_item_descriptionLocal = null;
  }
}
