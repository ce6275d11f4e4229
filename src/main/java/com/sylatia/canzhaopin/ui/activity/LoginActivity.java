/*
 * Checks that both fields are filled, then posts them to user/login. On success it stores the user
 * id, token, nickname, avatar and resume id, plus the chat credentials when present, through
 * HaoConnect.putString. It then finishes with RESULT_OK so the caller can continue. On failure it
 * shows the server's error or a network message and leaves the screen open for another try.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;

/**
 * 登录：手机号和密码。登录成功后保存用户信息并以 RESULT_OK 关闭，MainActivity 据此打开要去的标签页。
 */
public class LoginActivity extends BaseTitleActivity {

    private EditText mobileEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        setTitleText("登录");
        mobileEdit = (EditText) findViewById(R.id.et_login_mobile);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        String mobile = mobileEdit.getText().toString().trim();
        // The password is sent exactly as typed, including any leading or trailing spaces, while
        // the mobile number is trimmed.
        String password = passwordEdit.getText().toString();
        // Empty fields are refused here, before any request is sent.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        params.clear();
        params.put("mobile", mobile);
        params.put("password", password);
        // Disabled during the request so repeated taps do not send several logins; both callbacks
        // enable it again.
        loginButton.setEnabled(false);
        loadingDialog.startLoading();
        HaoConnect.request("user/login", params, HaoConnect.METHOD_POST, new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                loadingDialog.stopLoading();
                loginButton.setEnabled(true);
                // Other screens read these stored values back through HaoConnect; for example,
                // JobDetailActivity treats an empty userid as logged out.
                HaoConnect.putString("userid", result.findAsString("id"));
                HaoConnect.putString("token", result.findAsString("token"));
                HaoConnect.putString("nickname", result.findAsString("nickname"));
                HaoConnect.putString("avatar", result.findAsString("avatar"));
                // "0" marks a user without a resume, as CollectionActivity expects.
                String resumeId = result.findAsString("resumeId");
                // For example, a reply with no resumeId or an empty one stores "0", while a value
                // such as "12" is stored as is.
                HaoConnect.putString("resumeid", TextUtils.isEmpty(resumeId) ? "0" : resumeId);
                // The chat credentials are kept only when the server gives them.
                String emUsername = result.findAsString("emUsername");
                if (!TextUtils.isEmpty(emUsername)) {
                    HaoConnect.putString("emUsername", emUsername);
                    HaoConnect.putString("emPassword", result.findAsString("emPassword"));
                }
                showToast("登录成功");
                // Set before finish so the caller's onActivityResult sees RESULT_OK; leaving with
                // the back key gives RESULT_CANCELED instead.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(HaoResult result) {
                super.onFail(result);
                loadingDialog.stopLoading();
                loginButton.setEnabled(true);
                if ("null".equals(result.errorStr) || result.errorStr == null) {
                    showToast("您的网络出现了问题，请检查您的网络后重新试试");
                } else {
                    showToast(result.errorStr);
                }
            }
        }, this);
    }
}
