/*
 * Shows the signed-in user's nickname, avatar and cache size, reading the name and avatar from
 * HaoConnect. Refreshes on both onResume and un-hiding, because tab switches do not resume. Four
 * rows route through one onClick: three open other screens and one clears the cache and re-reads
 * its size.
 */
package com.sylatia.canzhaopin.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleFragment;
import com.sylatia.canzhaopin.ui.activity.CollectionActivity;
import com.sylatia.canzhaopin.ui.activity.HiddenSettingActivity;
import com.sylatia.canzhaopin.ui.activity.ResumeActivity;
import com.sylatia.canzhaopin.ui.activity.UserInfoActivity;
import com.sylatia.canzhaopin.ui.manager.DataCleanManager;
import com.sylatia.canzhaopin.view.CircleImageView;

/**
 * 我的：用户昵称和头像，我的收藏、我的简历、个人资料，以及缓存大小（点击清除）。
 * 长按标题打开隐藏的服务器设置。
 */
public class MineFragment extends BaseTitleFragment implements View.OnClickListener {

    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView cacheSizeText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        setTitleText("我的");
        backButton.setVisibility(View.GONE);
        // A long press on the title is the only way into the hidden settings screen.
        titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(getActivity(), HiddenSettingActivity.class));
                return true;
            }
        });

        avatarImage = (CircleImageView) view.findViewById(R.id.iv_mine_avatar);
        // Makes the avatar view draw as a circle.
        avatarImage.setIsCircle(true);
        nameText = (TextView) view.findViewById(R.id.tv_mine_name);
        cacheSizeText = (TextView) view.findViewById(R.id.tv_mine_cache_size);
        // All four rows share this fragment's onClick, which dispatches by view id.
        view.findViewById(R.id.ll_mine_collection).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_resume).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_userinfo).setOnClickListener(this);
        view.findViewById(R.id.ll_mine_cache).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the personal data screen the name or avatar may have changed.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity shows the tab by un-hiding it, which does not resume the fragment.
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Reads the values HaoConnect keeps for the user each time, so changes made on other screens
     * show up here.
     */
    private void refresh() {
        String nickname = HaoConnect.getString("nickname");
        // An empty or missing nickname shows a placeholder instead of a blank line.
        nameText.setText(TextUtils.isEmpty(nickname) ? "未填写昵称" : nickname);
        UserInfoActivity.showAvatar(avatarImage, HaoConnect.getString("avatar"));
        showCacheSize();
    }

    /**
     * Any exception while computing the size is logged and leaves the previous text in place.
     */
    private void showCacheSize() {
        try {
            cacheSizeText.setText(DataCleanManager.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mine_collection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.ll_mine_resume:
                startActivity(new Intent(getActivity(), ResumeActivity.class));
                break;
            case R.id.ll_mine_userinfo:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.ll_mine_cache:
                // Clears first, then re-reads the size so the label shows what is left.
                DataCleanManager.clearAllCache(getActivity());
                showCacheSize();
                showToast("缓存已清除");
                break;
        }
    }
}
