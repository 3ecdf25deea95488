/*
 * Smoke tests that each screen and dialog can be built against the shop server. Every manifest
 * activity is started with one shared set of extras, and the member, cart and print-screen dialogs
 * are opened through their own buttons or presenters. A @Before step brings up the server, keeps
 * its address for the url extra and adds a second member to the local database. assertShows is the
 * shared check: after a settle step, the most recent dialog must be showing and must contain the
 * given view.
 */
package com.zenvavan.appphotoprint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenvavan.appphotoprint.activity.AlbumGroupTest;
import com.zenvavan.appphotoprint.activity.AppDispatchActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.PreviewActivity;
import com.zenvavan.appphotoprint.fragment.PreviewFragment;
import com.zenvavan.appphotoprint.fragment.ScFragment;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.presenter.ScPresenter;
import com.zenvavan.appphotoprint.util.DialogUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;
import com.zenvavan.appphotoprint.view.AlertInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Every activity of the manifest and every dialog of the screens opens with its layout and resources. The party
 * sign-up, upload, version-update and low-resolution dialogs open in PartySignUpTest, ScFragmentTest,
 * CatalogueJobsTest and AlbumGroupTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Address returned by AppTestSupport.server(), passed to the screens as their url extra.
     */
    private String server;

    /** A logged-in member (checkout reads its pay type) without an invoice e-mail. */
    @Before
    public void startServerAndLogIn() throws Exception {
        server = AppTestSupport.server();
        // The DB is opened before the insert and closed after it, so the member row is written
        // before any screen is built.
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        db.insertMember("member02", "0c7e1d2f3a4b5c6d7e8f9a0b1c2d3e4f", "2", "", "2", "1", "300", "企業會員", "陳大華", "0912000002", "", true);
        db.close();
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills activities with every activity declared in the app's manifest.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // asSubclass throws ClassCastException for a declared class that is not an Activity,
            // which fails the test on that entry.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            if (type == AppDispatchActivity.class || info.name.contains(".test.")) {
                continue; // opened with the return link / device files they need by LinePayReturnTest and TestScreensTest
            }
            // the extras the receipts, payment pages and print screen are started with
            Intent intent = new Intent(app, type).putExtra("page_default", "photography4x6_app").putExtra("url", server)
                    .putExtra("orderId", "1").putExtra("order_id", "1").putExtra("payment_type", "3").putExtra("deliver_type", "3")
                    .putExtra("id", "1").putExtra("username", "member01").putExtra("contact_phone", "0912000001")
                    .putExtra("total_amount", "100").putExtra("invoice_type", "2").putExtra("invoice_address", "示範路1號").putExtra("deliver_addr", "示範路1號")
                    .putParcelableArrayListExtra("photo_select_array", new ArrayList<Parcelable>());
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // waitUntil with a condition that is true from the start serves as a settle step
            // before the screen is inspected.
            AppTestSupport.waitUntil(() -> true);
            // The activity name is the failure message. A screen passes if it has already finished
            // itself or if its content root holds at least one child view.
            assertTrue(info.name, screen.isFinishing() || ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }

    @Test
    public void memberAndCartDialogsOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.ll_online_deposit).performClick(); // no invoice e-mail yet: asked first
        assertShows(R.id.edit_invoice_email);

        // The framework fragment manager's list is searched for ScFragment instances only. A
        // presenter is built fresh around each one, and choosing its first option opens the option
        // dialog.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof ScFragment) {
                new ScPresenter((ScFragment) fragment).onOptionSelectClick(0);
            }
        }
        assertShows(R.id.view_option_2);

        // The cart's remove prompt is built by hand with the selector style; its OK button
        // dismisses it.
        AlertInfoDialog info = new AlertInfoDialog(main, R.style.selectorDialog);
        info.setMessage("確定將此商品從購物車當中移除?");
        info.setBtnOkClickListener("確定", v -> info.dismiss());
        info.show();
        assertShows(R.id.btn_ok);

        // The base dialog and the progress dialog are checked only for isShowing, with no view
        // lookup.
        DialogUtil.showBaseDialog(main, "信用卡付款", "信用卡付款失敗", "確定", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ProgressDialogUtil.showProgressDialog(main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // hideProgressDialog takes no argument, so ProgressDialogUtil keeps the dialog it showed;
        // hiding it here leaves none open at the end of the test.
        ProgressDialogUtil.hideProgressDialog();
    }

    @Test
    public void printScreenToolsAndSinglePhotoDialogsOpen() throws Exception {
        PreviewActivity preview = AlbumGroupTest.printScreenWithPickedPhotos(AlbumGroupTest.printIntent(), 1, 64);
        // The print screen's current fragment is its PreviewFragment, which owns the tool popup
        // and the single-photo presenter.
        PreviewFragment sheet = (PreviewFragment) preview.getCurrentFragment();

        preview.findViewById(R.id.fab_tool).performClick();
        // The tool button shows a popup window rather than a dialog, so it is checked through the
        // fragment.
        assertTrue(sheet.getPopupWindowTool().isShowing());
        sheet.getPopupWindowTool().getContentView().findViewById(R.id.btn_preview_tool_border).performClick();
        assertShows(R.id.hlv_style_list);

        GridView grid = preview.findViewById(R.id.gridview_preview_photo);
        // Grid cells appear only after layout, so the test waits for an editor icon before
        // clicking; findViewById returns the first match in the grid.
        AppTestSupport.waitUntil(() -> grid.findViewById(R.id.iv_editor) != null);
        grid.findViewById(R.id.iv_editor).performClick();
        preview.findViewById(R.id.text_photo_quantity).performClick();
        assertShows(R.id.edit_quantity);
        // The 2-inch sample dialog is opened through the presenter directly.
        sheet.getmPreviewSinglePresenter().onBtnSingleIdPhoto2InchSampleClick();
        assertShows(R.id.btn_alert_id_photo_2_inch_info_close);
    }

    private static void assertShows(int viewId) {
        // Settles first, so dialogs opened by posted work are already shown when getLatestDialog
        // is read.
        AppTestSupport.waitUntil(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(viewId));
    }
}
