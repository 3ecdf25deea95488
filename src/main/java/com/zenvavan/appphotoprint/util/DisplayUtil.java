/*
 * Converts between px and dp with the screen density, and between px and sp with the scaled
 * density, both read from PhoneInfoUtil.
 */
package com.zenvavan.appphotoprint.util;

import android.content.Context;

public class DisplayUtil {

    public static float dipToPx(float dipValue, Context context) {
        return dipValue * PhoneInfoUtil.getDensity(context);
    }

    /**
     * 根据设备信息，将像素值,转换为dp
     */
    public static float pxToDip(float pxValue, Context context) {
        return pxValue / PhoneInfoUtil.getDensity(context);
    }

    /**
     * 根据设备信息，将像素值,转换为sp
     */
    public static int pxToSp(float pxValue, Context context) {
        // Rounds by adding 0.5 and truncating, so 31 px at scaled density 2 gives 15.5 + 0.5,
        // which is 16.
        return (int) (pxValue / PhoneInfoUtil.getScaledDensity(context) + 0.5f);
    }

    /**
     * 根据设备信息，将sp值,转px
     */
    public static int spToPx(float spValue, Context context) {
        return (int) (spValue * PhoneInfoUtil.getScaledDensity(context) + 0.5f);
    }

}
