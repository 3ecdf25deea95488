/*
 * Robolectric tests for the photo picker AlbumGroup and for the print screen's photo grid that it
 * fills. A fake MediaStore provider, Gallery, serves rows for files that pickFromGallery writes
 * under the app's files directory, so AlbumGroup lists them as one folder. pickFromGallery drives
 * the real screen: it grants the media permission, opens the folder and clicks every grid cell,
 * waiting for the chosen strip to grow after each click. printScreenWithPickedPhotos chains this
 * from PreviewActivity's photo button and hands AlbumGroup's result back; other test classes reuse
 * it.
 */
package com.zenvavan.appphotoprint.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvavan.applibrary.view.HorizontalListView;
import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/** Picking photos (AlbumGroup, its preview) and the print screen's grid they come back to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AlbumGroupTest {

    /** The device gallery: MediaStore's images, one row per file under the camera folder. */
    public static class Gallery extends ContentProvider {
        /**
         * Paths of the gallery photos, in row order. The list is static so that pickFromGallery
         * can fill it and the provider instance created by Robolectric can read it; tests compare
         * picked paths against it by index.
         */
        static final ArrayList<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns all photos, whatever the uri, projection, selection or sort,
            // with _ID counting from 1 and DATA holding the file path. Two photos give the rows
            // (1, path0) and (2, path1).
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < photos.size(); i++) {
                cursor.addRow(new Object[]{i + 1, photos.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes have no effect: insert returns null, and delete and update report zero rows.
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

    /** Puts count photos of the given size in the gallery, opens its one folder and picks every photo (the grid's own clicks). */
    static AlbumGroup pickFromGallery(Intent albumIntent, int count, int bytes) throws IOException {
        // Clearing first keeps rows from an earlier call in the same process out of the gallery.
        Gallery.photos.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File photo = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                byte[] data = new byte[bytes];
                // Random seeded with the index gives the same bytes for a given photo on every
                // run. The files hold raw bytes of the requested length, not encoded images.
                new Random(i).nextBytes(data);
                out.write(data);
            }
            Gallery.photos.add(photo.getPath());
        }
        // Registering under MediaStore.AUTHORITY routes the album's MediaStore image queries to
        // Gallery, and external storage is then reported as mounted.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AlbumGroup album = Robolectric.buildActivity(AlbumGroup.class, albumIntent).setup().get();
        // The permission result is delivered by hand, as if the user had granted
        // READ_MEDIA_IMAGES, so the album goes on to load the gallery.
        album.onRequestPermissionsResult(AlbumGroup.CODE_FOR_WRITE_PERMISSION,
                new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView folders = album.findViewById(R.id.listview_album_group);
        // All files share one directory, so the folder list must settle at exactly one row before
        // it is clicked.
        AppTestSupport.waitUntil(() -> folders.getAdapter() != null && folders.getChildCount() == 1);
        folders.performItemClick(folders.getChildAt(0), 0, 0);

        GridView grid = album.findViewById(R.id.gv_album_photo);
        HorizontalListView strip = album.findViewById(R.id.hlistview_photo_choose);
        for (int i = 0; i < count; i++) {
            // Waiting inside the loop makes sure all count cells are laid out before each click,
            // since getChildAt(i) reads laid-out children only.
            AppTestSupport.waitUntil(() -> grid.getChildCount() == count);
            grid.performItemClick(grid.getChildAt(i), i, 0);
            // getLatestAlertDialog can return a dialog already dismissed on an earlier pass, hence
            // the isShowing check.
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            if (warning != null && warning.isShowing()) { // low resolution for this print size: pick it anyway
                warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // i changes as the loop runs, so a final copy is taken for the lambda. After the click
            // for i = 0 the strip must hold 1 photo, after i = 1 it must hold 2, and so on.
            int picked = i + 1;
            AppTestSupport.waitUntil(() -> strip.getAdapter().getCount() == picked);
        }
        return album;
    }

    @Test
    public void photoPickedInThePreviewShowsInTheStripWhenThePreviewCloses() throws IOException {
        // The album starts with an empty selection list.
        Intent intent = new Intent().putExtra("photo_w", 10).putExtra("photo_h", 10)
                .putParcelableArrayListExtra("photo_select_array", new ArrayList<AlbumPhotoSelectBean>());
        AlbumGroup album = pickFromGallery(intent, 2, 64);
        HorizontalListView strip = album.findViewById(R.id.hlistview_photo_choose);
        AppTestSupport.waitUntil(() -> strip.getChildCount() == 2);

        // Clicking a strip item opens the preview overlay on that photo.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        View preview = album.findViewById(R.id.include_album_photo_perview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        androidx.viewpager.widget.ViewPager pager = album.findViewById(R.id.viewpager_photo_preview);
        View select = album.findViewById(R.id.iv_photo_preview_select);
        select.performClick();                 // unpick the first photo
        View kept = strip.getAdapter().getView(0, null, strip); // the strip's one photo is the second, still picked
        // The strip item's image carries the photo path as its tag, which is how the picked photo
        // is identified.
        assertEquals(Gallery.photos.get(1), kept.findViewById(R.id.iv_photo_select_item).getTag());
        // The picks go from {0, 1} to {1} above, then to {} and finally to {0} below; the strip's
        // laid-out children are checked only after the overlay closes.
        pager.setCurrentItem(1);
        select.performClick();                 // unpick the second
        pager.setCurrentItem(0);
        select.performClick();                 // pick the first again
        album.findViewById(R.id.btn_photo_preview_back).performClick();

        assertEquals(View.GONE, preview.getVisibility());
        AppTestSupport.waitUntil(() -> strip.getChildCount() == 1);
        assertEquals(Gallery.photos.get(0), strip.getChildAt(0).findViewById(R.id.iv_photo_select_item).getTag());
        album.findViewById(R.id.btn_album_finish).performClick();
        // The finish button sets the result intent that the print screen receives, and only the
        // first photo is in it.
        ArrayList<AlbumPhotoSelectBean> result = shadowOf(album).getResultIntent().getParcelableArrayListExtra("photo_select_array");
        assertEquals(1, result.size());
        assertEquals(Gallery.photos.get(0), result.get(0).getPath());
    }

    @Test
    public void photoWhoseFileIsGoneIsNotPicked() throws IOException {
        Intent intent = new Intent().putExtra("photo_w", 10).putExtra("photo_h", 10)
                .putParcelableArrayListExtra("photo_select_array", new ArrayList<AlbumPhotoSelectBean>());
        AlbumGroup album = pickFromGallery(intent, 1, 64);   // its thumbnail is saved: picked
        GridView grid = album.findViewById(R.id.gv_album_photo);
        HorizontalListView strip = album.findViewById(R.id.hlistview_photo_choose);
        grid.performItemClick(grid.getChildAt(0), 0, 0);       // unpicked
        new File(Gallery.photos.get(0)).delete();
        grid.performItemClick(grid.getChildAt(0), 0, 0);       // picked again once the file is gone
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        if (warning != null && warning.isShowing()) {
            warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        boolean[] thumbTaskDone = {false};
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
        // task queued on it earlier.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> thumbTaskDone[0] = true);
        AppTestSupport.waitUntil(() -> thumbTaskDone[0]);
        // Idling the main looper then runs the results those tasks posted back, before the strip
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, strip.getAdapter().getCount());
    }

    /** The print screen's photo button opens the album; the photos picked there come back into its grid. */
    public static PreviewActivity printScreenWithPickedPhotos(Intent previewIntent, int count, int bytes) throws IOException {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.btn_photo_select).performClick();
        // The photo button starts AlbumGroup for a result. The same intent is used both to build
        // the album and to match the result delivered back.
        Intent albumIntent = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(AlbumGroup.class.getName(), albumIntent.getComponent().getClassName());
        AlbumGroup album = pickFromGallery(albumIntent, count, bytes);
        album.findViewById(R.id.btn_album_finish).performClick();
        // receiveResult hands the album's result intent to the print screen as if AlbumGroup had
        // returned RESULT_OK.
        shadowOf(preview).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        GridViewWithHeaderAndFooter grid = preview.findViewById(R.id.gridview_preview_photo);
        // getOriginalAdapter is the adapter inside the header and footer wrapper, so its count
        // covers the photos alone, without header views.
        AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getOriginalAdapter().getCount() == count);
        return preview;
    }

    public static Intent printIntent() {
        // A print-screen intent with a page name and a photo limit of 200, for callers that have
        // no product intent of their own.
        return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("page_default", "Photography4x6_App").putExtra("photo_max_count", 200);
    }

    @Test
    public void printScreenShowsThePickedPhotosInItsGridUnderItsHeader() throws IOException {
        PreviewActivity preview = printScreenWithPickedPhotos(printIntent(), 2, 64);
        GridViewWithHeaderAndFooter grid = preview.findViewById(R.id.gridview_preview_photo);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_photo_list).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Exactly one header view sits above the photos.
        assertEquals(1, grid.getHeaderViewCount());
        // The test ends once the grid has laid out at least one child view.
        AppTestSupport.waitUntil(() -> grid.getChildCount() > 0);
    }
}
