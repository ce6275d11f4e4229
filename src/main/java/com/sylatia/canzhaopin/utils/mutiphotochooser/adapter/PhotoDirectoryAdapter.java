package com.sylatia.canzhaopin.utils.mutiphotochooser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.utils.ReleaseImp;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageBucketItem;

import java.util.ArrayList;

/**
 * 相册列表适配器: each row shows the album's first image, its name and how many images it holds.
 */
public class PhotoDirectoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ImageBucketItem> dataList = new ArrayList<ImageBucketItem>();
    private ReleaseImp releaseHandler = new ReleaseImp();

    public PhotoDirectoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ImageBucketItem> dataList) {
        this.dataList = dataList == null ? new ArrayList<ImageBucketItem>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ImageBucketItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_directory, parent, false);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_directory_cover);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_directory_name);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_directory_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageBucketItem bucket = getItem(position);
        holder.nameText.setText(bucket.directoryName);
        holder.countText.setText(bucket.imageItemArrayList.size() + "张");
        if (bucket.imageItemArrayList.size() > 0) {
            ImageLoader.getInstance().displayImage("file://" + bucket.imageItemArrayList.get(0).getImagePath(),
                    holder.coverImage, releaseHandler);
        } else {
            holder.coverImage.setImageDrawable(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView countText;
    }
}
