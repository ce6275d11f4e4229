/*
 * Runs the photo chooser screen. initViews fills the grid with the recent photos from
 * ImagesLoader, and the album label opens PhotoListActivity, whose result swaps the grid to that
 * album. Before the camera or the crop screen starts, setImagePath records the target file. Either
 * result comes back to onActivityResult, which hands imagePath to the caller and closes. imagePath
 * is the one piece of state the adapter, the crop intent and the result handling all share.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseTitleActivity;
import com.sylatia.canzhaopin.utils.ReleaseImp;
import com.sylatia.canzhaopin.utils.mutiphotochooser.adapter.PhotoChooseGridAdapter;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageBucketItem;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片：相机格子在前，后面是最近的照片（或在相册列表中选的相册）。
 * 拍照或裁剪一张照片后，以 RESULT_OK 返回其路径 "path"。
 */
public class PhotoPreviewActivity extends BaseTitleActivity {
    /**
     * Request 1 is the camera, as PhotoChooseGridAdapter starts it.
     */
    public final static int REQUEST_CAMERA = 1;
    /**
     * Result code of previewImage's crop screen.
     */
    public final static int REQUEST_CROP = 2;
    /**
     * Result code of PhotoListActivity, which carries the album's images and its row index.
     */
    public final static int REQUEST_ALBUM = 3;

    private PhotoChooseGridAdapter gridAdapter;
    private TextView albumText;
    /**
     * The images now in the grid, kept for the large view.
     */
    private List<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * Where the camera or the crop screen writes the photo; set by the adapter before it starts
     * either.
     */
    private String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may run long enough for this screen to be recreated; the path must survive.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void initViews() {
        setTitleText("选择照片");
        setRightText("已选");
        titleRightText.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.gv_photo_preview);
        gridAdapter = new PhotoChooseGridAdapter(this, 0, new ReleaseImp());
        gridView.setAdapter(gridAdapter);
        albumText = (TextView) findViewById(R.id.tv_photo_album);
        albumText.setOnClickListener(this);
        findViewById(R.id.tv_photo_big).setOnClickListener(this);

        // The recent photos are shown first, under the same label that album row 0 brings back.
        showImages("最近照片", ImagesLoader.loadImageItems());
    }

    private void showImages(String albumName, List<ImageItem> items) {
        // A null list, such as a missing extra, shows an empty grid instead of failing.
        imageItems = items == null ? new ArrayList<ImageItem>() : items;
        gridAdapter.setData(imageItems);
        albumText.setText(albumName);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Opens the system's crop screen on the photo; the square result is written to the image
     * path and comes back as REQUEST_CROP.
     */
    public void previewImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        // imagePath must already be set, because new File throws on a null path. With return-data
        // false, the picture is written to this file rather than sent back inside the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_photo_album:
                // Opened for a result so the chosen album comes back in onActivityResult.
                startActivityForResult(new Intent(this, PhotoListActivity.class), REQUEST_ALBUM);
                break;
            case R.id.tv_photo_big:
                // The photos now shown, large.
                ArrayList<String> paths = new ArrayList<String>();
                // The rows are read at tap time, so the large view follows the album chosen last.
                for (ImageItem item : imageItems) {
                    paths.add(item.getImagePath());
                }
                Intent intent = new Intent(this, PhotoBigActivity.class);
                intent.putStringArrayListExtra("list", paths);
                startActivity(intent);
                break;
            case R.id.activity_right_text:
                startActivity(new Intent(this, PhotoSelectedActivity.class));
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, crop or album screen leaves this screen open as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
            case REQUEST_CROP:
                // The camera and the crop screen both wrote to imagePath, so the same path is
                // returned for either.
                Intent intent = new Intent();
                intent.putExtra("path", imagePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case REQUEST_ALBUM:
                if (data == null) {
                    break;
                }
                // PhotoListActivity gives the album's images and its row: 0 is the recent photos,
                // the others follow the albums in ImagesLoader's order.
                int index = data.getIntExtra("index", 0);
                String name = "最近照片";
                if (index > 0) {
                    // The album list is loaded again to turn the row into a name. For example,
                    // index 2 names the second album, buckets.get(1), and an index past the end of
                    // the list gets the general label.
                    ArrayList<ImageBucketItem> buckets = ImagesLoader.loadImageBuckets();
                    name = index - 1 < buckets.size() ? buckets.get(index - 1).directoryName : "相册";
                }
                showImages(name, (List<ImageItem>) data.getSerializableExtra("choose"));
                break;
        }
    }
}
