/*
 * Runs the app's update check, product list, price lookup and chunked photo upload against the
 * shop server, and checks what the user sees and what the server answers. Each test first calls
 * AppTestSupport.server(), whose returned string serves as the base URL for the image and upload
 * paths. Work that finishes in the background is awaited by polling a condition with
 * AppTestSupport.waitUntil. The two update tests set the system property shop.latestVersion and
 * clear it in a finally block, so other tests do not see the changed version.
 */
package com.zenvavan.appphotoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.adapter.ProductAdapter;
import com.zenvavan.appphotoprint.bean.PriceBean;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.thread.GetPriceAsyncTask;
import com.zenvavan.appphotoprint.util.MultipartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2 and 3 (update check, product list) and the shop server's price and upload rules, through the app's code. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {

    /**
     * After the update notice is confirmed, the app should open its market page and close the main
     * screen.
     */
    @Test
    public void newerVersionOnTheServerBringsTheUpdatePrompt() {
        AppTestSupport.server();
        // The installed version is expected to be older than 1.1, so the check at start-up should
        // offer an update.
        System.setProperty("shop.latestVersion", "1.1");
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Other dialogs may open first, so the wait matches this dialog's title before it
            // picks the dialog to click.
            AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "版本更新通知".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent market = shadowOf(main).getNextStartedActivity();
            assertEquals("market://details?id=com.zenvavan.appphotoprint", market.getDataString());
            // Confirming the update both starts the market intent and finishes MainActivity.
            assertTrue(main.isFinishing());
        } finally {
            System.clearProperty("shop.latestVersion");
        }
    }

    /**
     * The check must compare version parts as numbers: 1.9 against 1.10 gives 9 < 10, so 1.10 is
     * newer, though as plain text or as decimals 1.10 would be the smaller.
     */
    @Test
    public void newerVersionIsComparedPartByPartAsNumbers() {
        AppTestSupport.server();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionName in Robolectric's package manager so the check reads 1.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        System.setProperty("shop.latestVersion", "1.10");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "版本更新通知".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        } finally {
            System.clearProperty("shop.latestVersion");
        }
    }

    @Test
    public void productTabListsTheServersSixPrintSizesWithPictures() {
        AppTestSupport.server();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the product tab, which fills the list from the server.
        main.findViewById(R.id.rl_product_view).performClick();
        ListView list = main.findViewById(R.id.listview_product);
        // The adapter arrives after the server answers, so the test waits for at least one row.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String[] names = {"3x5 相片", "4x6 相片", "5x7 相片", "6x8 相片", "8x10 相片", "2 吋證件照"};
        assertEquals(names.length, list.getAdapter().getCount());
        ImageView[] pictures = new ImageView[names.length];
        for (int i = 0; i < names.length; i++) {
            // Passing a null convertView makes the adapter inflate a new row for each index, so
            // each ImageView kept here belongs to one product.
            android.view.View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.text_product_name)).getText().toString());
            pictures[i] = row.findViewById(R.id.iv_product);
        }
        // each picture is the server's 64x48 PNG, not the no-image icon
        AppTestSupport.waitUntil(() -> {
            for (ImageView picture : pictures) {
                // Any picture that is still a placeholder, or a bitmap of another width, fails
                // this round of the poll.
                if (!(picture.getDrawable() instanceof BitmapDrawable)
                        || ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() != 64) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * An adapter that reuses a row must reset both the picture and the name, or the previous
     * product's values stay visible.
     */
    @Test
    public void recycledProductRowShowsNoPictureOrNameOfTheProductBefore() {
        String base = AppTestSupport.server();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductBean shown = new ProductBean(), bare = new ProductBean();
        shown.setImgUrl(base + "static/products/4x6.png");
        shown.setProductCustomName("4x6 相片");
        ProductAdapter adapter = new ProductAdapter(main, new ArrayList<>(List.of(shown, bare)));
        View row = adapter.getView(0, null, null);
        ImageView picture = row.findViewById(R.id.iv_product);
        // Waits for the download so the row really holds a picture before it is reused.
        AppTestSupport.waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable);
        // Passes the first row back in as convertView, the way a ListView recycles rows.
        adapter.getView(1, row, null); // the row recycled for a product with no picture and no name
        assertNull(picture.getDrawable());
        assertEquals("", ((TextView) row.findViewById(R.id.text_product_name)).getText().toString());
    }

    @Test
    public void priceFollowsQuantityAndPaper() {
        AppTestSupport.server();
        // Both lookups use 10 prints so that only the paper differs, and 100 glossy prints show
        // the bulk price.
        PriceBean glossy = price("10", "光"), matte = price("10", "絨"), bulk = price("100", "光");
        assertEquals("P46-G", glossy.getProductId());
        assertEquals("4x6 相片 超光亮相紙", glossy.getProductName());
        assertEquals(5f, glossy.getUnitPrice(), 0.001);
        // 10 prints × 5 = 50, and 5% of 50 is 2.5, which comes back as 3, so the half is rounded
        // up.
        assertEquals(3f, glossy.getTax(), 0.001);      // 5% of 50, rounded
        assertEquals("P46-M", matte.getProductId());
        assertEquals(6f, matte.getUnitPrice(), 0.001);
        assertEquals(4f, bulk.getUnitPrice(), 0.001);  // 100 prints and more: 20% off
        // 100 × 4 = 400, and 5% of 400 gives a tax of exactly 20.
        assertEquals(20f, bulk.getTax(), 0.001);
    }

    /**
     * Runs GetPriceAsyncTask for the 4x6 product with a paper-finish option. The one-element array
     * carries the result out of the callback, and a failure callback raises an AssertionError.
     */
    private static PriceBean price(String quantity, String paper) {
        PriceBean[] got = {null};
        GetPriceAsyncTask task = new GetPriceAsyncTask(RuntimeEnvironment.getApplication(), new GetPriceAsyncTask.GetPriceTaskComplete() {
            public void onGetPriceSuccess(PriceBean priceBean) { got[0] = priceBean; }
            public void onGetPriceFail(String errorStr) { throw new AssertionError(errorStr); }
        });
        task.setProductClassId("photography4x6_app");
        task.setQuantity(quantity);
        task.setProductOptionTypeId("PaperFinish");
        task.setProductOptionValue(paper);
        task.execute();
        AppTestSupport.waitUntil(() -> got[0] != null);
        return got[0];
    }

    /**
     * The server joins the chunks of one OrderId and checks the result against FileMd5. The first
     * chunk is answered "ok", and the last is answered with "true" or "false".
     */
    @Test
    public void chunkedUploadIsJoinedAndCheckedAgainstItsMd5() throws Exception {
        String base = AppTestSupport.server();
        File part = File.createTempFile("chunk", ".part");
        Files.write(part.toPath(), "the second half".getBytes("UTF-8"));
        byte[] whole = "the first half|the second half".getBytes("UTF-8");
        // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it to 32 hex
        // digits, so leading zero bytes are kept.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(whole)));
        File first = File.createTempFile("chunk", ".part");
        Files.write(first.toPath(), "the first half|".getBytes("UTF-8"));
        assertEquals("ok", send(base, "a", md5, 0, first));
        assertEquals("true", send(base, "a", md5, 1, part));
        // Order "b" gets its own chunks. Its second chunk repeats the first half, so the joined
        // text is "the first half|the first half|" and does not match the MD5 of the whole.
        assertEquals("ok", send(base, "b", md5, 0, first));
        assertEquals("false", send(base, "b", md5, 1, first));   // the joined file doesn't match its MD5
    }

    /**
     * Posts one chunk as a multipart form to UploadFileV2, with Chunks fixed at 2, and returns the
     * server's text answer.
     */
    private static String send(String base, String orderId, String md5, int chunk, File part) throws Exception {
        MultipartUtil multipart = new MultipartUtil(base + "UploadService/UploadFileV2", "UTF-8");
        multipart.addFormField("FileName", "相片");
        multipart.addFormField("FileType", "zip");
        multipart.addFormField("FileMd5", md5);
        multipart.addFormField("Chunk", String.valueOf(chunk));
        multipart.addFormField("Chunks", "2");
        multipart.addFormField("OrderId", orderId);
        multipart.addFilePart("File", part);
        String answer = multipart.finish();
        assertNotNull(answer);
        return answer;
    }
}
