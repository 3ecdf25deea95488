/*
 * Runs checkout through OrderActivity2, the OrderSuccess receipt, the OrderRecord list and
 * FunBonPaymentActivity against the shop server, with each test logged in as a member through
 * AppTestSupport.logIn. cart() stores a priced cart line in the local DB and returns the checkout
 * intent, while checkoutForm() opens the form with a given price and a tax of price/20. next()
 * presses Next and returns the toast it raised, and confirm() clicks the latest dialog's positive
 * button, then runs the main looper so the posted work completes. The order list is reached the
 * way the receipt's "done" reaches it, through MainActivity with to_order_record_page_flag set.
 * One test swaps the AsyncTask executor for a paused one so it can step through the upload task by
 * task.
 */
package com.zenvavan.appphotoprint;

import static com.zenvavan.appphotoprint.AppTestSupport.select;
import static com.zenvavan.appphotoprint.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvavan.appphotoprint.activity.FunBonPaymentActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.OrderActivity2;
import com.zenvavan.appphotoprint.activity.OrderRecord;
import com.zenvavan.appphotoprint.activity.OrderSuccess;
import com.zenvavan.appphotoprint.adapter.SpinnerAdapter;
import com.zenvavan.appphotoprint.bean.ScBean;
import com.zenvavan.appphotoprint.bean.SpinnerBean;
import com.zenvavan.appphotoprint.callback.SCTaskComplete;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.thread.SCAsyncTask;
import com.zenvavan.appphotoprint.util.DateTimeUtil;
import com.zenvavan.appphotoprint.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 17-21: checkout form, upload and order, receipt, order records, cancel, card payment (unpaid) against the shop server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CheckoutJobsTest {

    /**
     * Computed once when the class loads, in the date format of the receipt messages.
     */
    private static final String TODAY_PLUS_7 = DateTimeUtil.getNowDateTime("yyyy-MM-dd", 7);

    /**
     * A cart line as the print screen saves it (one 4x6 photo, copies of it), priced by the cart tab's own lookup
     * (SCAsyncTask); returns the checkout intent as the cart's checkout button builds it.
     */
    private static Intent cart(int copies) throws Exception {
        // Both files get the same 4096 bytes, and the fixed seed 7 makes those bytes the same on
        // every run.
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "photo.jpg"), thumb = new File(app.getFilesDir(), "thumb.jpg");
        byte[] bytes = new byte[4096];
        new Random(7).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);
        Files.write(thumb.toPath(), bytes);
        DB db = new DB(app).open();
        // The returned row id links the file row below to this cart line.
        long line = db.insertShoppingCart("Photography4x6_App", "4x6 相片", "隨手拍", thumb.getPath(), 1);
        // In the template JSON, Quantity carries the number of copies and ImgPath points at the
        // photo written above.
        db.insertFile(line, "Photography4x6_App", "{\"Template\": {\"PhotoWidth\": 1800,\"PhotoHeight\": 1200,"
                + "\"PhotoStyleIndex\": 0,\"BackgroundColor\": \"#FFFFFF\",\"BackgroundImg\": \"\",\"DisplayFrameLine\": false,"
                + "\"Quantity\": " + copies + ",\"Frame\": {\"FrameX\": 0.0,\"FrameY\": 0.0,\"FrameWidth\": 1800,\"FrameHeight\": 1200,"
                + "\"ThumbPath\": \"\",\"SampleSize\": 1,\"ImgPath\": \"" + photo.getPath() + "\",\"ImgScale\": 1.0,"
                + "\"ImgX\": 0.0,\"ImgY\": 0.0,\"ImgR\": 0}}}", 0);
        db.close();
        List<ScBean> priced = new ArrayList<>();
        // The cart-tab pricing reads the line stored above, and the callback fills the list that
        // the wait below polls.
        new SCAsyncTask(app, new SCTaskComplete() {
            public void onGetPriceTaskSuccess(ArrayList<ScBean> scBeans) { priced.addAll(scBeans); }
            public void onGetPriceTaskFail(String msg) { throw new AssertionError(msg); }
        }).execute();
        AppTestSupport.waitUntil(() -> !priced.isEmpty());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounts external storage and reports 1 << 20 (1,048,576) blocks for its total, free and
        // available counts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // Math.round turns the float tax into the int carried in tax_price, next to the price.
        return new Intent(app, OrderActivity2.class).putExtra("price", priced.get(0).getPrice())
                .putExtra("tax_price", Math.round(priced.get(0).getTax()));
    }

    /**
     * Skips the cart and uses a tax of 5% by integer division: a price of 100 gives a tax of 5 and
     * the NT$ 105 total checked in job 17.
     */
    private static OrderActivity2 checkoutForm(int price) {
        return Robolectric.buildActivity(OrderActivity2.class, new Intent().putExtra("price", price).putExtra("tax_price", price / 20))
                .setup().get();
    }

    /**
     * Reads the keys from the beans in the spinner's SpinnerAdapter, so checks follow the offered
     * choices rather than their labels.
     */
    private static List<String> keys(OrderActivity2 order, int spinnerId) {
        List<String> keys = new ArrayList<>();
        for (Object bean : ((SpinnerAdapter) ((Spinner) order.findViewById(spinnerId)).getAdapter()).getList()) {
            keys.add(((SpinnerBean) bean).getKey());
        }
        return keys;
    }

    /** Next, and the toast it answers with. */
    private static String next(OrderActivity2 order) {
        // Clears earlier toasts, so a null result means that Next raised no toast.
        ShadowToast.reset();
        order.findViewById(R.id.btn_next).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work posted by the click runs before the test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Pays by bank transfer, picks up at the first branch, two-part invoice sent to an address in 台中市. */
    private static void fillAtmOrder(OrderActivity2 order) {
        // Looks up key "5" by position, because the order of the payment choices differs between
        // members.
        select(order, R.id.spinner_paymenttype, keys(order, R.id.spinner_paymenttype).indexOf("5"));
        select(order, R.id.spinner_invoice_county, 9);
        ((EditText) order.findViewById(R.id.edit_invoice_addr)).setText("示範路1號");
    }

    @Test
    public void job17CheckoutFormTakesTheMemberContactAndOffersItsChoices() {
        AppTestSupport.logIn("member01", "pass1234");
        OrderActivity2 order = checkoutForm(100);
        assertEquals("王小明", text(order, R.id.edit_deliver_name));
        assertEquals("0912000001", text(order, R.id.edit_deliver_phone));
        assertEquals("member01@example.com", text(order, R.id.edit_deliver_email));
        // member01 is offered five payment types and one delivery type.
        assertEquals(List.of("3", "5", "6", "9", "10"), keys(order, R.id.spinner_paymenttype));
        assertEquals(List.of("1"), keys(order, R.id.spinner_delivertype));
        assertEquals(9, keys(order, R.id.spinner_place).size());
        assertEquals("NT$ 105", text(order, R.id.text_total_price));

        assertEquals(View.VISIBLE, order.findViewById(R.id.view_invoice_view).getVisibility());
        select(order, R.id.spinner_invoice_county, 9); // 台中市: its areas and their zip codes from the address asset
        assertTrue(keys(order, R.id.spinner_invoice_area).contains("西屯區"));
        // The area spinner's tag holds the zip code of the chosen area.
        assertEquals("400", order.findViewById(R.id.spinner_invoice_area).getTag());
        select(order, R.id.spinner_invoice, 1); // 三聯式: title and business number
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_invoice_title_view).getVisibility());
        // Position 2 of 3, 5, 6, 9, 10 is key "6". With it the invoice section is hidden and no
        // tax is added, so 105 falls to 100.
        select(order, R.id.spinner_paymenttype, 2); // prepaid debit: no tax, no invoice
        assertEquals(View.GONE, order.findViewById(R.id.view_invoice_view).getVisibility());
        assertEquals("NT$ 100", text(order, R.id.text_total_price));
    }

    /**
     * Each field is corrected in turn, so every Next shows the next check in the validation order.
     */
    @Test
    public void checkoutFormRefusesEmptyOrWrongFields() {
        AppTestSupport.logIn("member01", "pass1234");
        OrderActivity2 order = checkoutForm(100);
        select(order, R.id.spinner_paymenttype, 0);
        EditText name = order.findViewById(R.id.edit_deliver_name), phone = order.findViewById(R.id.edit_deliver_phone),
                email = order.findViewById(R.id.edit_deliver_email), businessNo = order.findViewById(R.id.edit_invoice_business_no);
        // A name of only a space counts as empty.
        name.setText(" ");
        assertEquals("請填寫姓名", next(order));
        name.setText("王小明");
        phone.setText("");
        assertEquals("請填寫聯絡電話", next(order));
        phone.setText("0912000001");
        email.setText("");
        assertEquals("請填寫E-mail", next(order));
        email.setText("member01@example");
        assertEquals("E-mail格式不正確", next(order));
        email.setText("member01@example.com");
        assertEquals("請輸入發票寄送地址", next(order));
        fillAtmOrder(order);
        select(order, R.id.spinner_invoice, 1);
        assertEquals("請填寫發票統編", next(order));
        businessNo.setText("1234567");
        assertEquals("統一編號為8碼數字", next(order));
        businessNo.setText("12345678");
        // 12345678 has eight digits yet is refused while 12345675 passes, so the number is checked
        // for more than its length.
        assertEquals("統一編號錯誤", next(order));
        businessNo.setText("12345675");
        // With no toast, validation has passed and the confirmation dialog offers the photo
        // upload.
        assertNull(next(order));
        assertEquals("上傳相片", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void prepaidDebitFollowsTheBalanceAndTheMembersPayType() {
        AppTestSupport.logIn("member01", "pass1234"); // balance 1200
        // Prepaid debit adds no tax, so the untaxed price is compared to the balance of 1200: 1200
        // is enough, and 1201 is not.
        assertTrue(keys(checkoutForm(1200), R.id.spinner_paymenttype).contains("6"));
        assertFalse(keys(checkoutForm(1201), R.id.spinner_paymenttype).contains("6"));

        AppTestSupport.logIn("member02", "pass5678"); // company account paying by prepaid debit only
        OrderActivity2 debitOnly = checkoutForm(1000);
        assertEquals(List.of("6"), keys(debitOnly, R.id.spinner_paymenttype));
        assertEquals("預繳扣款 (餘額: 300 元)",
                ((SpinnerBean) ((SpinnerAdapter) ((Spinner) debitOnly.findViewById(R.id.spinner_paymenttype)).getAdapter()).getList().get(0)).getValue());

        AppTestSupport.logIn("member03", "pass9012"); // company account with balance 50, chauffeured delivery allowed
        OrderActivity2 order = checkoutForm(100);
        // member03 gets prepaid debit as the last choice, and delivery type 3 is added to the
        // delivery list.
        assertEquals(List.of("3", "5", "9", "10", "6"), keys(order, R.id.spinner_paymenttype));
        assertEquals(List.of("1", "3"), keys(order, R.id.spinner_delivertype));
        int chosen = ((Spinner) order.findViewById(R.id.spinner_paymenttype)).getSelectedItemPosition();
        // Though prepaid debit is listed last, it starts out selected for this member.
        assertEquals("6", keys(order, R.id.spinner_paymenttype).get(chosen)); // prepaid debit is chosen at first
        // The balance of 50 is below the price of 100, so Next is refused.
        assertEquals("餘額不足", next(order));
    }

    /**
     * Covers the whole path: the photos are uploaded, the order is placed, the receipt is shown,
     * the cart is emptied and the order records are opened.
     */
    @Test
    public void job18UploadThePhotosPlaceTheOrderAndShowTheReceipt() throws Exception {
        AppTestSupport.logIn("member01", "pass1234");
        OrderActivity2 order = Robolectric.buildActivity(OrderActivity2.class, cart(20)).setup().get();
        fillAtmOrder(order);
        assertNull(next(order));
        confirm();
        // The upload dialog is showing as soon as the order is confirmed.
        assertTrue(order.getDialogUploadFile().isShowing());
        AppTestSupport.waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);

        OrderSuccess receipt = Robolectric.buildActivity(OrderSuccess.class, shadowOf(order).getNextStartedActivity()).setup().get();
        String info = text(receipt, R.id.text_order_info);
        // The (?s) flag lets .* run over line breaks, so only the digits after the order-number
        // label are kept.
        String orderId = info.replaceAll("(?s)訂單編號 : (\\d+).*", "$1");
        assertTrue(info, info.contains("訂單金額 : 105 元") && info.contains("自取營業處 : 台中忠明總公司"));
        // The transfer account is 99880 followed by the order id padded to nine digits, so order
        // 123 gives 99880000000123.
        assertTrue(text(receipt, R.id.text_atm_account_info).contains("匯款帳號 : 99880" + String.format("%09d", Long.parseLong(orderId))));
        assertEquals("請於" + TODAY_PLUS_7 + "前完成匯款，逾期未付款訂單及檔案將被刪除！", text(receipt, R.id.text_thank_message));
        DB db = new DB(receipt).open();
        assertEquals(0, db.getShoppingCart().getCount()); // the cart is emptied
        db.close();

        // Calls the click handler directly, and it goes back to MainActivity with the flag that
        // opens the order records.
        receipt.onOrderSuccessClick(null); // "done"
        Intent home = shadowOf(receipt).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("to_order_record_page_flag", false));
    }

    @Test
    public void receiptGivesPaymentInstructionsByType() {
        AppTestSupport.logIn("member01", "pass1234");
        // The shared extras are copied into a new Intent for each payment type, so the two
        // receipts differ only in payment_type.
        Intent paid = new Intent().putExtra("order_id", "100001").putExtra("total_amount", "105").putExtra("place_name", "")
                .putExtra("atm_account", "").putExtra("deliver_type", "3").putExtra("deliver_addr", "");
        OrderSuccess inStore = Robolectric.buildActivity(OrderSuccess.class, new Intent(paid).putExtra("payment_type", "3")).setup().get();
        assertEquals(View.VISIBLE, inStore.findViewById(R.id.ll_paynote).getVisibility());
        assertEquals("請於" + TODAY_PLUS_7 + "前完成付款，逾期未付款訂單及檔案將被刪除！", text(inStore, R.id.text_thank_message));
        assertTrue(text(inStore, R.id.text_order_info).contains("取貨方式 : 專車配送"));
        // Prepaid debit needs no payment, so the note and the transfer account are hidden and only
        // a thanks is shown.
        OrderSuccess debit = Robolectric.buildActivity(OrderSuccess.class, new Intent(paid).putExtra("payment_type", "6")).setup().get();
        assertEquals(View.GONE, debit.findViewById(R.id.ll_paynote).getVisibility());
        assertEquals(View.GONE, debit.findViewById(R.id.ll_atm_account_view).getVisibility());
        assertTrue(text(debit, R.id.text_thank_message).startsWith("謝謝您的訂購"));
    }

    /**
     * Stopping must close the upload dialog, enable Next again and send no order, and a later Next
     * must still place the order.
     */
    @Test
    public void stopButtonHaltsTheUploadThenNextPlacesTheOrder() throws Exception {
        AppTestSupport.logIn("member01", "pass1234");
        OrderActivity2 order = Robolectric.buildActivity(OrderActivity2.class, cart(20)).setup().get();
        fillAtmOrder(order);
        // AsyncTasks now wait in this queue until runAll, so each background step happens only
        // when the test allows it.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        next(order);
        confirm();
        background.runAll(); // the token; the upload is queued next
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Next stays disabled while the upload is under way.
        assertFalse(order.getBtnNext().isEnabled());

        // The stop button asks for confirmation first.
        order.getBtnUploadStop().performClick();
        assertEquals("停止上傳", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm();
        // Runs what is left once the stop is confirmed, and the upload must then leave no order
        // request queued.
        background.runAll();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(order.getDialogUploadFile().isShowing());
        assertTrue(order.getBtnNext().isEnabled());
        assertFalse(background.hasQueuedTasks()); // no order sent
        assertNull(shadowOf(order).peekNextStartedActivity());

        next(order);
        confirm();
        // runAll returns how many tasks it ran, which is never negative, so the left side only
        // drains the queue on each poll before the check for the receipt.
        AppTestSupport.waitUntil(() -> background.runAll() >= 0 && shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(OrderSuccess.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /** The order records as "done" on the receipt opens them: MainActivity with the flag starts OrderRecord. */
    private static OrderRecord orderRecords() {
        // A MainActivity started with to_order_record_page_flag starts OrderRecord at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("to_order_record_page_flag", true)).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderRecord.class.getName(), started.getComponent().getClassName());
        OrderRecord record = Robolectric.buildActivity(OrderRecord.class, started).setup().get();
        ListView list = record.findViewById(R.id.listview_order);
        // Waits until the list is visible and the first page of orders has arrived.
        AppTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE && orders(record).getCount() > 0);
        return record;
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so this
     * unwraps it to count only the orders.
     */
    private static ListAdapter orders(OrderRecord record) {
        ListAdapter adapter = ((ListView) record.findViewById(R.id.listview_order)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }


    @Test
    public void job19OrderRecordsArePagedAndOpenIntoTheirDetail() {
        AppTestSupport.logIn("member03", "pass9012");
        OrderRecord record = orderRecords();
        assertEquals(10, orders(record).getCount());
        ListView list = record.findViewById(R.id.listview_order);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // First row 1 plus 10 visible rows reaches the total of 11, and the idle state that
        // follows asks for the next page, which takes the count from 10 to 12.
        scroll.onScroll(list, 1, 10, 11); // scrolled to the last row
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppTestSupport.waitUntil(() -> orders(record).getCount() == 12);

        AppTestSupport.openOrder(record, "90011");
        assertEquals(View.VISIBLE, record.findViewById(R.id.view_order_detail).getVisibility());
        assertEquals("林美玲", text(record, R.id.text_deliver_name));
        assertEquals("自取 - 台北八德營業處", text(record, R.id.text_deliver_info));
        assertEquals("4x6 光面相片 共 21 張", text(record, R.id.text_order_detail));
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_map).getVisibility());
        assertEquals("$ 105", ((TextView) record.findViewById(R.id.view_order_detail).findViewById(R.id.text_total_price)).getText().toString());
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_to_pay).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.btn_order_cancel).getVisibility());
        // Order 90001 offers neither payment nor cancelling.
        AppTestSupport.openOrder(record, "90001");
        assertEquals(View.GONE, record.findViewById(R.id.btn_to_pay).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.btn_order_cancel).getVisibility());
    }

    @Test
    public void paymentIsDueWithinSevenDaysOfTheOrder() {
        AppTestSupport.logIn("member03", "pass9012");
        OrderRecord record = orderRecords();
        // The deadline is the order date plus seven days, so an order from 9 days ago was due 2
        // days ago.
        AppTestSupport.openOrder(record, "90010"); // ordered 9 days ago, still awaiting payment
        String due = DateTimeUtil.getNowDateTime("yyyy-MM-dd", -2);
        assertEquals("線上刷卡 - 請於" + due + "前完成繳款，逾期未付款訂單及檔案將被刪除!", text(record, R.id.text_pay_type));
        record.findViewById(R.id.btn_to_pay).performClick();
        // Past the deadline, the pay button shows a toast and starts no payment screen.
        assertEquals("抱歉，此筆訂單已超過付款期限!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(record).peekNextStartedActivity());
    }

    @Test
    public void job20CancelAnOrderAwaitingPayment() {
        AppTestSupport.logIn("member03", "pass9012");
        // stale loads the list before the cancel, so it still holds the order as awaiting payment.
        OrderRecord record = orderRecords(), stale = orderRecords();
        AppTestSupport.openOrder(record, "90012");
        record.findViewById(R.id.btn_order_cancel).performClick();
        confirm(); // 取消訂單
        // Waits for the dialog that reports the server's answer, since other dialogs come before
        // it.
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("訂單取消成功"));
        assertEquals("訂單編號: 90012\n訂單取消成功!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals("作廢", ((TextView) AppTestSupport.openOrder(record, "90012").findViewById(R.id.text_status)).getText().toString());
        assertEquals(View.GONE, record.findViewById(R.id.btn_order_cancel).getVisibility());

        // A newly loaded list reads the status from the server again.
        OrderRecord again = orderRecords(); // the server keeps it void
        assertEquals("作廢", ((TextView) AppTestSupport.openOrder(again, "90012").findViewById(R.id.text_status)).getText().toString());

        AppTestSupport.openOrder(stale, "90012"); // a screen opened before: the server refuses to cancel it again
        stale.findViewById(R.id.btn_order_cancel).performClick();
        confirm();
        AppTestSupport.waitUntil(() -> "訂單取消失敗".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the cancel button stays enabled.
        assertTrue(stale.findViewById(R.id.btn_order_cancel).isEnabled());
    }

    /**
     * A card payment that fails must leave the order awaiting payment and send the user to the
     * member page.
     */
    @Test
    public void job21PayByCardEndsUnpaidAndTheOrderStaysAwaitingPayment() throws Exception {
        AppTestSupport.logIn("member03", "pass9012");
        OrderRecord record = orderRecords();
        AppTestSupport.openOrder(record, "90011");
        record.findViewById(R.id.btn_to_pay).performClick();
        // The payment screen is started for a result, and that result is later handed back to the
        // records screen.
        Intent pay = shadowOf(record).getNextStartedActivityForResult().intent;
        FunBonPaymentActivity card = Robolectric.buildActivity(FunBonPaymentActivity.class, pay).setup().get();
        WebView web = card.findViewById(R.id.webview);

        // the web engine's part: load the card page, follow its redirect to the app's localhost return
        String page;
        // Fetches from the server the page that was last loaded into the WebView.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the target of the url= redirect in the page.
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(page);
        assertTrue(page, redirect.find());
        // Counts the dialogs first, so the check below proves that the return shows exactly one
        // more.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppTestSupport.followLink(web, redirect.group(1));
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // the return is loaded once
        assertEquals("信用卡付款失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(card.isFinishing());

        // Hands the payment screen's result code back to the records screen, which then starts the
        // member page.
        shadowOf(record).receiveResult(pay, shadowOf(card).getResultCode(), null);
        Intent home = shadowOf(record).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("to_member_page_flag", false));
        // A newly loaded order list still shows order 90011 as awaiting payment.
        assertEquals("等待付款", ((TextView) AppTestSupport.openOrder(orderRecords(), "90011").findViewById(R.id.text_status)).getText().toString());
    }

    @Test
    public void job21PayDeadlineCountsAWeekThatSpansTheSpringForwardAsSevenDays() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A week spanning that day lasts 7 × 24 − 1 = 167 hours, and dividing the milliseconds by
        // a day's length would truncate to 6, so the count must be taken in calendar days.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // 2024-03-10 has 23 hours there
        try {
            assertEquals(7, DateTimeUtil.getSubtractDay("2024-03-04", "2024-03-11"));
        } finally {
            // Restores the default zone so the other tests keep theirs.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * A back key sends both a down and an up event, and the listener must be called for only one
     * of them.
     */
    @Test
    public void job21OneBackPressOnThePaymentResultDialogCallsBackOnce() {
        int[] backs = {0};
        // A plain Activity is enough to host the dialog.
        DialogUtil.showBaseDialog(Robolectric.buildActivity(Activity.class).setup().get(), "提示", "信用卡付款失敗", "確定",
                new DialogUtil.OnDialogComplete() {
                    public void onOkClick() { }
                    public void onCancelClick() { }
                    public void onBackPressed() { backs[0]++; }
                    public void onDialogStart(Dialog dialog) { }
                });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, backs[0]);
    }
}
