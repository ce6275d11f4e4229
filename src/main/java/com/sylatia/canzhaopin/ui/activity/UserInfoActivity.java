/*
 * Shows the stored nickname and avatar at once, then loads user/detail to refresh the nickname and
 * fill the card number. Each row opens an editor for a result: InfoEditActivity for the nickname
 * and card number, with the current text preset, and PhotoPreviewActivity for the avatar.
 * onActivityResult maps the request code to a user/update field. update posts that field and, on
 * success, puts the new value on screen and, for nickname and avatar, into HaoConnect storage.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.PhotoPreviewActivity;
import com.sylatia.canzhaopin.view.CircleImageView;

/**
 * 个人资料：头像、昵称和残疾人编号，每项修改后通过 user/update 保存。
 */
public class UserInfoActivity extends BaseTitleActivity {
    /**
     * Request codes that onActivityResult uses to tell which field a result fills.
     */
    public final static int REQUEST_EDIT_NICKNAME = 1;
    public final static int REQUEST_EDIT_CARD = 2;
    public final static int REQUEST_CHOOSE_AVATAR = 3;

    private CircleImageView avatarImage;
    private TextView nicknameText;
    private TextView cardText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initViews() {
        setTitleText("个人资料");
        avatarImage = (CircleImageView) findViewById(R.id.iv_user_avatar);
        avatarImage.setIsCircle(true);
        nicknameText = (TextView) findViewById(R.id.tv_user_nickname);
        cardText = (TextView) findViewById(R.id.tv_user_card);
        findViewById(R.id.ll_user_avatar).setOnClickListener(this);
        findViewById(R.id.ll_user_nickname).setOnClickListener(this);
        findViewById(R.id.ll_user_card).setOnClickListener(this);

        // Values saved by the last login or update show right away, before the detail request
        // returns.
        nicknameText.setText(HaoConnect.getString("nickname"));
        showAvatar(avatarImage, HaoConnect.getString("avatar"));
        loadUser();
    }

    /**
     * Shows an avatar that is either a web address or a file chosen on the device.
     */
    public static void showAvatar(CircleImageView view, String avatar) {
        // An empty value clears the image rather than leaving an earlier picture in place.
        if (TextUtils.isEmpty(avatar)) {
            view.setImageDrawable(null);
            return;
        }
        ImageLoader.getInstance().displayImage(avatar.startsWith("/") ? "file://" + avatar : avatar, view);
    }

    private void loadUser() {
        params.clear();
        loadingDialog.startLoading();
        HaoConnect.request("user/detail", params, HaoConnect.METHOD_GET, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                // The refreshed nickname is only shown on screen here; it is not written back to
                // storage.
                nicknameText.setText(result.findAsString("nickname"));
                cardText.setText(result.findAsString("cardNumber"));
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                if ("null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast(result.errorStr);
                }
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_user_avatar:
                startActivityForResult(new Intent(this, PhotoPreviewActivity.class), REQUEST_CHOOSE_AVATAR);
                break;
            case R.id.ll_user_nickname:
                intent = new Intent(this, InfoEditActivity.class);
                intent.putExtra("hint", "请填写昵称");
                intent.putExtra("title", "昵称");
                // The current label text becomes the editor's preset, so a card number that has
                // not loaded yet starts empty.
                intent.putExtra("ori", nicknameText.getText().toString());
                startActivityForResult(intent, REQUEST_EDIT_NICKNAME);
                break;
            case R.id.ll_user_card:
                intent = new Intent(this, InfoEditActivity.class);
                intent.putExtra("hint", "请填写残疾人编号");
                intent.putExtra("title", "残疾人编号");
                intent.putExtra("ori", cardText.getText().toString());
                startActivityForResult(intent, REQUEST_EDIT_CARD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors and missing result intents change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_NICKNAME:
                // InfoEditActivity returns its text under "results", while the avatar picker is
                // read under "path" below.
                update("nickname", data.getStringExtra("results"));
                break;
            case REQUEST_EDIT_CARD:
                // Sent under the server field card_number, which update also uses to choose the
                // label to refresh.
                update("card_number", data.getStringExtra("results"));
                break;
            case REQUEST_CHOOSE_AVATAR:
                update("avatar", data.getStringExtra("path"));
                break;
        }
    }

    /**
     * Saves one field; once the server has it, the screen (and, for the name and the avatar,
     * the stored copy the mine tab shows) takes the new value.
     */
    private void update(final String key, final String value) {
        params.clear();
        // Each call sends just this one field and nothing else.
        params.put(key, value);
        loadingDialog.startLoading();
        HaoConnect.request("user/update", params, HaoConnect.METHOD_POST, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                if ("nickname".equals(key)) {
                    HaoConnect.putString("nickname", value);
                    nicknameText.setText(value);
                } else if ("card_number".equals(key)) {
                    cardText.setText(value);
                } else {
                    HaoConnect.putString("avatar", value);
                    showAvatar(avatarImage, value);
                }
                showToast("保存成功");
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                if ("null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast(result.errorStr);
                }
            }
        }, this);
    }
}
