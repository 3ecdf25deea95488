/*
 * Opens each screen from the app's test package under Robolectric and checks the one effect it
 * produces: injected text, a zip uploaded in two chunks, a photo framed with its crop saved, a
 * photo cut into 512 KB part files, and a grid of gallery thumbnails. Each test first lays down
 * the files or content provider the screen reads. It then builds the activity through setup(), so
 * the lifecycle has run before any assertion. The upload test swaps System.out for a buffer to
 * read the chunk responses the screen prints, and restores it in finally.
 */
package com.zenvavan.appphotoprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.test.FileTest;
import com.zenvavan.appphotoprint.test.InjectViewTest;
import com.zenvavan.appphotoprint.test.MoveScaleTest;
import com.zenvavan.appphotoprint.test.SDCardImagesActivity;
import com.zenvavan.appphotoprint.test.UploadFileTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;

/** The screens in the app's test package (here for AlbumGroupTest's gallery): each opens and does its one thing. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void injectViewTestFillsItsInjectedText() {
        // setup() runs create, start and resume, so the text the screen fills in during its
        // lifecycle is already in the view.
        InjectViewTest screen = Robolectric.buildActivity(InjectViewTest.class).setup().get();
        assertEquals("213456789", ((TextView) screen.findViewById(R.id.text_testtest)).getText().toString());
    }

    @Test
    public void uploadFileTestSendsItsZipInChunksToTheServersUploadService() throws Exception {
        AppTestSupport.server();
        File zip = new File(Environment.getExternalStorageDirectory(), "ZenvaVan/AppCustomerService/8117131544081.zip");
        zip.getParentFile().mkdirs();
        // 2 MB plus 100 bytes of zeros, 2,097,252 bytes in all, which is more than one chunk; the
        // assertions below expect chunks 0 and 1.
        Files.write(zip.toPath(), new byte[2 * 1024 * 1024 + 100]);
        UploadFileTest screen = Robolectric.buildActivity(UploadFileTest.class).setup().get();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on, so each printed line reaches the buffer at once and the polling below
        // can see it.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            screen.findViewById(R.id.btn_start).performClick();
            // The click starts the upload, and the test polls the captured output until the last
            // chunk's response line appears.
            AppTestSupport.waitUntil(() -> printed.toString().contains("chunk: 1 response: "));
        } finally {
            // Restored in finally, so a timeout or failed assertion does not leave later tests
            // printing into this buffer.
            System.setOut(stdout);
        }
        // "ok" keeps a chunk; "true" is the server's whole file matching the MD5 the screen sent
        assertTrue(printed.toString(), printed.toString().contains("chunk: 0 response: ok"));
        assertTrue(printed.toString(), printed.toString().contains("chunk: 1 response: true"));
    }

    @Test
    public void moveScaleTestShowsThePhotoInItsFrameAndSavesTheCrop() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        new File(dir, "DCIM").mkdirs();
        new File(dir, "ZenvaVan/AppCustomerService").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "DCIM/duo_effect_breakfast.jpg"))) {
            // A blank 300x400 JPEG at the path the screen loads; both folders must exist before
            // the screen opens and saves.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MoveScaleTest screen = Robolectric.buildActivity(MoveScaleTest.class).setup().get();
        assertEquals(6, ((ViewGroup) screen.findViewById(R.id.rl_preview_content)).getChildCount()); // page, frame, 4 bleed masks
        // Save writes the crop into the output folder made above; a non-empty test.jpg shows the
        // write happened.
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(new File(dir, "ZenvaVan/AppCustomerService/test.jpg").length() > 0);
    }

    @Test
    public void fileTestSplitsThePhotoIntoPartsOf512KB() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        File photo = new File(dir, "mimiPhoto/IMG_9676.jpg");
        File parts = new File(dir, "ZenvaVan/AppCustomerService");
        photo.getParentFile().mkdirs();
        parts.mkdirs();
        // Two full parts plus 300 bytes, 1,048,876 bytes in all, so the split must give .0001 and
        // .0002 of 524,288 bytes each and a .0003 of 300.
        Files.write(photo.toPath(), new byte[2 * 512 * 1024 + 300]);
        // Run directly rather than through an activity, with a null first argument and an empty
        // list.
        new FileTest(null, new ArrayList<>()).startTest();
        assertEquals(512 * 1024, new File(parts, "IMG_9676.jpg.0001").length());
        assertEquals(512 * 1024, new File(parts, "IMG_9676.jpg.0002").length());
        assertEquals(300, new File(parts, "IMG_9676.jpg.0003").length());
        // Exactly three parts, so no empty fourth part is written after the remainder.
        assertEquals(3, parts.list((d, name) -> name.startsWith("IMG_9676.jpg.")).length);
    }

    @Test
    public void sdCardImagesActivityShowsTheGallerysImages() {
        // The provider's photo list is static, so it is cleared before filling to keep entries
        // from other tests out.
        AlbumGroupTest.Gallery.photos.clear();
        AlbumGroupTest.Gallery.photos.add("/sdcard/DCIM/a.jpg");
        AlbumGroupTest.Gallery.photos.add("/sdcard/DCIM/b.jpg");
        // Registering under MediaStore.AUTHORITY routes the screen's MediaStore queries to this
        // provider.
        Robolectric.setupContentProvider(AlbumGroupTest.Gallery.class, MediaStore.AUTHORITY);
        SDCardImagesActivity screen = Robolectric.buildActivity(SDCardImagesActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.sdcard);
        assertEquals(2, grid.getAdapter().getCount());
        Uri[] shown = new Uri[1];
        // The override records which thumbnail URI the adapter binds instead of loading an image.
        ImageView recycled = new ImageView(screen) {
            @Override
            public void setImageURI(Uri uri) {
                shown[0] = uri;
            }
        };
        grid.getAdapter().getView(1, recycled, grid); // a cell scrolled off, reused for another position
        // Position 1 is bound to thumbnail id 2, and position 0 to id 1 below.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "2"), shown[0]);
        // A tap on the second cell; the rebind after it checks that the mapping from positions to
        // thumbnails survives the tap.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        grid.getAdapter().getView(0, recycled, grid); // after a tap the grid still reads its thumbnails
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "1"), shown[0]);
    }
}
