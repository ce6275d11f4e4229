package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;

import java.util.ArrayList;

/**
 * 单选列表：每行一个文字选项。行的 id 就是它的下标，InfoChooseActivity 把它作为结果返回。
 */
public class ChooseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> data = new ArrayList<String>();

    public ChooseAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<String> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_choose, parent, false);
        }
        TextView titleText = (TextView) convertView.findViewById(R.id.tv_choose_title);
        titleText.setText(data.get(position));
        return convertView;
    }
}
