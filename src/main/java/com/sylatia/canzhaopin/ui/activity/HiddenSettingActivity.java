/*
 * Lets the user choose between the test and formal server setting, stored as the string "url"
 * through HaoConnect, and restarts the app to apply it. initViews checks the radio that matches
 * the stored value, and treats null, empty or "test" as test.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.app.AppManager;
import com.sylatia.canzhaopin.base.BaseTitleActivity;

public class HiddenSettingActivity extends BaseTitleActivity {
    private RadioGroup radioGroup;
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hidden_setting;
    }

    @Override
    public void initViews() {
        radioGroup = (RadioGroup)findViewById(R.id.setting);
        commitButton = (Button)findViewById(R.id.commit);

        commitButton.setOnClickListener(this);

        String url = HaoConnect.getString("url");
        if (url == null || url.equals("test") || url.equals("")) {
            radioGroup.check(R.id.test);
        } else {
            radioGroup.check(R.id.formal);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit :
                // -1 means no radio is checked; in that case nothing is saved and the app is not
                // restarted.
                if (radioGroup.getCheckedRadioButtonId() != -1) {
                    if (radioGroup.getCheckedRadioButtonId() == R.id.test) {
                        HaoConnect.putString("url", "test");
                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.formal) {
                        HaoConnect.putString("url", "formal");
                    }
                    // The restart follows any checked choice, even one equal to the stored value.
                    AppManager.getInstance().restartApp();
                }
                break;
        }
    }

}
