/*
 * Turns each company item into one list row. Code fields for type and size are turned into display
 * names through InfoManager and joined into one info line. The logo is loaded asynchronously by
 * ImageLoader.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.manager.InfoManager;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 企业列表：每行显示企业logo、名称、类型和规模、地址。条目是 company/list 返回的 CompanyResult。
 */
public class CompanyAdapter extends CommonAdapter<Object> {

    public CompanyAdapter(Context context) {
        super(context, new ArrayList<Object>(), R.layout.item_company);
    }

    @Override
    public void convert(ViewHolder holder, Object item) {
        // Items are typed Object but must be HaoResult; anything else throws ClassCastException
        // here.
        HaoResult company = (HaoResult) item;
        ImageView logoView = holder.getView(R.id.iv_company_item_logo);
        TextView title = holder.getView(R.id.tv_company_item_title);
        TextView info = holder.getView(R.id.tv_company_item_info);
        TextView address = holder.getView(R.id.tv_company_item_address);
        title.setText(company.findAsString("title"));
        // 类型 | 规模，缺一项时只显示另一项
        String nature = InfoManager.getCompanyTypeName(company.findAsString("nature"));
        String scale = InfoManager.getCompanySizeName(company.findAsString("scale"));
        if (!TextUtils.isEmpty(nature) && !TextUtils.isEmpty(scale)) {
            info.setText(nature + " | " + scale);
        } else {
            // Reached when one or both names are empty: nature "" and scale "50人" shows just
            // "50人", and both empty gives an empty line, so no stray separator appears.
            info.setText(nature + scale);
        }
        address.setText(company.findAsString("address"));
        // Rows are recycled, so the old logo is cleared first; a company without a logo then shows
        // a blank image rather than the previous row's picture.
        logoView.setImageDrawable(null);
        String logo = company.findAsString("logo");
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.getInstance().displayImage(logo, logoView);
        }
    }
}
