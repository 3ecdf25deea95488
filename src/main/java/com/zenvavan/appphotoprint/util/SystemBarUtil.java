/*
 * Pads an activity's layout root so its content stays clear of the status and navigation bars, on
 * top of the padding the layout already set.
 */
package com.zenvavan.appphotoprint.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class SystemBarUtil {

    private SystemBarUtil() {
    }

    /**
     * Any missing piece (a null activity, content that is not a ViewGroup, no child view) makes it
     * return without changing anything.
     */
    public static void applySystemBarPadding(Activity activity) {
        if (activity == null) {
            return;
        }

        View root = activity.findViewById(android.R.id.content);
        if (!(root instanceof ViewGroup)) {
            return;
        }

        ViewGroup contentRoot = (ViewGroup) root;
        if (contentRoot.getChildCount() == 0) {
            return;
        }

        View target = contentRoot.getChildAt(0);
        if (target == null) {
            return;
        }

        // Captured once so every insets pass adds to the original padding: with a top padding of
        // 16 and a 63 px bar, repeated passes keep 79 rather than growing to 142.
        final int initialTop = target.getPaddingTop();
        final int initialBottom = target.getPaddingBottom();
        final int initialLeft = target.getPaddingLeft();
        final int initialRight = target.getPaddingRight();

        ViewCompat.setOnApplyWindowInsetsListener(target, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    initialLeft + systemBars.left,
                    initialTop + systemBars.top,
                    initialRight + systemBars.right,
                    initialBottom + systemBars.bottom
            );
            // Returned unconsumed, so child views still receive the same insets.
            return insets;
        });

        // Requests an insets pass now, in case the view has already received its first one.
        ViewCompat.requestApplyInsets(target);
    }
}
