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
import com.sylatia.canzhaopin.ui.manager.InfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业列表：每行显示企业logo、名称、类型和规模、地址。条目是 company/list 返回的 CompanyResult。
 */
public class CompanyAdapter extends BaseAdapter {

    private Context context;
    private List<Object> data = new ArrayList<Object>();

    public CompanyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<?> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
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
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company, parent, false);
            holder = new Holder();
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_company_item_logo);
            holder.title = (TextView) convertView.findViewById(R.id.tv_company_item_title);
            holder.info = (TextView) convertView.findViewById(R.id.tv_company_item_info);
            holder.address = (TextView) convertView.findViewById(R.id.tv_company_item_address);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        HaoResult company = (HaoResult) data.get(position);
        holder.title.setText(company.findAsString("title"));
        // 类型 | 规模，缺一项时只显示另一项
        String nature = InfoManager.getCompanyTypeName(company.findAsString("nature"));
        String scale = InfoManager.getCompanySizeName(company.findAsString("scale"));
        if (!TextUtils.isEmpty(nature) && !TextUtils.isEmpty(scale)) {
            holder.info.setText(nature + " | " + scale);
        } else {
            holder.info.setText(nature + scale);
        }
        holder.address.setText(company.findAsString("address"));
        holder.logo.setImageDrawable(null);
        String logo = company.findAsString("logo");
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.getInstance().displayImage(logo, holder.logo);
        }
        return convertView;
    }

    static class Holder {
        ImageView logo;
        TextView title;
        TextView info;
        TextView address;
    }
}
