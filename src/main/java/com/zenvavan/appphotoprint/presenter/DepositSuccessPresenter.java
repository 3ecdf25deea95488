/*
 * Fills the deposit-success screen from the extras of its launching intent and handles its one
 * button. init builds three HTML snippets (a clickable link to the deposit-history page, the order
 * summary and the invoice contact block) and renders each with Html.fromHtml into the activity's
 * text views. onOrderSuccessClick returns to the main screen with a fade and closes this one.
 */
package com.zenvavan.appphotoprint.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.zenvavan.appphotoprint.activity.DepositSuccess;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.config.WebConfig;

import java.text.NumberFormat;

public class DepositSuccessPresenter {
    private DepositSuccess mDepositSuccess = null;

    public DepositSuccessPresenter(DepositSuccess activity) {
        mDepositSuccess = activity;
    }


    public void init() {
        // Without LinkMovementMethod, the anchor produced by Html.fromHtml would be drawn but taps
        // on it would not open the link.
        mDepositSuccess.getTextOrderSuccessInfo().setMovementMethod(LinkMovementMethod.getInstance());
        String strOrderSuccessInfo = "您可以至<a href=\""+ WebConfig.URL_DEPOSITHISTORY +"\">「會員專區-繳款記錄」</a>查看目前訂單狀態。";

        mDepositSuccess.getTextOrderSuccessInfo().setText(Html.fromHtml(strOrderSuccessInfo));

        Intent intent = mDepositSuccess.getIntent();
        Bundle bundle = intent.getExtras();
        String id = bundle.getString("id");
        String username = bundle.getString("username");
        String contact_phone = bundle.getString("contact_phone");
        if(contact_phone == null || contact_phone.equals("null") || contact_phone.isEmpty()) contact_phone = "";
        // total_amount arrives as a string extra and must be a decimal integer; NumberFormat then
        // applies the default locale's grouping, e.g. 12345 shows as 12,345 in a locale that
        // groups with commas.
        Integer total_amount = Integer.valueOf(bundle.getString("total_amount"));
        NumberFormat nf = NumberFormat.getNumberInstance();
        String invoice_type = bundle.getString("invoice_type");
        String invoice_address = bundle.getString("invoice_address");

        String strOrderInfo = "訂單編號 : " + id;
        strOrderInfo = strOrderInfo + "<br>總計金額 : " + nf.format(total_amount) + "(含稅)";
        // Only the codes "1" and "2" add an invoice line; any other value leaves the order summary
        // without one.
        switch(invoice_type){
            case "1":
                strOrderInfo = strOrderInfo + "<br>發票資訊 : 二聯電子發票(個人)";
                break;
            case "2":
                strOrderInfo = strOrderInfo + "<br>發票資訊 : 三聯式發票(公司行號)";
                break;
        }

        String strInvoiceInfo = "聯絡人 : " + username;
        strInvoiceInfo = strInvoiceInfo + "<br>地址 : " + invoice_address;

        mDepositSuccess.getTextOrderInfo().setText(Html.fromHtml(strOrderInfo));
        mDepositSuccess.getTextInvoiceInfo().setText(Html.fromHtml(strInvoiceInfo));
    }

    public void onOrderSuccessClick() {
        Intent intent = new Intent();
        intent.setClass(mDepositSuccess, MainActivity.class);
        // CLEAR_TOP finishes any activities stacked above an existing MainActivity, and the
        // boolean extra travels with the intent for the main screen to read.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("to_member_page_flag", true);

        mDepositSuccess.startActivity(intent);
        mDepositSuccess.finish();
        mDepositSuccess.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
