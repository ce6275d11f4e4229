/*
 * Shows picked photos in a grid followed by one extra add cell, each photo with a delete button
 * that removes it from dataList and redraws the grid. With n photos, positions 0 to n-1 are photos
 * and position n is the add cell.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseItemAdapter;

/**
 * 图片选择适配器
 *
 */
public class PhotoGridAdapter  extends BaseItemAdapter {

    public PhotoGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Always one more cell than data items: the add cell.
        return super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_grid, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.content_image);
            holder.deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // With 3 photos the count is 4 and position 3 equals dataList.size(), so that position is
        // the add cell.
        if (position == dataList.size()) {
            // The add cell: an empty uri clears the image and any load still running for it.
            ImageLoader.getInstance().displayImage(null, holder.imageView);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage("file://" + dataList.get(position).getImagePath(), holder.imageView);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Set again on every bind so a recycled button removes the position it now shows.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataList.remove(position);
                    // Rebinds every cell, so later photos shift back one position and get
                    // listeners for their new positions.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {

        ImageView imageView;
        Button deleteButton;
    }

}
