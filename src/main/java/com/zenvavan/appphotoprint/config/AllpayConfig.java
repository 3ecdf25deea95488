/*
 * Request code of the payment SDK's screen (clear of the screens' codes 100-106) and the trade time
 * it is handed.
 */
package com.zenvavan.appphotoprint.config;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AllpayConfig {
    public static final int REQUEST_CODE = 200;

    public static String getMerchantTradeDate() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}
