/*
 * Fills the album list rows from ImageBucketItem objects and loads each cover with Universal Image
 * Loader. The adapter starts empty and gets its albums through setData.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.utils.ReleaseImp;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageBucketItem;

import java.util.ArrayList;

/**
 * 相册列表适配器: each row shows the album's first image, its name and how many images it holds.
 */
public class PhotoDirectoryAdapter extends CommonAdapter<ImageBucketItem> {

    private ReleaseImp releaseHandler = new ReleaseImp();

    public PhotoDirectoryAdapter(Context context) {
        super(context, new ArrayList<ImageBucketItem>(), R.layout.adapter_photo_directory);
    }

    @Override
    public void convert(ViewHolder holder, ImageBucketItem bucket) {
        ImageView coverImage = holder.getView(R.id.iv_directory_cover);
        TextView nameText = holder.getView(R.id.tv_directory_name);
        TextView countText = holder.getView(R.id.tv_directory_count);
        nameText.setText(bucket.directoryName);
        // For example, an album of 12 images shows "12张".
        countText.setText(bucket.imageItemArrayList.size() + "张");
        if (bucket.imageItemArrayList.size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + bucket.imageItemArrayList.get(0).getImagePath(),
                    coverImage, releaseHandler);
        } else {
            // Rows are recycled, so an empty album clears any cover another album left in this
            // ImageView.
            coverImage.setImageDrawable(null);
        }
    }
}
