/*
 * Clears the target ImageView when a load starts.
 */
package com.sylatia.canzhaopin.utils;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image-loading listener for recycled grid cells: as soon as a new load starts, the cell lets go
 * of the picture it showed before, so a reused cell never shows another photo while it loads.
 */
public class ReleaseImp extends SimpleImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The view may not be an ImageView, or may be null; in both cases nothing is cleared.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
