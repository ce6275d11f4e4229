package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表：每行显示群头像、群名、成员数和是否已加入。条目是 czp_group/list 返回的 HaoResult。
 */
public class GroupsAdapter extends BaseAdapter {

    private Context context;
    private List<HaoResult> data = new ArrayList<HaoResult>();

    public GroupsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HaoResult> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HaoResult getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_group_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_group_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_group_item_count);
            holder.state = (TextView) convertView.findViewById(R.id.tv_group_item_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HaoResult group = data.get(position);
        holder.name.setText(group.findAsString("groupName"));
        holder.count.setText(group.findAsString("groupUserCount") + "人");
        holder.state.setText("true".equals(group.findAsString("isInGroup")) ? "已加入" : "未加入");
        holder.icon.setImageDrawable(null);
        String icon = group.findAsString("groupIcon");
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, holder.icon);
        }
        return convertView;
    }

    static class Holder {
        ImageView icon;
        TextView name;
        TextView count;
        TextView state;
    }
}
