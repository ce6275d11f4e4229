/*
 * Base for RecyclerView adapters whose rows may use different layouts. getItemViewType returns the
 * subclass's layout id and onCreateViewHolder inflates that id. onBindViewHolder passes the holder
 * and the row's object to bindViewHolder, then sets the row's tap handler. Rows are kept in the
 * adapter's own list, which setData and clear rewrite before notifying the view.
 */
package com.sylatia.canzhaopin.utils.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of plain objects. Subclasses give the row layout for each
 * position and fill a row; a tap on a row is reported with its position.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final List<Object> data = new ArrayList<Object>();
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter() {
    }

    public abstract int getItemLayoutId(int position);

    protected abstract void bindViewHolder(RecyclerViewHolder holder, int position, Object data);

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate it directly.
        return getItemLayoutId(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row its layout params, while false leaves the
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        bindViewHolder(holder, position, data.get(position));
        // The listener is read when the tap happens, so one set after binding still gets taps. The
        // position reported is the one the row had when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the rows with a copy of the given list.
     */
    public void setData(List<Object> list) {
        // A null list just empties the rows.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
