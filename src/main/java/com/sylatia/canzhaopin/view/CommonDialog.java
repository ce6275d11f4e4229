/*
 * Builder-style helper for a centred title-and-message dialog. create inflates common_dialog into
 * a separate themed dialog kept in instance and keeps the child views on the calling object; the
 * setters then fill those views, and showDialog or dismissDialog act on the themed dialog. create
 * must run before any setter, showDialog or dismissDialog, since each uses what it builds.
 */
package com.sylatia.canzhaopin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;

/**
 * 对话框,
 * 目前有两个字段（title和message）可以 set 初始化
 */
public class CommonDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button closeButton;
    private View contentView;
    CommonDialog instance = null;

    public CommonDialog(Context context) {
        super(context);
    }
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog create(Context context){
        // Only the first call builds; later calls keep the first dialog, its context and whatever
        // title, message and ok listener were already set.
        if (instance == null){
            instance = new CommonDialog(context, R.style.CommonDialog);
            contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
            closeButton = (Button) contentView.findViewById(R.id.b_dialog_close);
            okButton = (Button) contentView.findViewById(R.id.b_dialog_ok);
            titleView = (TextView) contentView.findViewById(R.id.tv_dialog_title);
            messageView = (TextView) contentView.findViewById(R.id.tv_dialog_message);
            instance.setContentView(contentView);
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
            // A touch outside does not close it; the close button dismisses it.
            instance.setCanceledOnTouchOutside(false);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instance.dismiss();
                }
            });
        }
        return this;
    }
    public CommonDialog setTitle(String title){
        titleView.setText(title);
        return this;
    }
    public CommonDialog setMessage(String message){
        messageView.setText(message);
        return this;
    }
    public CommonDialog setOkListener(View.OnClickListener okListener){
        okButton.setOnClickListener(okListener);
        return this;
    }
    public void dismissDialog(){
        instance.dismiss();
    }
    public void showDialog(){
        instance.show();
    }
}
