package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** Issue 10: the chooser's grid, camera and crop, the albums, and the large and chosen photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {

    /** The host's media store with three images in two albums. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "bucket_id", "bucket_display_name"});
            c.addRow(new Object[]{1, "/sdcard/DCIM/Camera/a.jpg", 20000, "c", "Camera"});
            c.addRow(new Object[]{2, "/sdcard/Pictures/Screenshots/s.png", 30000, "s", "Screenshots"});
            c.addRow(new Object[]{3, "/sdcard/DCIM/Camera/b.jpg", 40000, "c", "Camera"});
            return c;
        }

        /** The media scan that starting the camera asks for: the file's own Uri comes back. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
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

    private static View cell(Activity chooser, int position, int id) {
        GridView grid = (GridView) chooser.findViewById(R.id.gv_photo_preview);
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    private static String outputOf(Intent intent) {
        return ((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    }

    private static Activity chooser() {
        return Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
    }

    @Test
    public void choosesATakenOrCroppedPhotoOrAnAlbum() {
        Activity taking = chooser();
        assertEquals(4, ((GridView) taking.findViewById(R.id.gv_photo_preview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, cell(taking, 0, R.id.camera_btn_layout).getVisibility());
        cell(taking, 0, R.id.camera_btn_layout).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(taking).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        shadowOf(taking).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(taking).getResultCode());
        assertEquals(outputOf(camera.intent), shadowOf(taking).getResultIntent().getStringExtra("path"));

        Activity cropping = chooser();
        cell(cropping, 1, R.id.photo_layout).performClick();
        Intent crop = shadowOf(cropping).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", crop.getData().getPath());
        shadowOf(cropping).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(outputOf(crop), shadowOf(cropping).getResultIntent().getStringExtra("path"));

        Activity picking = chooser();
        picking.findViewById(R.id.tv_photo_album).performClick();
        Intent albums = shadowOf(picking).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(PhotoListActivity.class, albums).setup().get();
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, 2, 2);
        shadowOf(picking).receiveResult(albums, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Screenshots", text(picking, R.id.tv_photo_album));
        assertEquals(2, ((GridView) picking.findViewById(R.id.gv_photo_preview)).getAdapter().getCount());
    }

    @Test
    public void albumsListRecentFirstThenEachAlbumAndCancel() {
        Activity list = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        String[] names = {"最近照片", "Camera", "Screenshots"};
        int[] counts = {3, 2, 1};
        for (int i = 0; i < names.length; i++) {
            ImageBucketItem bucket = (ImageBucketItem) rows.getAdapter().getItem(i);
            assertEquals(names[i], bucket.directoryName);
            assertEquals(counts[i], bucket.imageItemArrayList.size());
        }
        rows.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("index", -1));
        assertEquals(2, ((List<?>) shadowOf(list).getResultIntent().getSerializableExtra("choose")).size());

        Activity cancelled = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        cancelled.findViewById(R.id.activity_right_text).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void opensTheLargeAndTheChosenPhotos() {
        Activity chooser = chooser();
        chooser.findViewById(R.id.tv_photo_big).performClick();
        Intent big = shadowOf(chooser).getNextStartedActivity();
        assertEquals(3, big.getStringArrayListExtra("list").size());
        Robolectric.buildActivity(PhotoBigActivity.class, big).setup();

        chooser.findViewById(R.id.activity_right_text).performClick();
        Intent chosen = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PhotoSelectedActivity.class.getName(), chosen.getComponent().getClassName());
        Robolectric.buildActivity(PhotoSelectedActivity.class, chosen).setup();
    }
}
