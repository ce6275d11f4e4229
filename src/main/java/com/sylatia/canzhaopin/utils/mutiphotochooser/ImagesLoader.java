/*
 * Reads image rows from the device media store, through the application's content resolver, and
 * turns them into ImageItem models. loadImageItems returns a flat list of JPEG and PNG files,
 * filtered by size and capped in length; loadImageBuckets groups every image by its bucket id into
 * ImageBucketItem albums. Both methods are static, query newest-modified first, and open and close
 * their own cursor, so they can be called in any order.
 */
package com.sylatia.canzhaopin.utils.mutiphotochooser;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.sylatia.canzhaopin.app.AppContext;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageBucketItem;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagesLoader {
    List<HashMap<String, String>> mImgs = new ArrayList<>();

    /**
     * Keeps only rows larger than 10240 bytes and stops once the list holds more than 100 items,
     * so it returns at most 101 images, newest modified first; a null cursor gives an empty list.
     */
    public static ArrayList<ImageItem> loadImageItems() {
        ContentResolver mContentResolver = AppContext.getInstance().getContentResolver();
        ArrayList<ImageItem>  items=new ArrayList<>();
        // A null projection fetches every column; the selection joins three MIME type tests with
        // OR inline and passes no selection arguments.
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.MIME_TYPE + "=\"image/jpeg\" or "
                        + MediaStore.Images.Media.MIME_TYPE + "=\"image/png\" or "
                        + MediaStore.Images.Media.MIME_TYPE + "=\"image/jpg\"",
                null, MediaStore.Images.Media.DATE_MODIFIED+" desc");
        if (mCursor != null) {

            while (mCursor.moveToNext()) {
                ImageItem imageItem=  new ImageItem();
                String _id = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                int size = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                imageItem.imagePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imageItem.imageId=_id;
                // Sizes are compared in bytes: a 10240-byte image is dropped, a 10241-byte one is
                // kept.
                if(size>10*1024) {
                    items.add(imageItem);
                }
                // Checked after every row, so the loop ends right after the 101st image is added.
                if(items.size()>100){
                    break;
                }
            }
            mCursor.close();
        }
        return items;
    }

    /**
     * Returns the device's albums (media store buckets) in the order of their newest image, each
     * with its images, newest first. Returns an empty list when the query yields no cursor.
     */
    public static ArrayList<ImageBucketItem> loadImageBuckets() {
        final String[] projection = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        };
        ArrayList<ImageBucketItem> buckets = new ArrayList<>();
        // The map finds a row's bucket by id, while the list keeps the order in which buckets were
        // first met; both hold the same objects. Rows A (bucket 1), B (bucket 2), C (bucket 1)
        // give [bucket 1: A, C; bucket 2: B].
        Map<String, ImageBucketItem> bucketsById = new HashMap<>();
        ContentResolver cr = AppContext.getInstance().getContentResolver();
        Cursor mCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (mCursor == null) {
            return buckets;
        }
        // The finally block closes the cursor even when a column lookup below throws.
        try {
            // Column indexes are looked up once, before the loop, rather than for each row.
            int photoIDIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketDisplayNameIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            while (mCursor.moveToNext()) {
                String bucketId = mCursor.getString(bucketIdIndex);
                ImageBucketItem bucket = bucketsById.get(bucketId);
                // A bucket is added when its first (newest) image is met, which fixes the order.
                if (bucket == null) {
                    bucket = new ImageBucketItem();
                    bucket.directoryName = mCursor.getString(bucketDisplayNameIndex);
                    bucketsById.put(bucketId, bucket);
                    buckets.add(bucket);
                }
                ImageItem imageItem = new ImageItem();
                imageItem.imageId = mCursor.getString(photoIDIndex);
                imageItem.imagePath = mCursor.getString(photoPathIndex);
                bucket.imageItemArrayList.add(imageItem);
            }
        } finally {
            mCursor.close();
        }
        return buckets;
    }


}
