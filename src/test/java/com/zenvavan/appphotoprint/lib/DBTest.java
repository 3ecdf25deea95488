/*
 * Checks that member data and thumbnails are kept encrypted on the device. After a login, the
 * member table is read raw through SQLite to show no field holds plain text, then read through DB
 * to show the values decrypt back. An invoice e-mail update is read back through the same row.
 * KeyStoreHelper's image round trip is checked both on its encrypted files and on plain JPEGs read
 * with subsampling, under NATIVE graphics mode so real bitmap encoding and decoding run.
 */
package com.zenvavan.appphotoprint.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The member row and thumbnails kept encrypted on the device (DB with KeyStoreHelper). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DBTest {
    /**
     * The Robolectric application gives every test a context for the database path and the files
     * directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void loginStoresTheMemberEncryptedAndReadsItBack() {
        AppTestSupport.logIn("member01", "pass1234");

        // Opening the database file read-only, past DB, shows what is actually stored on disk.
        try (SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("ghAppPhoto.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = raw.rawQuery("select username, name, cellPhone, email from member", null)) {
            // The login leaves exactly one member row.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The four stored columns are joined, so any one of them holding a plain value fails
            // the check below.
            String row = c.getString(0) + c.getString(1) + c.getString(2) + c.getString(3);
            for (String plain : new String[]{"member01", "王小明", "0912000001", "member01@example.com"})
                assertFalse(row, row.contains(plain));
        }
        // open() comes before the reads and close() after; the getters return the decrypted
        // values.
        DB db = new DB(app).open();
        assertEquals("member01", db.getMemberUserName());
        assertEquals("5f2b9c1e7a4d4e0fb1c3a9d2e8f60a11", db.getMemberPublicToken());
        assertEquals("王小明", db.getMemberName());
        assertEquals("member01@example.com", db.getMemberEmail());
        db.close();
        // The password is read back from preferences rather than from the database.
        assertEquals("pass1234", PreferencesUtil.getPassword(app));
    }

    @Test
    public void invoiceEmailUpdateReachesTheEncryptedRow() throws Exception {
        DB db = new DB(app).open();
        // member02 is inserted with an empty email, which the getter returns unchanged before the
        // update.
        db.insertMember("member02", "token", "2", null, "2", "1", "300", null, "陳大華", "0912000002", "", true);
        assertEquals("", db.getMemberEmail());
        db.updateInvoiceEmail("new@example.com", db.getMemberUserName()); // as MemberPresenter does after the server took it
        assertEquals("new@example.com", db.getMemberEmail());
        db.close();
    }

    @Test
    public void thumbnailsAreWrittenEncryptedAndGalleryPhotosReadPlain() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File thumb = new File(app.getFilesDir(), "t_thumb.jpg");
        // Encrypts the red 40x30 bitmap straight to the file.
        KeyStoreHelper.aesEncrypt(photo, thumb.getPath());
        byte[] stored = Files.readAllBytes(thumb.toPath());
        // Decoding the stored bytes as an image fails, so the file is not a readable JPEG.
        assertNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
        Bitmap back = KeyStoreHelper.aesDecrypt(thumb.getPath());
        assertEquals(40, back.getWidth());
        int pixel = back.getPixel(20, 15);
        // The centre pixel must still be strongly red after the lossy JPEG round trip, with room
        // for compression error.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
        File plain = new File(app.getFilesDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The overload with options and a factor of 2 reads an unencrypted JPEG and subsamples it,
        // so 40 pixels wide becomes 20.
        Bitmap half = KeyStoreHelper.aesDecrypt(plain.getPath(), new BitmapFactory.Options(), 2);
        assertNotNull(half);
        assertEquals(20, half.getWidth());
    }
}
