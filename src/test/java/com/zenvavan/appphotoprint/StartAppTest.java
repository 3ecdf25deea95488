/*
 * Starts the app the way a launcher would and prints what each tab shows. The launcher activity is
 * looked up from the manifest rather than named in the test. Each of the four tabs is clicked in
 * turn, with its visible texts written to standard output, and the product tab is then drawn into
 * a PNG. NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.zenvavan.appphotoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start (README's start command runs this class): the replacement shop server on a loopback port, the
 * launcher activity resolved from the manifest and started, what each tab shows printed, a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsOnTheHomeScreenAndListsTheServersProducts() throws Exception {
        System.out.println("shop server: " + AppTestSupport.server());
        // The launch intent is limited to this package, and exactly one activity must answer it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();

        int[] tabs = {R.id.rl_gh_view, R.id.rl_product_view, R.id.rl_sc_view, R.id.rl_member_view};
        for (int tab : tabs) {
            assertEquals(View.VISIBLE, activity.findViewById(tab).getVisibility());
            activity.findViewById(tab).performClick();
            // Only the product tab loads a list from the server, so the loop waits for at least
            // one product before printing that tab.
            if (tab == R.id.rl_product_view) {
                ListView products = activity.findViewById(R.id.listview_product);
                AppTestSupport.waitUntil(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
            }
            AppTestSupport.waitUntil(() -> true);
            System.out.println("== tab " + activity.getResources().getResourceEntryName(tab));
            print(activity.getWindow().getDecorView());
        }
        activity.findViewById(R.id.rl_product_view).performClick();
        AppTestSupport.waitUntil(() -> true);
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has no width or height, so the window must already
        // be laid out at this point.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the PNG lands under target/ of the working directory; PNG is
        // lossless, so the quality value of 100 is ignored.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    /** Prints the visible texts and buttons below the view. */
    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so buttons pass the text check and are printed in brackets;
            // for example, a button reading OK prints as two spaces followed by [OK].
            System.out.println((view instanceof Button ? "  [" : "  ") + ((TextView) view).getText()
                    + (view instanceof Button ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
