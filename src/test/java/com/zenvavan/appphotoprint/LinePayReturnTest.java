package com.zenvavan.appphotoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
        openOrder(record, "100006");
        record.findViewById(R.id.btn_to_pay).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent link = shadowOf(record).getNextStartedActivity();
        assertEquals(AppDispatchActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        AppDispatchActivity dispatch = Robolectric.buildActivity(AppDispatchActivity.class, link).setup().get();
        AppTestSupport.waitUntil(dispatch::isFinishing);
        assertEquals("Line Pay付款失敗", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(record).getNextStartedActivity()); // not paid: no way to the order record page

        OrderRecord again = Robolectric.buildActivity(OrderRecord.class).setup().get();
        assertEquals("等待付款", ((TextView) openOrder(again, "100006").findViewById(R.id.text_status)).getText().toString());
    }

    /** Waits for the server's order list, then taps the row of the given order; returns that row. */
    private static View openOrder(OrderRecord record, String orderId) {
        ListView list = record.findViewById(R.id.listview_order);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (orderId.equals(((TextView) row.findViewById(R.id.text_order_id)).getText().toString())) {
                list.performItemClick(row, i, i);
                return row;
            }
        }
        throw new AssertionError("order " + orderId + " not listed");
    }
}
