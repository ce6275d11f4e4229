/*
 * Fills one group row per HaoResult with name, member count and joined state. The icon loads
 * asynchronously after the recycled view's old image is cleared.
 */
package com.sylatia.canzhaopin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.utils.adapter.CommonAdapter;
import com.sylatia.canzhaopin.utils.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 群组列表：每行显示群头像、群名、成员数和是否已加入。条目是 czp_group/list 返回的 HaoResult。
 */
public class GroupsAdapter extends CommonAdapter<HaoResult> {

    public GroupsAdapter(Context context) {
        super(context, new ArrayList<HaoResult>(), R.layout.item_group);
    }

    @Override
    public void convert(ViewHolder holder, HaoResult group) {
        ImageView iconView = holder.getView(R.id.iv_group_item_icon);
        TextView name = holder.getView(R.id.tv_group_item_name);
        TextView count = holder.getView(R.id.tv_group_item_count);
        TextView state = holder.getView(R.id.tv_group_item_state);
        name.setText(group.findAsString("groupName"));
        // The count string is shown as is with the 人 suffix, e.g. "12" → "12人".
        count.setText(group.findAsString("groupUserCount") + "人");
        // Only the exact string "true" counts as joined; any other value, including null, shows as
        // not joined.
        state.setText("true".equals(group.findAsString("isInGroup")) ? "已加入" : "未加入");
        // Clears the recycled image so a group without an icon does not keep another group's
        // picture.
        iconView.setImageDrawable(null);
        String icon = group.findAsString("groupIcon");
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, iconView);
        }
    }
}
