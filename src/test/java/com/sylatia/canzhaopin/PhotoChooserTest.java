/*
 * Exercises the multi-photo chooser against a test media store. Media is registered as the
 * MediaStore provider, so the chooser's queries return three PNG files written to a fresh
 * temporary directory, each with its own width so that a displayed bitmap shows which file it came
 * from. Tests build PhotoPreviewActivity and follow the intents it starts: camera and crop
 * requests are answered by writing a PNG to the requested output path, album and large-view
 * screens are built from the started intents, and results are fed back through receiveResult.
 * Image loading is asynchronous, so widths are polled rather than read once.
 */
package com.sylatia.canzhaopin;

import static com.sylatia.canzhaopin.testing.Screens.next;
import static com.sylatia.canzhaopin.testing.Screens.started;
import static com.sylatia.canzhaopin.testing.Screens.tap;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylatia.canzhaopin.testing.Backend;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The chooser's grid with camera and crop, the albums, the large view and the chosen photos. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {

    /** Where the media store's photos lie: a, s and b, 30, 40 and 50 pixels wide. */
    private static File photos;

    /** The host's media store: three images in two albums; a media scan gives the file's Uri. */
    public static class Media extends ContentProvider {
        /** Every cursor the store handed out. */
        static final List<Cursor> given = new ArrayList<Cursor>();

        /**
         * Every query gets the same three rows, whatever the projection or selection. Each cursor
         * is recorded so that a test can check that the chooser closed it.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "bucket_id", "bucket_display_name"});
            given.add(c);
            // a and b share bucket c, so Camera holds two photos and Screenshots one.
            c.addRow(new Object[]{1, photos + "/a.png", 20000, "c", "Camera"});
            c.addRow(new Object[]{2, photos + "/s.png", 30000, "s", "Screenshots"});
            c.addRow(new Object[]{3, photos + "/b.png", 40000, "c", "Camera"});
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers with a file Uri for the path passed as arg, under EXTRA_STREAM.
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

        /**
         * The write operations change nothing and report no rows affected.
         */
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
    public void setUp() throws IOException {
        // A new directory for each test, so files written by camera or crop answers in one test do
        // not carry into the next.
        photos = Files.createTempDirectory("photos").toFile();
        png(new File(photos, "a.png"), 30);
        png(new File(photos, "s.png"), 40);
        png(new File(photos, "b.png"), 50);
        // Registering under MediaStore.AUTHORITY routes the app's media queries and calls to
        // Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
    }

    private static void png(File file, int width) throws IOException {
        // Every photo is 20 pixels high; only the width differs, and that width is what tests read
        // back.
        ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /** The widths of the photos the views show, once loaded (0 for a view without one). */
    private static void waitForWidths(List<ImageView> views, Integer... widths) {
        // The list is compared in order, so the views must show the widths in the order given, not
        // just the same set.
        Backend.waitFor(() -> {
            List<Integer> shown = new ArrayList<Integer>();
            for (ImageView view : views) {
                Drawable d = view.getDrawable();
                shown.add(d == null ? 0 : ((BitmapDrawable) d).getBitmap().getWidth());
            }
            return shown.equals(Arrays.asList(widths));
        });
    }

    private static GridView grid(Activity chooser) {
        return (GridView) chooser.findViewById(R.id.gv_photo_preview);
    }

    /**
     * Taps a view of a grid cell, writes a photo of the given width where the started intent
     * asks, gives it the answer and returns the chooser, which has answered with the path.
     */
    private static Activity choose(int position, int id, String expectedAction, int width) throws IOException {
        // A fresh chooser each time, so the result checked below comes from this tap alone.
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        grid(chooser).getAdapter().getView(position, null, grid(chooser)).findViewById(id).performClick();
        Intent asked = next(chooser);
        assertEquals(expectedAction, asked.getAction());
        // The camera or crop request names its output file through EXTRA_OUTPUT, and that is where
        // the photo is written, as the outside app would.
        String output = ((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        png(new File(output), width);
        // The answer carries no data intent, so the chooser must rely on the output path it chose
        // itself.
        shadowOf(chooser).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(output, shadowOf(chooser).getResultIntent().getStringExtra("path"));
        return chooser;
    }

    @Test
    public void gridHasTheCameraFirstAndGivesATakenOrCroppedPhoto() throws IOException {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        // Four cells: the camera cell first, then the three photos.
        assertEquals(4, grid(chooser).getAdapter().getCount());
        // By now every cursor handed out must have been closed.
        for (Cursor read : Media.given) {
            assertTrue(read.isClosed());
        }
        choose(0, R.id.camera_btn_layout, MediaStore.ACTION_IMAGE_CAPTURE, 30);
        // Tapping a photo cell, the first photo at position 1, asks for a crop rather than
        // returning the photo directly.
        choose(1, R.id.photo_layout, "com.android.camera.action.CROP", 30);
    }

    @Test
    public void albumsListRecentFirstAndThePickedOneShowsInTheChooser() {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        tap(chooser, R.id.tv_photo_album);
        Intent albums = next(chooser);
        Activity list = Robolectric.buildActivity(PhotoListActivity.class, albums).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // The recent album comes first and holds all three photos, ahead of the buckets in the
        // order the store listed them.
        String[] names = {"最近照片", "Camera", "Screenshots"};
        int[] counts = {3, 2, 1};
        for (int i = 0; i < names.length; i++) {
            ImageBucketItem bucket = (ImageBucketItem) rows.getAdapter().getItem(i);
            // Name and size are joined into one string, so a row reads, for example, Camera2.
            assertEquals(names[i] + counts[i], bucket.directoryName + bucket.imageItemArrayList.size());
        }
        // Position 2 is Screenshots, whose single photo comes back in the choose extra.
        rows.performItemClick(null, 2, 2);
        assertEquals(1, ((List<?>) shadowOf(list).getResultIntent().getSerializableExtra("choose")).size());
        shadowOf(chooser).receiveResult(albums, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Screenshots", text(chooser, R.id.tv_photo_album));
        // The grid now holds the camera cell plus Screenshots' one photo.
        assertEquals(2, grid(chooser).getAdapter().getCount());

        // Built without an intent; the right text cancels with RESULT_CANCELED.
        Activity cancelled = Robolectric.buildActivity(PhotoListActivity.class).setup().get();
        tap(cancelled, R.id.activity_right_text);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void largeViewShowsThePhotosOnePageEach() {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        tap(chooser, R.id.tv_photo_big);
        Activity big = Robolectric.buildActivity(PhotoBigActivity.class, next(chooser)).setup().get();
        ViewPager pager = (ViewPager) big.findViewById(R.id.vp_photo_big);
        assertEquals(3, pager.getAdapter().getCount());
        // ViewPager keeps one page on each side of the current one by default, so at page 0 pages
        // 0 and 1 exist, showing widths 30 and 40.
        waitForWidths(pages(pager), 30, 40);
        pager.setCurrentItem(2, false);
        // Moving to page 2 drops page 0 and keeps pages 1 and 2, showing widths 40 and 50.
        waitForWidths(pages(pager), 40, 50);
    }

    private static List<ImageView> pages(ViewPager pager) {
        List<ImageView> pages = new ArrayList<ImageView>();
        // Only the pages the pager currently holds are children, so the list follows the current
        // item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add((ImageView) pager.getChildAt(i).findViewById(R.id.iv_display_image));
        }
        return pages;
    }

    @Test
    public void chosenPhotosAddedThroughTheChooserShowAndDeleteRemovesOne() throws IOException {
        Activity chooser = Robolectric.buildActivity(PhotoPreviewActivity.class).setup().get();
        tap(chooser, R.id.activity_right_text);
        Activity selected = Robolectric.buildActivity(PhotoSelectedActivity.class, next(chooser)).setup().get();
        GridView grid = (GridView) selected.findViewById(R.id.photo_select_gridview);
        // The add cell starts a chooser, whose answer is forwarded to the chosen-photos screen.
        tap(selected, R.id.photo_add_text);
        Intent add = started(selected, PhotoPreviewActivity.class);
        Activity answer = choose(1, R.id.photo_layout, "com.android.camera.action.CROP", 30);
        shadowOf(selected).receiveResult(add, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // After one photo, position 1 is the add cell, and clicking it starts another chooser.
        grid.performItemClick(null, 1, 1);
        add = started(selected, PhotoPreviewActivity.class);
        answer = choose(0, R.id.camera_btn_layout, MediaStore.ACTION_IMAGE_CAPTURE, 50);
        shadowOf(selected).receiveResult(add, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // Two photos with delete buttons, then a last cell without one and without an image, as
        // the width 0 below shows.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), deleteButtons(grid));
        waitForWidths(cells(grid), 30, 50, 0);

        // Deleting the first photo leaves the 50-pixel photo and the trailing cell.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_btn).performClick();
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), deleteButtons(grid));
        waitForWidths(cells(grid), 50, 0);
    }

    private static List<ImageView> cells(GridView grid) {
        List<ImageView> cells = new ArrayList<ImageView>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Views are built fresh for each position, so they reflect the adapter's current list.
            cells.add((ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.content_image));
        }
        return cells;
    }

    private static List<Integer> deleteButtons(GridView grid) {
        List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The visibility of each cell's delete button, in grid order, shows which cells hold a
            // photo.
            shown.add(grid.getAdapter().getView(i, null, grid).findViewById(R.id.delete_btn).getVisibility());
        }
        return shown;
    }
}
