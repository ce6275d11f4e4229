/*
 * Feeds a plain list of strings into single-line rows for a choice screen.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 单选列表：每行一个文字选项。行的 id 就是它的下标（CommonAdapter 的 getItemId），
 * InfoChooseActivity 把它作为结果返回。
 */
public class ChooseAdapter extends CommonAdapter<String> {

    public ChooseAdapter(Context context) {
        // Starts with an empty list, so no rows appear until strings are put into the adapter's
        // data.
        super(context, new ArrayList<String>(), R.layout.adapter_choose);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        ((TextView) holder.getView(R.id.tv_choose_title)).setText(item);
    }
}
