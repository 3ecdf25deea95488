/*
 * Drives the pay button of one order on the order record screen as a logged-in member. It follows
 * the link the server hands back into AppDispatchActivity, then checks that the confirm reports
 * failure and that the order still shows as unpaid when the record is opened again.
 */
package com.zenvavan.appphotoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zenvavan.appphotoprint.activity.AppDispatchActivity;
import com.zenvavan.appphotoprint.activity.OrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LINE Pay (payment type 10) from the order record: the server's link comes back into the app, whose confirm answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LinePayReturnTest {

    @Test
    public void returnLinkRunsTheConfirmAndTheOrderStaysAwaitingPayment() {
        AppTestSupport.logIn("member01", "pass1234");

        OrderRecord record = Robolectric.buildActivity(OrderRecord.class).setup().get();
        AppTestSupport.openOrder(record, "100006");
        record.findViewById(R.id.btn_to_pay).performClick();
        // Pressing pay asks the server first, and the link intent is started only after that
        // reply, hence the wait.
        AppTestSupport.waitUntil(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent link = shadowOf(record).getNextStartedActivity();
        assertEquals(AppDispatchActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        AppDispatchActivity dispatch = Robolectric.buildActivity(AppDispatchActivity.class, link).setup().get();
        // AppDispatchActivity marks itself finishing once its confirm has run; the toast is read
        // after that.
        AppTestSupport.waitUntil(dispatch::isFinishing);
        assertEquals("Line Pay付款失敗", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(record).getNextStartedActivity()); // not paid: no way to the order record page

        // A new OrderRecord loads the order again from the server, so its status shows what the
        // server kept.
        OrderRecord again = Robolectric.buildActivity(OrderRecord.class).setup().get();
        assertEquals("等待付款", ((TextView) AppTestSupport.openOrder(again, "100006").findViewById(R.id.text_status)).getText().toString());
    }

}
