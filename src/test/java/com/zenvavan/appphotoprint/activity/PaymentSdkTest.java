/*
 * Follows order 100004 from the order record screen to the payment SDK and back. The test opens
 * the order, checks its pickup-branch marker, taps pay and catches the PaymentActivity launch. It
 * then builds that activity from the same intent. The activity finishes at once with result code
 * 6003, which is handed back to the order record. A fresh order record screen then shows the order
 * still awaiting payment, with the pay button still visible.
 */
package com.zenvavan.appphotoprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lanrifen.tw.mobilesdk.PaymentActivity;
import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** AllPay (payment type 7) from the order record: the payment SDK stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSdkTest {

    @Test
    public void allPayButtonReachesThePaymentSdkAndTheOrderStaysAwaitingPayment() {
        AppTestSupport.logIn("member01", "pass1234");
        OrderRecord record = Robolectric.buildActivity(OrderRecord.class).setup().get();
        AppTestSupport.openOrder(record, "100004");
        // Reuses MapsTest's map reader on this screen's map fragment; contains lets other lines
        // surround the branch marker.
        assertTrue(MapsTest.mapShows(record, R.id.fragment_map)
                .contains("● 台南營業處 (23.020876, 120.214941)\n  [台南營業處 / 範例市107示範路7號]"));
        record.findViewById(R.id.btn_to_pay).performClick();
        ShadowActivity shadow = shadowOf(record);
        // The launch does not happen within the click itself, so the test waits until a started
        // activity has been recorded before taking it.
        AppTestSupport.waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        // The payment extra's text must contain the trade number built from the order number,
        // preceded by a space.
        assertTrue(started.intent.getSerializableExtra("MobileSDK.Payment").toString().contains(" AP100004T"));

        // Built from the captured intent, so PaymentActivity receives exactly what the order
        // record sent.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        assertTrue(payment.isFinishing());
        assertEquals(6003, shadowOf(payment).getResultCode());
        // Hands PaymentActivity's own code and result intent back, as the system would when it
        // finishes.
        shadow.receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // A new screen is built so the status is read afresh from the order, not from the first
        // screen's state.
        OrderRecord again = Robolectric.buildActivity(OrderRecord.class).setup().get();
        TextView status = AppTestSupport.openOrder(again, "100004").findViewById(R.id.text_status);
        assertEquals("等待付款", status.getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_to_pay).getVisibility());
    }

}
