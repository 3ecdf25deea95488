/*
 * Shows a card-payment page in the WebView inherited from WebviewActivity and watches navigation
 * for the redirect that carries the payment result. onCreate enables JavaScript and pop-up
 * windows, turns off caching, reads orderId and url from the launching intent, installs the
 * WebViewClient, and then loads the page with the shared request headers. When a starting page
 * contains the local redirect address, the order id and a status parameter, the query string is
 * parsed and a success or failure dialog is shown. Every dialog button ends in onBackAction, which
 * returns RESULT_OK. Back navigation walks the WebView history before leaving the screen.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvavan.appphotoprint.util.DialogUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

public class FunBonPaymentActivity extends WebviewActivity
{
    /**
     * Self reference, used as the Context for the alert dialog builder.
     */
    private FunBonPaymentActivity mFunBonPaymentActivity = null;

    private String orderId = null;
    private String url = null;
    /**
     * Matched with contains, so it can appear anywhere in a URL, not only at its start.
     */
    private String redirectUrl = "http://localhost/";

    //=====================
//* Android
//=====================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network, so a stale payment page is not
        // shown from cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportMultipleWindows(true);

        // Replaces any chrome client the base class may have installed with none.
        webview.setWebChromeClient(null);

        mFunBonPaymentActivity = this;

        // Both extras come from the launching intent; if url is absent, loadUrl returns and
        // nothing is loaded.
        orderId = this.getIntent().getStringExtra("orderId");
        url = this.getIntent().getStringExtra("url");

        initView();
        loadUrl(url);
    }


    //=====================
//* Listener Method
//=====================
    @Override
    protected void onBtnBackClick()
    {
        // Steps back through the WebView history first, and leaves only when there is no earlier
        // page.
        if(webview.canGoBack())
        {
            webview.goBack();
        }
        else
        {
            onBackAction();
        }
    }
    @Override
    public void onBackPressed()
    {
        // The hardware back key behaves the same as the title-bar back button.
        if(webview.canGoBack())
        {
            webview.goBack();
        }
        else
        {
            onBackAction();
        }
    }



    //=====================
//* Function Method
//=====================
    private void onBackAction()
    {
        // The caller gets RESULT_OK on every exit path: payment success, payment failure, or
        // backing out.
        setResult(Activity.RESULT_OK);
        finish();
    }
    private void initView()
    {
        textTitle.setText("信用卡付款");

        // shouldOverrideUrlLoading loads every link in this same view and returns true, so
        // navigation stays inside the WebView and is seen by onPageStarted.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The spinner is shown on every page start and hidden in onPageFinished, or at
                // once when the result redirect is detected.
                viewLoading.setVisibility(View.VISIBLE);

                // The payment result comes back as a redirect carrying the order id and status
                if(url.contains(redirectUrl))
                {
                    if(url.contains(orderId) && url.contains("status"))
                    {
                        viewLoading.setVisibility(View.GONE);
                        webview.setVisibility(View.GONE);

                        // Keeps only the text after the first "?". From the example above this
                        // leaves orderId=A1&status=success, which the split turns into orderId=A1
                        // and status=success. With no "?", indexOf gives -1, so the whole URL is
                        // parsed.
                        url = url.substring(url.indexOf("?") + 1, url.length());
                        String[] args = url.split("&");

                        for(String arg : args)
                        {
                            String item[] = arg.split("=");

                            String key = item[0];
                            // A parameter with no "=" gets an empty value. Values are not
                            // URL-decoded.
                            String val = item.length > 1 ? item[1] : "";

                            if(key.equals("status"))
                            {
                                // Compared after lowercasing, so SUCCESS and Success also count as
                                // success. Any other value, including an empty one, takes the
                                // failure dialog.
                                if(val.toLowerCase().equals("success"))
                                {
                                    DialogUtil.showBaseDialog(FunBonPaymentActivity.this,
                                            "提示",
                                            "信用卡付款成功",
                                            "確定",
                                            new DialogUtil.OnDialogComplete()
                                            {
                                                @Override
                                                public void onOkClick()
                                                {
                                                    onBackAction();
                                                }

                                                @Override
                                                public void onCancelClick()
                                                {
                                                    onBackAction();
                                                }
                                                @Override
                                                public void onDialogStart(Dialog dialog) {
                                                }
                                                @Override
                                                public void onBackPressed() {
                                                }
                                            });
                                    // Stops scanning the remaining parameters once the success
                                    // dialog is up.
                                    return;
                                }
                                else
                                {
                                    DialogUtil.showBaseDialog(FunBonPaymentActivity.this,
                                            "提示",
                                            "信用卡付款失敗",
                                            "確定",
                                            new DialogUtil.OnDialogComplete()
                                            {
                                                @Override
                                                public void onOkClick()
                                                {
                                                    onBackAction();
                                                }

                                                @Override
                                                public void onCancelClick()
                                                {
                                                    onBackAction();
                                                }
                                                @Override
                                                public void onDialogStart(Dialog dialog) {
                                                }
                                                @Override
                                                public void onBackPressed() {
                                                }
                                            });
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Hides the spinner shown in onPageStarted once the page has loaded.
                viewLoading.setVisibility(View.GONE);

            }

        });
    }


    /**
     * Builds a non-cancelable alert whose only button just dismisses it, so the back key cannot
     * close it.
     */
    private void showErrorAlertDialog(String message)
    {
        new AlertDialog.Builder(mFunBonPaymentActivity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }


    private void loadUrl(final String url)
    {
        // A null url is ignored and nothing is loaded.
        if(url == null)
            return;

        // runOnUiThread runs the load at once when already on the UI thread and posts it
        // otherwise, so the WebView is always touched on the UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                webview.loadUrl(url, NetworkHelper.HEADER_MAP);
            }
        });
    }
}
