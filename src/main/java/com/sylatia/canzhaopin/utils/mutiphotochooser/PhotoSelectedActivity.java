package com.sylatia.canzhaopin.utils.mutiphotochooser;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.adapter.PhotoGridAdapter;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageItem;

import java.util.List;

/**
 * Shows the chosen photos in a grid, with an add button that opens a picker for a result.
 */
public class PhotoSelectedActivity extends BaseTitleActivity {

    private GridView gridView;
    private PhotoGridAdapter gridAdapter;
    private List<ImageItem> imageItemArrayList  = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_selected;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("已选照片");
        gridView = (GridView) findViewById(R.id.photo_select_gridview);
        gridAdapter=new PhotoGridAdapter(this);
        gridView.setAdapter(gridAdapter);
        findViewById(R.id.photo_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This starts another instance of this same activity with request code 1, so any
                // result arrives in onActivityResult under that code.
                Intent intent=new Intent(PhotoSelectedActivity.this,PhotoSelectedActivity.class);
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}
