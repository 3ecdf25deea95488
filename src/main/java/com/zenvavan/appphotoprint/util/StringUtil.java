/*
 * Small text helpers: a random 4-digit string, byte counts for people, the Taiwan business number
 * (統一編號) check and trimming of trailing zeros from a decimal.
 */
package com.zenvavan.appphotoprint.util;

import java.util.Locale;
import java.util.Random;

public class StringUtil {
    private static final Random RANDOM = new Random();
    private static final int[] BUSINESS_NO_WEIGHTS = {1, 2, 1, 2, 1, 2, 4, 1};

    public static String random4NumStr() {
        return String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    /** 512 -> "512 B", 1536 -> "1.50 KB", 5242880 -> "5.00 MB". */
    public static String getBytesFormatStr(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /**
     * The business number's check: each of the 8 digits times its weight 1,2,1,2,1,2,4,1, the digits of
     * each product added up; the sum must be a multiple of 10, or, when the 7th digit is 7 (its product
     * 28 counts as 10 or as 1), the sum plus 1.
     */
    public static boolean checkBusinessNo(String no) {
        if (no == null || !no.matches("\\d{8}")) return false;
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            int p = (no.charAt(i) - '0') * BUSINESS_NO_WEIGHTS[i];
            sum += p / 10 + p % 10;
        }
        return sum % 10 == 0 || (no.charAt(6) == '7' && (sum + 1) % 10 == 0);
    }

    /** "12.50" -> "12.5", "12.0" -> "12"; text without a dot is returned as it is. */
    public static String subZeroAndDot(String s) {
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
