package com.sylatia.canzhaopin.utils.mutiphotochooser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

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
        // Always one more cell than data items.
        return super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only inflates and caches the holder. Nothing is bound per position, so every cell shows
        // the layout as inflated.
        if(convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_grid, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.content_image);
            holder.deleteButton = (Button) convertView.findViewById(R.id.delete_btn);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder)convertView.getTag();
        }

        return convertView;
    }

    static class ViewHolder {

        ImageView imageView;
        Button deleteButton;
    }

}
