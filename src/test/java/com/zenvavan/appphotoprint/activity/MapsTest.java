/*
 * Checks what the map fragments render by reading the text of the fragment's view. That text holds
 * a camera line, then one line per marker, with an indented bracketed line under a marker that has
 * a snippet. One test opens MapsActivity alone. The other logs in, opens the checkout screen with
 * a price and a tax price, and moves its branch spinner to watch the marker follow.
 */
package com.zenvavan.appphotoprint.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map screens: MapsActivity's demo point and the checkout's pickup-branch marker (Google Maps stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /** What the map fragment shows: its camera, then one line per marker. */
    static String mapShows(FragmentActivity activity, int fragmentId) {
        // Runs pending main-looper work first, so the map has been drawn before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Works only while the fragment's view is a TextView; any other view would fail this cast.
        return ((TextView) activity.getSupportFragmentManager().findFragmentById(fragmentId).getView()).getText().toString();
    }

    @Test
    public void mapsActivityOpensWithItsMarker() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The camera is centred on the single marker at zoom 16.
        assertEquals("camera (24.142104, 120.657063) zoom 16.0\n● 示範據點 (24.142104, 120.657063)", mapShows(maps, R.id.map));
    }

    @Test
    public void checkoutBranchSpinnerPutsThatBranchOnTheMap() {
        // Logs in first; the checkout screen is then built with price 100 and tax price 105.
        AppTestSupport.logIn("member01", "pass1234");
        OrderActivity2 order = Robolectric.buildActivity(OrderActivity2.class,
                new Intent().putExtra("price", 100).putExtra("tax_price", 105)).setup().get();
        order.getSpinnerPlace().setSelection(6); // 台南營業處
        // Position 6 centres the camera on that branch and adds its marker; the bracketed snippet
        // repeats the address.
        assertEquals("camera (23.020876, 120.214941) zoom 16.0\n● 範例市107示範路7號 (23.020876, 120.214941)\n  [範例市107示範路7號]",
                mapShows(order, R.id.map));
        order.getSpinnerPlace().setSelection(8); // 新竹旗艦店 takes the place of the earlier marker
        // The text holds a single marker line, with the camera centred on it.
        assertEquals("camera (24.822837, 121.01402) zoom 16.0\n● 範例市109示範路9號 (24.822837, 121.01402)\n  [範例市109示範路9號]",
                mapShows(order, R.id.map));
    }
}
