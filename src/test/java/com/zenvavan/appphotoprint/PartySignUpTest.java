/*
 * Runs the event sign-up end to end as a logged-in member. The member tab lists the open event,
 * and its sign-up dialog starts the 5x7 print screen. One photo picked there is sent, after which
 * the same event link reports the event as finished. The photo is picked through the real album
 * screen using AlbumGroupTest.printScreenWithPickedPhotos.
 */
package com.zenvavan.appphotoprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavan.appphotoprint.activity.AlbumGroupTest;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Event sign-up: the open event on the member tab, its ticket code, one 5x7 photo sent to the server, the event done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PartySignUpTest {

    @Test
    public void memberSignsUpForTheOpenEventSendsOnePhotoAndTheEventIsDone() throws Exception {
        AppTestSupport.logIn("member01", "pass1234");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_member_view).performClick();
        View open = main.findViewById(R.id.ll_gh_party_link1);
        AppTestSupport.waitUntil(open::isShown); // its section shows once the server's event list is in
        assertEquals("春季攝影展", ((TextView) main.findViewById(R.id.text_party1)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_gh_party_link2).getVisibility()); // the event that has ended

        open.performClick();
        // The sign-up form is the latest dialog shown after the click on the event link.
        Dialog signUp = ShadowDialog.getLatestDialog();
        ((EditText) signUp.findViewById(R.id.edit_username)).setText("林小美");
        ((EditText) signUp.findViewById(R.id.edit_phone)).setText("0912345678");
        ((EditText) signUp.findViewById(R.id.edit_ticket_num)).setText("party2025a");
        signUp.findViewById(R.id.btn_party_sign_in).performClick();
        // A filled-in sign-up starts the print screen for a result, on the 5x7 page.
        Intent sheet = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("photography5x7_app", sheet.getStringExtra("page_default"));

        // External storage is given 1 << 20 (1,048,576) blocks in total, free and available before
        // the upload starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // One photo of 64 bytes is picked for the sheet.
        PreviewActivity preview = AlbumGroupTest.printScreenWithPickedPhotos(sheet, 1, 64);
        preview.findViewById(R.id.btn_preview_send).performClick();
        AppTestSupport.waitUntil(preview::isFinishing); // only after the server has the whole zip ("true")
        assertEquals("相片上傳完成!", ShadowToast.getTextOfLatestToast());

        // The same link clicked after the upload gives the done toast instead of the form.
        open.performClick();
        assertEquals("您已經完成此次活動!", ShadowToast.getTextOfLatestToast());
    }
}
