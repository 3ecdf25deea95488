/*
 * Drives the balance top-up flow end to end against the local shop server. It covers the member
 * tab's invoice e-mail prompt, the deposit form's checks on amount, business number and address,
 * the confirmation that creates the deposit and opens the card page, the gateway's return, and the
 * receipt. The helpers share these steps. depositForm waits for the server-filled form, and pay
 * confirms, takes the card page start off the form's start lists and builds that page.
 * gatewayReturns feeds a return URL to the page's WebViewClient, and serverRecord reads back what
 * the server stored, so assertions can compare screen text with the server's record.
 */
package com.zenvavan.appphotoprint.activity;

import static com.zenvavan.appphotoprint.AppTestSupport.select;
import static com.zenvavan.appphotoprint.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 24: top up the balance (invoice e-mail prompt, form and its checks, card page, status, receipt) against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobsTest {

    /** The deposit form once the server's member info has filled it. */
    private static OnlineDepositActivity depositForm(Intent intent) {
        // Built with the caller's intent, which is empty for tests that open the form directly.
        OnlineDepositActivity form = Robolectric.buildActivity(OnlineDepositActivity.class, intent).setup().get();
        // The form view turns visible only once the member data has arrived, so fields are read
        // only after that.
        AppTestSupport.waitUntil(() -> form.getRlOnlineDepositView().getVisibility() == View.VISIBLE);
        return form;
    }

    /** Taps "next" and expects the toast; the form stays. */
    private static void refused(OnlineDepositActivity form, String toast) {
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps "next", confirms "確定繳款", waits for the card page the server's new deposit opens; returns it. */
    private static GPaymentActivity pay(OnlineDepositActivity form) {
        form.findViewById(R.id.btn_next).performClick();
        // The confirmation is the newest alert, and its positive button must read 確定繳款 before it
        // is pressed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定繳款", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polled, because the deposit is created on the server before the card page starts.
        AppTestSupport.waitUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult card = shadowOf(form).getNextStartedActivityForResult();
        // 106 is the request code the form uses for the card page.
        assertEquals(106, card.requestCode);
        shadowOf(form).getNextStartedActivity(); // the same start, in the list of all starts
        // The card page's url extra must be the payment URL with the new order id appended.
        assertEquals(WebConfig.URL_GET_PAYMENT + card.intent.getStringExtra("orderId"), card.intent.getStringExtra("url"));
        // The card page is built from the exact intent the form started, so its extras match what
        // the server was given.
        return Robolectric.buildActivity(GPaymentActivity.class, card.intent).setup().get();
    }

    /** The server's record of the deposit, as the app's status query reads it. */
    private static String serverRecord(GPaymentActivity card) {
        // Queried with the card page's own orderId and publicToken extras, the same pair the app's
        // status check uses.
        return NetworkHelper.getOnlineDepositStatus(card.getIntent().getStringExtra("orderId"), card.getIntent().getStringExtra("publicToken"));
    }

    /** The card gateway's return into the app (the page's redirect, or a paid one that only test code plays). */
    private static void gatewayReturns(GPaymentActivity card, String status) {
        WebView web = card.findViewById(R.id.webview);
        // Calling onPageStarted directly plays the gateway redirect; the URL carries orderId and
        // status query parameters, for example status=success or fail&message=.
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "http://localhost/?orderId=" + card.getIntent().getStringExtra("orderId") + "&status=" + status, null);
        // The page hides its WebView as soon as it sees the return URL.
        assertEquals(View.GONE, web.getVisibility());
    }

    private static void ok() {
        // Presses the newest alert's positive button, then idles the main looper so any work the
        // press posted runs before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job24InvoiceEmailFirstThenTheMinimumDepositAndTheCardPageEndsUnpaid() throws Exception {
        AppTestSupport.logIn("member04", "pass3456"); // monthly member without invoice e-mail, owing 200, prepay 1000
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The member tab loads member data, and the online deposit entry shows only after it
        // arrives, hence the wait.
        main.findViewById(R.id.rl_member_view).performClick();
        View deposit = main.findViewById(R.id.ll_online_deposit);
        AppTestSupport.waitUntil(() -> deposit.getVisibility() == View.VISIBLE);
        deposit.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        EditText email = prompt.findViewById(R.id.edit_invoice_email);
        // The first press is with the field empty, the next with member04@example, which is
        // refused as badly formed; the dialog stays open until the address is accepted.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("請填寫E-mail", ShadowToast.getTextOfLatestToast());
        email.setText("member04@example");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("E-mail格式不正確", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        email.setText("member04@example.com");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A valid address is sent to the server before the form starts, so the test waits for the
        // start and then reads InvoiceEmail back from the member query.
        AppTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("member04@example.com", JsonParserUtil.getTagData(
                NetworkHelper.get(WebConfig.URL_GET_AIPS_MEMBER_BY_PUBLICTOKEN, NetworkHelper.msCookieManager), "InvoiceEmail"));

        OnlineDepositActivity form = depositForm(shadowOf(main).getNextStartedActivity());
        shadowOf(main).getNextStartedActivityForResult(); // the same start, else pay() would take it for the card page's
        assertEquals("1260", form.getEditTotalPayment().getText().toString()); // (200 owed + 1000 prepay) x 1.05
        // 1050 matches 1000 prepay x 1.05, and 1049, one under it, is refused below.
        assertEquals("最低繳款金額 : (1050)元", form.getTextAmountReminder().getText().toString());
        assertEquals(View.GONE, form.getViewInvoiceView().getVisibility()); // monthly members: invoice as on file
        type(form, R.id.edit_total_payment, "1049");
        refused(form, "低於最低繳款金額");
        type(form, R.id.edit_total_payment, "1260");

        GPaymentActivity card = pay(form);
        String page;
        // Fetches the page the card view last loaded straight from the server, to find the
        // redirect it holds.
        try (InputStream in = new URL(shadowOf((WebView) card.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the text after url= up to the next double quote.
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, redirect.find());
        // Counting the shown dialogs first lets the next assertion prove the redirect added
        // exactly one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppTestSupport.followLink(card.findViewById(R.id.webview), redirect.group(1));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // the return is loaded once
        assertEquals("信用卡付款失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        // OK on the failure alert closes the card page with RESULT_OK even though nothing was
        // paid.
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        String record = serverRecord(card);
        assertTrue(record, record.contains("\"TotalAmount\":1260") && record.contains("\"Status\":\"10240\"")); // unpaid
    }

    @Test
    public void depositFormChecksTheAmountTheBusinessNumberAndTheTypedAddress() {
        AppTestSupport.logIn("member01", "pass1234");
        // member01 opens the form from an empty intent, with no e-mail prompt first.
        OnlineDepositActivity form = depositForm(new Intent());
        // Each refusal is corrected before the next step: an empty amount, then 0, which is below
        // the minimum, then 800, which is accepted.
        refused(form, "請輸入繳款金額");
        type(form, R.id.edit_total_payment, "0");
        refused(form, "低於最低繳款金額");
        type(form, R.id.edit_total_payment, "800");

        select(form, R.id.spinner_invoice, 1); // 三聯式發票
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_invoice_title_view).getVisibility());
        // The business number checks run in order: missing, then not 8 digits (1234567), then
        // 12345678, which has 8 digits but is still rejected; 12345675 passes.
        refused(form, "請填寫發票統編");
        type(form, R.id.edit_invoice_business_no, "1234567");
        refused(form, "統一編號為8碼數字");
        type(form, R.id.edit_invoice_business_no, "12345678");
        refused(form, "統一編號錯誤");
        type(form, R.id.edit_invoice_business_no, "12345675");

        select(form, R.id.spinner_invoice_address_selection, 1); // 指定地址
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_invoice_addr_info).getVisibility());
        // With a chosen address, the recipient and then the address are required, in that order.
        refused(form, "請填寫收件人");
        type(form, R.id.edit_invoice_name, "王小明");
        refused(form, "請輸入發票寄送地址");
        select(form, R.id.spinner_invoice_county, 2); // 台北市, its first area 中正區
        type(form, R.id.edit_invoice_addr, "示範路5號");

        String record = serverRecord(pay(form));
        // The record shows the three-part choice stored as InvoiceType 2, and county, area and
        // street joined into one InvoiceAddress.
        assertTrue(record, record.contains("\"InvoiceType\":2") && record.contains("\"InvoiceAddress\":\"台北市中正區示範路5號\""));
    }

    @Test
    public void paidDepositShowsTheReceiptAndDoneGoesBackToTheMemberTab() {
        AppTestSupport.logIn("member01", "pass1234");
        OnlineDepositActivity form = depositForm(new Intent());
        type(form, R.id.edit_total_payment, "500");
        GPaymentActivity card = pay(form);
        gatewayReturns(card, "success"); // the billing stand-in never pays: test code plays a paid return
        // A success return makes the card page start the receipt, so the test waits for that
        // start.
        AppTestSupport.waitUntil(() -> shadowOf(card).peekNextStartedActivity() != null);

        // The receipt is built from the card page's intent, so its text shows what that page
        // passed on.
        DepositSuccess receipt = Robolectric.buildActivity(DepositSuccess.class, shadowOf(card).getNextStartedActivity()).setup().get();
        // A 500 deposit with no invoice type chosen shows as the two-part electronic invoice for
        // an individual.
        assertEquals("訂單編號 : " + card.getIntent().getStringExtra("orderId") + "\n總計金額 : 500(含稅)\n發票資訊 : 二聯電子發票(個人)",
                ((TextView) receipt.findViewById(R.id.text_order_info)).getText().toString());
        assertEquals("聯絡人 : member01\n地址 : 範例市101示範路1號", ((TextView) receipt.findViewById(R.id.text_invoice_info)).getText().toString());
        // Back on the receipt does more than close it: it starts MainActivity with
        // to_member_page_flag set and finishes.
        receipt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(receipt).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("to_member_page_flag", false));
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void cardReturnEndingInAnEmptyParameterSaysUnpaid() {
        AppTestSupport.server();
        // No login here; the card page is built directly for an order id the server does not hold.
        GPaymentActivity card = Robolectric.buildActivity(GPaymentActivity.class, new Intent()
                .putExtra("url", WebConfig.URL_GET_PAYMENT + "999999").putExtra("orderId", "999999").putExtra("publicToken", "nobody")).setup().get();
        // The status is fail followed by an empty message parameter, so the URL ends in message=,
        // and it must still count as unpaid.
        gatewayReturns(card, "fail&message=");
        assertEquals("信用卡付款失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void depositReceiptWithoutAContactPhoneShows() {
        // The extras carry no phone, so the contact block shows only the name and address lines.
        Intent receiptIntent = new Intent().putExtra("id", "5001").putExtra("username", "member01").putExtra("total_amount", "500")
                .putExtra("invoice_type", "1").putExtra("invoice_address", "範例市101示範路1號");
        DepositSuccess receipt = Robolectric.buildActivity(DepositSuccess.class, receiptIntent).setup().get();
        assertEquals("聯絡人 : member01\n地址 : 範例市101示範路1號", ((TextView) receipt.findViewById(R.id.text_invoice_info)).getText().toString());
    }

    @Test
    public void paidReturnForADepositTheServerDoesNotKnowSaysSoAndCloses() {
        AppTestSupport.server();
        GPaymentActivity card = Robolectric.buildActivity(GPaymentActivity.class, new Intent()
                .putExtra("url", WebConfig.URL_GET_PAYMENT + "999999").putExtra("orderId", "999999").putExtra("publicToken", "nobody")).setup().get();
        gatewayReturns(card, "success");
        // The server lookup for the unknown order runs in the background, so the test polls until
        // the 取不到訂單資訊 alert is the latest.
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "取不到訂單資訊".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // No progress dialog may still be showing once the error alert is up.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        ok();
        // As in the unpaid case, the page finishes with RESULT_OK after the alert.
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }
}
