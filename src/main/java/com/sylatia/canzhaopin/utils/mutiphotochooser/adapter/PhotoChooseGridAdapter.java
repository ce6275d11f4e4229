/*
 * Binds a grid of local photos for choosing, with an optional camera cell in front. When
 * showCamera is on, position 0 opens the system camera and every later position shows dataList at
 * position minus one; otherwise positions map straight onto dataList. In choice mode 1 each photo
 * shows a toggle and a tap does nothing, while in any other mode a tap hands the photo to the
 * hosting PhotoPreviewActivity for preview. Both click paths cast context to PhotoPreviewActivity,
 * so the adapter must be built with that activity.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.sylatia.canzhaopin.R;
import com.sylatia.canzhaopin.base.BaseItemAdapter;
import com.sylatia.canzhaopin.utils.ReleaseImp;
import com.sylatia.canzhaopin.utils.mutiphotochooser.ImageUtil;
import com.sylatia.canzhaopin.utils.mutiphotochooser.PhotoPreviewActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 图片选择适配器
 *
 */
public class PhotoChooseGridAdapter extends BaseItemAdapter {

    /**
     * A value of 1 shows the toggle on each photo and makes taps do nothing; any other value,
     * including the default 0, makes a tap preview the photo.
     */
    int choiceMode = 0;
    private boolean showCamera = true;//是否显示相机,默认显示
    /**
     * Passed to the image loader for each photo shown behind the camera cell; it stays null with
     * the one- and two-argument constructors.
     */
    private ReleaseImp releaseHandler;

    public PhotoChooseGridAdapter(Context context) {
        super(context);
    }

    public PhotoChooseGridAdapter(Context context, int choiceMode) {
        super(context);
        this.choiceMode = choiceMode;
    }

    //选择模式
    public PhotoChooseGridAdapter(Context context, int choiceMode, ReleaseImp releaseHandler) {
        super(context);
        this.choiceMode = choiceMode;
        this.releaseHandler = releaseHandler;
    }


    /**
     * 是否显示相机，默认为true
     *
     * @param showCamera
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    @Override
    public int getCount() {
        // Adds one cell for the camera when it is shown, so 5 photos give 6 cells with the camera
        // and 5 without.
        return showCamera ? super.getCount() + 1 : super.getCount();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views keep their holder in the tag, so the child lookups run only when a cell
        // view is first inflated.
        final ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_photo_choose_grid, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.content_image);
            holder.chooseButton = (ToggleButton) convertView.findViewById(R.id.choose_btn);
            holder.photoLayout = (RelativeLayout) convertView.findViewById(R.id.photo_layout);
            holder.cameraBtnLayout = (RelativeLayout) convertView.findViewById(R.id.camera_btn_layout);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Both visibilities are set in every branch because a recycled view may last have been the
        // camera cell or a photo cell.
        if (showCamera) {
            if (position == 0) {
                holder.cameraBtnLayout.setVisibility(View.VISIBLE);
                holder.photoLayout.setVisibility(View.GONE);

                // Listeners are set on each bind, since a recycled view still holds the one from
                // the position it showed before.
                holder.cameraBtnLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //调用系统相机
                        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The output file is made before launching so the camera writes there, and
                        // the activity keeps the path to read the picture when REQUEST_CAMERA
                        // returns.
                        String path = ImageUtil.createImageFile().getPath();
                        //指定拍照的输出文件
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                        ((PhotoPreviewActivity)context).setImagePath(path);
                        ((PhotoPreviewActivity)context).startActivityForResult(intent, PhotoPreviewActivity.REQUEST_CAMERA);
                    }
                });
            } else {

                // Shifted by one for the camera cell: position 3 shows dataList item 2.
                final ImageItem item = dataList.get(position - 1);
                holder.cameraBtnLayout.setVisibility(View.GONE);
                holder.photoLayout.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.imageView, releaseHandler);
                if (choiceMode == 1)
                    holder.chooseButton.setVisibility(View.VISIBLE);
                else
                    holder.chooseButton.setVisibility(View.GONE);

                holder.photoLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // In mode 1 the tap is ignored.
                            if(choiceMode != 1){
                                // A fresh image file path is stored on the activity before the
                                // preview; any exception here, including from creating that file,
                                // is printed and the tap is dropped.
                                String path = ImageUtil.createImageFile().getPath();
                                ((PhotoPreviewActivity)context).setImagePath(path);
                                ((PhotoPreviewActivity)context).previewImage(Uri.fromFile(new File(item.getImagePath())));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

        } else {

            // Without the camera cell, positions index dataList directly.
            final ImageItem item = dataList.get(position);
            holder.cameraBtnLayout.setVisibility(View.GONE);
            holder.photoLayout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage("file://" + item.getImagePath(), holder.imageView);
            if (choiceMode == 1)
                holder.chooseButton.setVisibility(View.VISIBLE);
            else
                holder.chooseButton.setVisibility(View.GONE);

            holder.photoLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(choiceMode != 1){
                            String path = ImageUtil.createImageFile().getPath();
                            ((PhotoPreviewActivity)context).setImagePath(path);
                            ((PhotoPreviewActivity)context).previewImage(Uri.fromFile(new File(item.getImagePath())));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });


        }
        return convertView;
    }

    /**
     * Caches the four child views of one grid cell so rebinding skips findViewById.
     */
    static class ViewHolder {

        ImageView imageView;
        ToggleButton chooseButton;
        RelativeLayout photoLayout;
        RelativeLayout cameraBtnLayout;
    }

}
