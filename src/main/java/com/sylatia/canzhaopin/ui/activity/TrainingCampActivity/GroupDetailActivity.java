/*
 * Shows one chat group and lets the user join or leave it. initViews binds the image, description,
 * member count and action button, then loads czp_group/detail for the "id" extra. The loaded
 * isInGroup string decides both the button label and which request the button sends. Joining
 * stores the returned chat credentials, opens ChatActivity and finishes. Leaving shows a toast and
 * finishes. Both outcomes report RESULT_OK to the caller.
 */
package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GroupDetailActivity extends BaseTitleActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_group_detail;
    }



    ImageView icon;
    TextView descText;
    TextView countText;

    Button actionButton;

    /**
     * Null until the detail loads. "false" means not a member, and any other value is treated as
     * membership.
     */
    String isInGroup;
    /**
     * The chat group id from the detail response, passed to ChatActivity as "groupId"; the server
     * group id stays in the "id" extra.
     */
    String groupId;
    String groupName;

    @Override
    public void initViews() {
        super.initViews();

        icon = (ImageView) findViewById(R.id.image);
        descText = (TextView) findViewById(R.id.desc);
        countText = (TextView) findViewById(R.id.count);

        actionButton = (Button) findViewById(R.id.button);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinOrQuitGroup();
            }
        });

        loadDetail();
    }

    final void joinOrQuitGroup() {
        // Before the details have loaded there is no membership to act on.
        if (isInGroup == null) {
            return;
        }
        // params is shared with the base class, so it is cleared before this request is built.
        params.clear();

        params.put("group_id", getIntent().getStringExtra("id"));

        loadingDialog.startLoading();

        // Only the exact string "false" sends a join request; any other loaded value sends a
        // drop-out request.
        if (isInGroup.equals("false")) {
            // 申请加群
            HaoConnect.request("czp_group_user/add", params, "post", new HaoResultHttpResponseHandler() {

                @Override
                public void onSuccess(HaoResult haoResult) {
                    if (haoResult.isResultsOK()) {
                        loadingDialog.stopLoading();

                        // ChatActivity reads these stored credentials when it logs in, so they are
                        // saved before that screen is started.
                        HaoConnect.putString("emUsername", haoResult.findAsString("results>emUsername"));
                        HaoConnect.putString("emPassword", haoResult.findAsString("results>emPassword"));

                        Intent intent = new Intent(GroupDetailActivity.this, ChatActivity.class);

                        // The three extras are exactly the ones ChatActivity reads: "groupId" and
                        // "groupName" for the fragment, and "id" for the member list.
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("groupName", groupName);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        startActivity(intent);

                        // Reporting RESULT_OK before finish tells the caller that membership
                        // changed.
                        setResult(RESULT_OK);

                        finish();

                    }

                }

                @Override
                public void onFail(HaoResult haoResult) {
                    super.onFail(haoResult);
                    loadingDialog.stopLoading();
                    if ("null".equals(haoResult.errorStr) || haoResult.errorStr == null) {
                        showToast("您的网络出现了问题，请检查您的网络后重新试试");
                    }
                }
            }, this);
        } else {
            // 退出本群
            HaoConnect.request("czp_group_user/drop_out", params, "post", new HaoResultHttpResponseHandler() {
                @Override
                public void onSuccess(HaoResult haoResult) {
                    if (haoResult.isResultsOK()) {
                        loadingDialog.stopLoading();

                        // The caller gets RESULT_OK for leaving as well, the same as for joining.
                        setResult(RESULT_OK);

                        Toast.makeText(GroupDetailActivity.this, "您已退出该群", Toast.LENGTH_SHORT).show();

                        finish();

                    }

                }

                @Override
                public void onFail(HaoResult haoResult) {
                    super.onFail(haoResult);
                    loadingDialog.stopLoading();
                    if ("null".equals(haoResult.errorStr) || haoResult.errorStr == null) {
                        showToast("您的网络出现了问题，请检查您的网络后重新试试");
                    }
                }
            }, this);
        }
    }

    private void loadDetail() {
        params.clear();
        params.put("id", getIntent().getStringExtra("id"));

        loadingDialog.startLoading();

        HaoConnect.request("czp_group/detail", params, "get", new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult haoResult) {
                if (haoResult.isResultsOK()) {
                    // The cast assumes "results>" holds a single object rather than a list.
                    HaoResult result = (HaoResult) haoResult.find("results>");
                    loadingDialog.stopLoading();

                    ImageLoader.getInstance().displayImage(result.findAsString("groupIcon"), icon);
                    descText.setText(result.findAsString("description"));
                    groupName = result.findAsString("groupName");
                    setTitleText(groupName);
                    // Storing this value is what lets the button act, because joinOrQuitGroup
                    // returns early while it is null.
                    isInGroup = result.findAsString("isInGroup");
                    groupId = result.findAsString("groupId");
                    countText.setText(result.findAsString("groupUserCount"));

                    // The label follows the same rule as joinOrQuitGroup: "false" offers joining,
                    // and anything else offers leaving.
                    if (isInGroup.equals("false")) {
                        actionButton.setText("申请加入");
                    } else {
                        actionButton.setText("退出本群");
                    }
                }
            }

            @Override
            public void onFail(HaoResult haoResult) {
                super.onFail(haoResult);
                loadingDialog.stopLoading();
                if ("null".equals(haoResult.errorStr) || haoResult.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                }
            }

        }, this);
    }
}
