/*
 * Shows a group chat screen for the group whose server id arrives as the "id" extra. On create it
 * fetches the group's members, stores them in groupUsers by userID, and only after a successful
 * load adds a GroupChatFragment built from the "groupId", "groupName" and "id" extras. Separately,
 * each onStart logs into the chat SDK's EMClient with the stored "emUsername" and "emPassword". It
 * does so when the stored "emLogin" flag is "false" or the client reports no earlier login, and a
 * successful login sets that flag to "true".
 */
package com.sylatia.canzhaopin.ui.activity.TrainingCampActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.ui.fragment.GroupChatFragment;
import com.sylatia.canzhaopin.view.CustomProgressDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends FragmentActivity {
    public CustomProgressDialog progressDialog;
    private GroupChatFragment groupChatFragment;
    /**
     * Member records from the last successful load, keyed by their "userID" string. A repeated
     * userID keeps only the last record of that id.
     */
    public HashMap<String, HaoResult> groupUsers = new HashMap();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        progressDialog = new CustomProgressDialog(this);
        // The dialog cannot be dismissed with back while the member request is running.
        progressDialog.setCancelable(false);
        initData();
    }

    private void initData() {
        loadGroupUsers();
    }

    private void  loadGroupUsers(){
        HashMap<String, Object> map = new HashMap<>();

        map.put("page", 1);
        // Page 1 with size 999 asks for the whole member list in one request, so a group with more
        // than 999 members is cut at 999.
        map.put("size", 999);
        // "id" is the server-side group id; the chat group id travels separately as "groupId" and
        // is only used in showGroupChat.
        map.put("group_id", getIntent().getStringExtra("id"));

        progressDialog.startLoading();

        HaoConnect.request("czp_group_user/list", map, "get", new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult haoResult) {
                if (haoResult.isResultsOK()) {
                    progressDialog.stopLoading();
                    // Cleared before refilling so members removed since an earlier load do not
                    // linger.
                    groupUsers.clear();

                    // The cast treats the raw list as HaoResult entries without a
                    // compile-time check; any other entry type fails inside the loop.
                    for (HaoResult h : (ArrayList<HaoResult>) haoResult.findAsList("results>")) {
                        groupUsers.put(h.findAsString("userID"), h);
                    }
                    // The chat fragment is created only here, so a failed request or a not-OK
                    // result leaves the screen without a chat.
                    showGroupChat();
                }
            }

            @Override
            public void onFail(HaoResult haoResult) {
                super.onFail(haoResult);
                progressDialog.stopLoading();
                // The network hint is shown only when errorStr is null or the literal text "null";
                // other errors get no toast here.
                if ("null".equals(haoResult.errorStr) || haoResult.errorStr == null) {
                    Toast.makeText(ChatActivity.this, "您的网络出现了问题，请检查您的网络后重新试试", Toast.LENGTH_SHORT).show();
                }
            }
        }, this);
    }

    final void showGroupChat() {
        groupChatFragment = new GroupChatFragment();

        Bundle args = new Bundle();

        args.putInt("chatType", 2);

        // The fragment's "userId" argument receives the chat group id, not a user id.
        args.putString("userId", getIntent().getStringExtra("groupId"));

        args.putString("groupName", getIntent().getStringExtra("groupName"));

        args.putString("id", getIntent().getStringExtra("id"));

        groupChatFragment.setArguments(args);

        // add, not replace, puts a new fragment into layout_chat on every call, so each successful
        // member load adds one more fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_chat, groupChatFragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any stored value other than "false" falls through to the client's own check, so a login
        // happens either way when the client has never logged in.
        if (HaoConnect.getString("emLogin").equals("false")) {
            loginEasemob();
        } else {
            if (!EMClient.getInstance().isLoggedInBefore()) {
                loginEasemob();
            }
        }

    }


    private void loginEasemob() {
        // The credentials are the ones GroupDetailActivity stores after a successful join.
        EMClient.getInstance().login(HaoConnect.getString("emUsername"), HaoConnect.getString("emPassword"), new EMCallBack() {
            @Override
            public void onSuccess() {
                // The loading calls and the flag update are posted to the main thread instead of
                // running on the callback's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ** manually load all local groups and conversations
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // Marks the login as done so a later onStart only logs in again if the
                        // client itself reports no earlier login.
                        HaoConnect.putString("emLogin", "true");

                        Log.e("TTLog", "环信登录成功");
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // A failed login is only logged; the flag is not changed, so a following onStart
                // with the flag still "false" tries again.
                Log.e("TTLog", error + "登录失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

}
