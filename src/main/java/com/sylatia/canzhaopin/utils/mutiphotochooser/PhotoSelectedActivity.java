/*
 * Keeps a grid of the photos chosen in this activity. The add text, or the grid cell just past the
 * last photo, starts PhotoPreviewActivity for a result. Each successful result adds one ImageItem
 * built from its "path" extra and refreshes the grid.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.adapter.PhotoGridAdapter;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectedActivity extends BaseTitleActivity {

    private GridView gridView;
    private PhotoGridAdapter gridAdapter;
    /**
     * This is the list passed to the adapter's setData; onActivityResult appends to this same
     * object before notifying the adapter.
     */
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
        imageItemArrayList = new ArrayList<ImageItem>();
        gridAdapter.setData(imageItemArrayList);
        findViewById(R.id.photo_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo chooser with request code 1; the chosen photo's path arrives in
                // onActivityResult under that code.
                Intent intent=new Intent(PhotoSelectedActivity.this,PhotoPreviewActivity.class);
                startActivityForResult(intent,1);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell after the photos is the add cell.
                if (position == imageItemArrayList.size()) {
                    // Clicking the add view in code reuses its listener, so both routes send the
                    // same request code.
                    findViewById(R.id.photo_add_text).performClick();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and cancelled results, are ignored and leave the grid
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ImageItem item = new ImageItem();
            // Only the path is filled in; the chosen photo's id stays unset.
            item.imagePath = data.getStringExtra("path");
            imageItemArrayList.add(item);
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the base teardown runs here; the chosen list lives only in this activity instance.
        super.onDestroy();
    }



}
