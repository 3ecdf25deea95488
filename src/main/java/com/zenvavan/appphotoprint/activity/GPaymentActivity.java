/*
 * Shows a card-payment page in the inherited WebView and, when the payment redirect reports
 * success, confirms the deposit with the server before opening the DepositSuccess screen. onCreate
 * reads orderId, url and publicToken from the intent, installs the WebViewClient, and loads the
 * page. A redirect containing the local address, the order id and a status parameter is parsed. On
 * success, a status task fetched with orderId and publicToken leads to a fresh login with stored
 * credentials, and only a successful login starts DepositSuccess with the order details. Failure
 * of the payment or of the status fetch shows a dialog whose buttons call onBackAction, which
 * returns RESULT_OK.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.bean.OnlineDepositStatusBean;
import com.zenvavan.appphotoprint.callback.GetOnlineDepositStatusAsyncTaskComplete;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.thread.GetOnlineDepositStatusAsyncTask;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;
import com.zenvavan.appphotoprint.util.DialogUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

public class GPaymentActivity extends WebviewActivity
{
    /**
     * Self reference, used as the Context for the async tasks, dialogs and intents created inside
     * the anonymous callbacks.
     */
    private GPaymentActivity mGPaymentActivity = null;

    private String orderId = null;
    private String url = null;
    /**
     * Sent to the status task together with orderId once the payment reports success.
     */
    private String publicToken = null;
    private String redirectUrl = "http://localhost/";

    //=====================
//* Android
//=====================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mGPaymentActivity = this;
        orderId = this.getIntent().getStringExtra("orderId");
        url = this.getIntent().getStringExtra("url");
        // All three values are intent extras; a missing url means loadUrl loads nothing.
        publicToken = this.getIntent().getStringExtra("publicToken");
        initView();
        loadUrl(url);
    }


    //=====================
//* Listener Method
//=====================
    @Override
    protected void onBtnBackClick()
    {
        // Leaves at once without walking the WebView history. The hardware back key is not
        // overridden here, so it keeps the inherited behaviour.
        onBackAction();
    }




    //=====================
//* Function Method
//=====================
    private void onBackAction()
    {
        // RESULT_OK is returned whether the payment succeeded, failed, or the user backed out.
        setResult(Activity.RESULT_OK);
        finish();
    }
    private void initView()
    {
        textTitle.setText("繳款專區-信用卡付款");

        webview.setWebViewClient(new WebViewClient() {

            // Loading every link in this same view and returning true keeps navigation inside the
            // WebView, where onPageStarted can see the redirect.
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

                        // Keeps the text after the first "?", so the example becomes
                        // orderId=A1&status=success and splits into two key=value pairs. Without a
                        // "?", indexOf gives -1 and the whole URL is parsed.
                        url = url.substring(url.indexOf("?") + 1, url.length());
                        String[] args = url.split("&");

                        for(String arg : args)
                        {
                            String item[] = arg.split("=");

                            String key = item[0];
                            // A parameter with no "=" gets an empty value, which counts as failure
                            // below. Values are not URL-decoded.
                            String val = item.length > 1 ? item[1] : "";

                            if(key.equals("status"))
                            {
                                // Lowercased before comparing, so any casing of success is
                                // accepted.
                                if(val.toLowerCase().equals("success"))
                                {
                                    // The progress dialog stays up until a later step hides it: a
                                    // status-fetch failure, a login failure, or a login success.
                                    ProgressDialogUtil.showProgressDialog(mGPaymentActivity);

                                    // Passed positionally to execute, with orderId first and
                                    // publicToken second.
                                    Object[] params = {orderId, publicToken};

                                    new GetOnlineDepositStatusAsyncTask(mGPaymentActivity, new GetOnlineDepositStatusAsyncTaskComplete()
                                    {
                                        @Override
                                        public void onGetOnlineDepositStatusSuccess(final OnlineDepositStatusBean onlineDepositStatus)
                                        {
                                            // Runs only after the deposit status arrives. It logs
                                            // in again with the username, password and Facebook
                                            // token stored by PreferencesUtil, and DepositSuccess
                                            // opens only if this login succeeds.
                                            new LoginAsyncTask(mGPaymentActivity, new LoginTaskComplete()
                                            {
                                                @Override
                                                public void onLoginFail(String response)
                                                {
                                                    // On login failure the server response is shown in a
                                                    // non-cancelable alert, and the activity stays open
                                                    // with the WebView hidden.
                                                    ProgressDialogUtil.hideProgressDialog();
                                                    showErrorAlertDialog(response);
                                                }

                                                @Override
                                                public void onLoginSuccess(LoginBean loginBean)
                                                {
                                                    ProgressDialogUtil.hideProgressDialog();

                                                    Intent intent = new Intent();
                                                    intent.setClass(mGPaymentActivity, DepositSuccess.class);

                                                    Bundle bundle = new Bundle();

                                                    // Every value is stored as a String; numeric getters
                                                    // pass through String.valueOf, so a total of 500
                                                    // arrives as "500".
                                                    bundle.putString("id",  String.valueOf(onlineDepositStatus.getID()));
                                                    bundle.putString("username",  onlineDepositStatus.getUsername());
                                                    bundle.putString("contact_phone",  onlineDepositStatus.getContactPhone());
                                                    bundle.putString("total_amount",  String.valueOf(onlineDepositStatus.getTotalAmount()));
                                                    bundle.putString("invoice_type",  String.valueOf(onlineDepositStatus.getInvoiceType()));
                                                    bundle.putString("invoice_address",  onlineDepositStatus.getInvoiceAddress());

                                                    intent.putExtras(bundle);
                                                    // This activity is not finished here, so it stays in
                                                    // the back stack beneath DepositSuccess.
                                                    mGPaymentActivity.startActivity(intent);
                                                    // Cross-fade between the two screens instead of the
                                                    // default transition.
                                                    mGPaymentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                                }
                                            }, PreferencesUtil.getUserName(mGPaymentActivity), PreferencesUtil.getPassword(mGPaymentActivity), PreferencesUtil.getFBAccessToken(mGPaymentActivity)).execute();
                                        }

                                        @Override
                                        public void onGetOnlineDepositStatusFail(String response)
                                        {
                                            // The status could not be fetched, so the progress
                                            // dialog is hidden and every button of the dialog
                                            // leaves the screen.
                                            ProgressDialogUtil.hideProgressDialog();
                                            DialogUtil.showBaseDialog(mGPaymentActivity,
                                                    "提示",
                                                    "取不到訂單資訊",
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
                                    }).execute(params);
                                    // Stops scanning the remaining parameters once the status
                                    // request has started.
                                    return;
                                }
                                else
                                {
                                    // Any status other than success shows this dialog, and each of
                                    // its buttons leaves the screen.
                                    DialogUtil.showBaseDialog(mGPaymentActivity,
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
     * A non-cancelable alert whose only button dismisses it; the login-failure path uses it to
     * show the server response.
     */
    private void showErrorAlertDialog(String message)
    {
        new AlertDialog.Builder(mGPaymentActivity)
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

        // runOnUiThread keeps the WebView call on the UI thread, running at once if already there.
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
