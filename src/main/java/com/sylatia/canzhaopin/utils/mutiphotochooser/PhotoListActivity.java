/*
 * Lists the photo albums to pick from: the media store buckets from ImagesLoader, preceded by a
 * constructed "最近照片" bucket that holds the recent-image list. Tapping a row ends the activity with
 * RESULT_OK, putting the bucket's images under "choose" and its list position under "index". The
 * title's right-hand "取消" text ends it with RESULT_CANCELED instead.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.adapter.PhotoDirectoryAdapter;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageBucketItem;

import java.util.ArrayList;

/**
 * 显示系统所有的相册列表
 */
public class PhotoListActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    private ArrayList<ImageBucketItem> buckets = null;
    private ListView listView;
    private PhotoDirectoryAdapter directoryAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("相册列表");
        listView = (ListView) findViewById(R.id.listview);
        directoryAdapter = new PhotoDirectoryAdapter(this);
        listView.setAdapter(directoryAdapter);
        titleRightImage.setVisibility(View.GONE);
        // The recent bucket is inserted at index 0 before the list reaches the adapter, so row 0
        // is always that bucket and row n (n ≥ 1) is the bucket at index n − 1 of the
        // loadImageBuckets result.
        buckets = ImagesLoader.loadImageBuckets();
        ImageBucketItem imageBucketItem = new ImageBucketItem();
        buckets.add(0, imageBucketItem);
        imageBucketItem.imageItemArrayList=ImagesLoader.loadImageItems();
        imageBucketItem.directoryName = "最近照片";
        directoryAdapter.setData(buckets);
        titleRightText.setText("取消");
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  setResult(RESULT_CANCELED);
                  finish();
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buckets.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter by position, so "index" follows the row order built
        // in initViews, with 0 meaning the recent photos.
        ImageBucketItem bucket = (ImageBucketItem) parent.getAdapter().getItem(position);
        Intent photoSelectedIntent = new Intent();
        // The ArrayList goes through the Serializable overload of putExtra, so its ImageItem
        // elements are written into the result intent.
        photoSelectedIntent.putExtra("choose",bucket.imageItemArrayList);
        photoSelectedIntent.putExtra("index",position);
        setResult(RESULT_OK, photoSelectedIntent);
        finish();
    }

}
