/*
 * Base for ListView adapters whose rows share one layout. getView asks ViewHolder for a recycled
 * or newly inflated row, then hands that row and its item to the subclass's convert. The rows live
 * in datas. setData swaps in a private copy and addData appends to whatever list datas then holds,
 * and each calls notifyDataSetChanged so the list redraws.
 */
package com.sylatia.canzhaopin.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all use one layout; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * The constructor keeps the caller's list itself, so until setData runs, addData and any
     * outside change act on that same list.
     */
    protected List<T> datas;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * Shows a copy of the given rows instead of the current ones (a first page).
     */
    public void setData(List<? extends T> list) {
        datas = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends rows (a further page).
     */
    public void addData(List<? extends T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
