package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.next;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.tap;
import static com.sylatia.canzhaopin.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.sylatia.canzhaopin.utils.mutiphotochooser.PhotoBigActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.PhotoListActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.PhotoPreviewActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.PhotoSelectedActivity;
import com.sylatia.canzhaopin.utils.mutiphotochooser.model.ImageBucketItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Issue 10: the chooser's grid with camera and crop, the albums, the large and chosen photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {

    /** The host's media store: three images in two albums; a media scan gives the file's Uri. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "bucket_id", "bucket_display_name"});
            c.addRow(new Object[]{1, "/sdcard/DCIM/Camera/a.jpg", 20000, "c", "Camera"});
            c.addRow(new Object[]{2, "/sdcard/Pictures/Screenshots/s.png", 30000, "s", "Screenshots"});
            c.addRow(new Object[]{3, "/sdcard/DCIM/Camera/b.jpg", 40000, "c", "Camera"});
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    private static GridView grid(Activity chooser) {
        return (GridView) chooser.findViewById(R.id.gv_photo_preview);
    }

    /** Taps a view of a grid cell, gives the started intent the answer, returns the chosen path. */
    private static String choose(int position, int id, String expectedAction) {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        grid(chooser).getAdapter().getView(position, null, grid(chooser)).findViewById(id).performClick();
        Intent asked = next(chooser);
        assertEquals(expectedAction, asked.getAction());
        shadowOf(chooser).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        String path = shadowOf(chooser).getResultIntent().getStringExtra("path");
        assertEquals(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), path);
        return path;
    }

    @Test
    public void gridHasTheCameraFirstAndGivesATakenOrCroppedPhoto() {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        assertEquals(4, grid(chooser).getAdapter().getCount());
        choose(0, R.id.camera_btn_layout, MediaStore.ACTION_IMAGE_CAPTURE);
        choose(1, R.id.photo_layout, "com.android.camera.action.CROP");
    }

    @Test
    public void albumsListRecentFirstAndThePickedOneShowsInTheChooser() {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        tap(chooser, R.id.tv_photo_album);
        Intent albums = next(chooser);
        Activity list = Robolectric.buildActivity(PhotoListActivity.class, albums).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        String[] names = {"最近照片", "Camera", "Screenshots"};
        int[] counts = {3, 2, 1};
        for (int i = 0; i < names.length; i++) {
            ImageBucketItem bucket = (ImageBucketItem) rows.getAdapter().getItem(i);
            assertEquals(names[i] + counts[i], bucket.directoryName + bucket.imageItemArrayList.size());
        }
        rows.performItemClick(null, 2, 2);
        assertEquals(1, ((List<?>) shadowOf(list).getResultIntent().getSerializableExtra("choose")).size());
        shadowOf(chooser).receiveResult(albums, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Screenshots", text(chooser, R.id.tv_photo_album));
        assertEquals(2, grid(chooser).getAdapter().getCount());

        Activity cancelled = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        tap(cancelled, R.id.activity_right_text);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void opensTheLargeAndTheChosenPhotos() {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        tap(chooser, R.id.tv_photo_big);
        Intent big = next(chooser);
        assertEquals(3, big.getStringArrayListExtra("list").size());
        Robolectric.buildActivity(PhotoBigActivity.class, big).setup();
        tap(chooser, R.id.activity_right_text);
        started(chooser, PhotoSelectedActivity.class);
    }
}
