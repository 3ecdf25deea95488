/*
 * Shows and hides views with a fade or a sideways slide across the screen's width. "In" makes the view
 * VISIBLE at the start; "out" leaves it GONE (and reset) at the end. Durations and delays in ms.
 */
package com.zenvavan.appphotoprint.util;

import android.view.View;

public class AnimationUtil {

    public void fadeIn(View view, long duration, long delay) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay);
    }

    public void fadeOut(View view, long duration, long delay) {
        view.animate().alpha(0f).setDuration(duration).setStartDelay(delay).withEndAction(() -> hide(view));
    }

    public void slideInLeft(View view, long duration, long delay) {
        slideIn(view, -screenWidth(view), duration, delay);
    }

    public void slideInRight(View view, long duration, long delay) {
        slideIn(view, screenWidth(view), duration, delay);
    }

    public void slideOutLeft(View view, long duration, long delay) {
        slideOut(view, -screenWidth(view), duration, delay);
    }

    public void slideOutRight(View view, long duration, long delay) {
        slideOut(view, screenWidth(view), duration, delay);
    }

    private void slideIn(View view, float fromX, long duration, long delay) {
        view.setTranslationX(fromX);
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0f).setDuration(duration).setStartDelay(delay);
    }

    private void slideOut(View view, float toX, long duration, long delay) {
        view.animate().translationX(toX).setDuration(duration).setStartDelay(delay).withEndAction(() -> hide(view));
    }

    private static void hide(View view) {
        view.setVisibility(View.GONE);
        view.setAlpha(1f);
        view.setTranslationX(0f);
    }

    private static float screenWidth(View view) {
        return view.getResources().getDisplayMetrics().widthPixels;
    }
}
