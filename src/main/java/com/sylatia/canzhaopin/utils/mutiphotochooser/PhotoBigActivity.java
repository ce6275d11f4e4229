package com.sylatia.canzhaopin.utils.mutiphotochooser;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseActivity;

import java.util.ArrayList;

public class PhotoBigActivity extends BaseActivity {


    private ArrayList<String> imagePaths;

    @Override
    public void initViews() {
        // Paths come from the "list" extra. This is null when the caller sent none.
        imagePaths = getIntent().getStringArrayListExtra("list");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_big;
    }

}
