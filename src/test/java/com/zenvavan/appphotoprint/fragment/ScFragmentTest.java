/*
 * Exercises the cart tab of the home screen. A tap on the tab asks for a login, then photos added
 * through the print screen appear as cart rows priced by the local server, and checkout opens the
 * order screen, whose upload moves a progress bar. cartWithTwoPhotos builds this state for both
 * tests. It builds each activity the home screen starts by hand and returns that activity's result
 * with receiveResult, because Robolectric only records started activities and does not run them.
 * LEGACY graphics mode is set for the whole class.
 */
package com.zenvavan.appphotoprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.AlbumGroupTest;
import com.zenvavan.appphotoprint.activity.LoginActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.OrderActivity2;
import com.zenvavan.appphotoprint.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The cart tab: logging in from it, what the print screen added, server prices, and checkout with its upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScFragmentTest {

    /** From the home screen: the cart tab asks for a login, then two photos are added from the print screen. */
    private static MainActivity cartWithTwoPhotos() throws Exception {
        AppTestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the cart while logged out starts LoginActivity for a result, and that intent is
        // taken and built here.
        main.findViewById(R.id.rl_sc_view).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.edit_account)).setText("member01");
        ((EditText) loginActivity.findViewById(R.id.edit_password)).setText("pass1234");
        loginActivity.findViewById(R.id.btn_member_sign_in).performClick();
        AppTestSupport.waitUntil(loginActivity::isFinishing);
        // The login result goes back to the home screen, which then loads the cart; an empty cart
        // shows view_sc_no_data.
        shadowOf(main).receiveResult(login, shadowOf(loginActivity).getResultCode(), null);
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.view_sc_no_data).getVisibility() == View.VISIBLE);

        // the print screen, opened as the product detail's "start" opens it
        main.startActivityForResult(AlbumGroupTest.printIntent(), 102);
        // The intent comes back paired with request code 102, so receiveResult below can match it.
        Intent print = shadowOf(main).getNextStartedActivityForResult().intent;
        PreviewActivity preview = AlbumGroupTest.printScreenWithPickedPhotos(print, 2, 64);
        preview.findViewById(R.id.btn_preview_finish).performClick();
        // Finishing asks for confirmation, and its positive button adds the photos and closes the
        // print screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(preview::isFinishing);
        // The print screen's result code and result intent are delivered to the home screen as the
        // 102 result.
        shadowOf(main).receiveResult(print, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        ListView list = main.findViewById(R.id.listview_sc_list);
        // The cart fills in the background from the server, so the test waits until both rows are
        // laid out.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return main;
    }

    @Test
    public void cartTabListsWhatWasAddedWithServerPricesAndChecksOut() throws Exception {
        MainActivity main = cartWithTwoPhotos();
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_sc_view).getVisibility());
        // Row 1 is the second photo; both rows are the same 4x6 product.
        View row = ((ListView) main.findViewById(R.id.listview_sc_list)).getChildAt(1);
        assertEquals("4x6 相片", ((TextView) row.findViewById(R.id.text_product_name)).getText().toString());
        // server: 4x6 at NT$ 5 a photo, 5 % tax
        assertEquals("NT$ 1", ((TextView) main.findViewById(R.id.text_taxes_price)).getText().toString());
        // 2 photos at NT$ 5 make 10; the tax, 10 x 5 % = 0.5, shows as NT$ 1, and the total as NT$
        // 11.
        assertEquals("NT$ 11", ((TextView) main.findViewById(R.id.text_total_price)).getText().toString());

        main.findViewById(R.id.btn_to_order).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity2.class.getName(), order.getComponent().getClassName());
        // The price extra is the subtotal before tax, 10, not the taxed 11.
        assertEquals(10, order.getIntExtra("price", 0));
    }

    @Test
    public void uploadDialogProgressBarMovesAsChunksGoUp() throws Exception {
        MainActivity main = cartWithTwoPhotos();
        // Registers stats for external storage, so a free-space lookup on it reports room to
        // spare.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000); // free space
        main.findViewById(R.id.btn_to_order).performClick();
        OrderActivity2 order = Robolectric.buildActivity(OrderActivity2.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((Spinner) order.findViewById(R.id.spinner_invoice_county)).setSelection(2);
        // County index 2 loads its areas; the test waits until the area spinner has a tag before
        // typing the street.
        AppTestSupport.waitUntil(() -> order.findViewById(R.id.spinner_invoice_area).getTag() != null);
        ((EditText) order.findViewById(R.id.edit_invoice_addr)).setText("示範路1號");
        order.findViewById(R.id.btn_next).performClick();
        // Confirming the order starts the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        NumberProgressBar bar = order.getProgressUploadFile();
        List<Integer> seen = new ArrayList<>();
        // Records each distinct progress value seen while polling, starting with the first one,
        // which must be 0.
        seen.add(bar.getProgress());
        AppTestSupport.waitUntil(() -> {
            if (bar.getProgress() != seen.get(seen.size() - 1)) {
                seen.add(bar.getProgress());
            }
            // Done once the bar has a max of at least 1 and has reached it; without that check, a
            // max of 0 would look complete from the start.
            return bar.getMax() >= 1 && bar.getProgress() == bar.getMax();
        });
        assertEquals(Integer.valueOf(0), seen.get(0));
        // Each recorded value must be above the one before, so progress only moves forward, though
        // polling may skip values.
        for (int i = 1; i < seen.size(); i++) {
            assertTrue(seen.toString(), seen.get(i) > seen.get(i - 1));
        }
        // then the order is placed, the member logged in again and the receipt opened: no task left for the next test
        AppTestSupport.waitUntil(() -> String.valueOf(shadowOf(order).peekNextStartedActivity()).contains(".OrderSuccess"));
    }
}
