/*
 * Renders RecyclerBean items into rows, passing the description through Html.fromHtml. All text
 * fields go through text(), so missing values show as blank. The logo is loaded only when the url
 * is present.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.bean.RecyclerBean;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.List;

/**
 * 榜样 / 新闻 / 岗位例子列表：每行显示 logo、标题、描述和时间。
 * 条目字段：url = logo，code = 标题，icon = 描述（可含 HTML），hint = 创建时间；缺的字段是 "null"。
 */
public class ExamplePowerAdapter extends CommonAdapter<RecyclerBean> {

    public ExamplePowerAdapter(Context context, List<RecyclerBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecyclerBean item) {
        ((TextView) holder.getView(R.id.tv_power_title)).setText(text(item.getCode()));
        ((TextView) holder.getView(R.id.tv_power_desc)).setText(Html.fromHtml(text(item.getIcon())));
        ((TextView) holder.getView(R.id.tv_power_time)).setText(text(item.getHint()));
        ImageView logo = holder.getView(R.id.iv_power_logo);
        logo.setImageDrawable(null);
        if (!TextUtils.isEmpty(text(item.getUrl()))) {
            // text() is used only for the check; the raw url is what gets loaded, and the check
            // keeps null and "null" from being requested.
            ImageLoader.getInstance().displayImage(item.getUrl(), logo);
        }
    }

    /**
     * Maps both null and the literal "null" to "", e.g. "null" → "" and "Hello" → "Hello".
     */
    private static String text(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }
}
