/*
 * Shared core for image grids. It keeps the image list and answers counts and items from it, using
 * the position as the item id.
 */
package com.sylatia.canzhaopin.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the photo grids: holds the images shown. Subclasses build the cells.
 */
public abstract class BaseItemAdapter extends BaseAdapter {

    protected Context context;
    protected List<ImageItem> dataList = new ArrayList<ImageItem>();

    public BaseItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ImageItem> dataList) {
        // A null list becomes an empty one, so getCount never fails. The given list itself is
        // stored, so later changes to it appear after the next notify.
        this.dataList = dataList == null ? new ArrayList<ImageItem>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
