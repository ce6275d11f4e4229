/*
 * Shows one text field preset from the caller's extras and, when the right title action is tapped,
 * returns the trimmed text to the caller. Blank input keeps the screen open and shows the hint as
 * the warning.
 */
package com.sylatia.canzhaopin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;

/**
 * 编辑一项文字信息。extras: "title" 标题，"hint" 提示，"ori" 原来的内容。
 * 保存时返回 RESULT_OK 和 "results"（输入的内容）；内容为空时不保存。
 */
public class InfoEditActivity extends BaseTitleActivity {

    private EditText editText;
    private String hint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_info_edit;
    }

    @Override
    public void initViews() {
        setTitleText(getIntent().getStringExtra("title"));
        setRightText("保存");
        // Clicks on the right title text reach onClick below, where the case activity_right_text
        // does the saving.
        titleRightText.setOnClickListener(this);

        hint = getIntent().getStringExtra("hint");
        editText = (EditText) findViewById(R.id.et_info_edit);
        editText.setHint(hint);
        String ori = getIntent().getStringExtra("ori");
        if (!TextUtils.isEmpty(ori)) {
            editText.setText(ori);
            // Puts the cursor after the preset text, so typing appends to it. For example, a
            // five-character value puts the cursor at 5.
            editText.setSelection(ori.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_right_text:
                String results = editText.getText().toString().trim();
                if (TextUtils.isEmpty(results)) {
                    // Without a hint, the fixed fallback message is shown instead. Either way the
                    // screen stays open and nothing is returned.
                    showToast(TextUtils.isEmpty(hint) ? "内容不能为空" : hint);
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("results", results);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
