/*
 * Settings of the payment SDK (merchant id and app code are placeholders for the real account's) and the
 * event window, in the "yyyy-MM-dd HH:mm:ss" form that GHFragment compares the current time with.
 */
package com.zenvavan.appphotoprint.config;

public class ServerConfig {
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String APP_CODE = "YOUR_APP_CODE";
    public static final String environment = "STAGE";

    public static final String GH_PARTY_START_TIME = "2018-10-20 00:00:00";
    public static final String GH_PARTY_END_TIME = "2018-10-22 00:00:00";
}
