/*
 * Runs the member registration screen, with the activity owning every widget and this presenter
 * reading and writing them through its getters. init fills the terms text with two clickable links
 * and loads a captcha image in the background. A send click checks the form fields in a fixed
 * order and submits the registration, and if that succeeds it logs in with the account and
 * password handed back. The send button stays disabled and the progress view visible until a
 * failure or login callback restores them. A successful login shows a dialog whose button returns
 * RESULT_OK and closes the activity.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvavan.appphotoprint.activity.MemberRegister;
import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.callback.SendRegisterTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.model.MemberRegisterModel;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;
import com.zenvavan.appphotoprint.thread.SendRegisterAsyncTask;
import com.zenvavan.appphotoprint.util.NetworkHelper;

public class MemberRegisterPresenter {

    private MemberRegister mMemberRegister;
    private MemberRegisterModel mMemberRegisterModel = null;

    public MemberRegisterPresenter(MemberRegister mMemberRegister) {
        this.mMemberRegister = mMemberRegister;
        mMemberRegisterModel = new MemberRegisterModel();
    }

    public void init() {
        // Anchors without an href give no link span, so only the two terms segments, pointing at
        // the WebConfig provision URLs, become tappable.
        mMemberRegister.getTextProvision().setText(Html.fromHtml("<a >我已經閱讀過</a><a href=\"" + WebConfig.URL_PROVISION1 + "\">會員條款</a><a >與</a><a href=\"" + WebConfig.URL_PROVISION2 + "\">隱私權條款</a><a >，並同意加入會員。</a>"));
        mMemberRegister.getTextProvision().setMovementMethod(LinkMovementMethod.getInstance()); //讓文字可點選

        // The first captcha loads at once so the image is there before the user types, and the
        // same method serves as the tap handler that fetches a new one.
        onCaptchaViewClick();
    }

    public void onBackClick() {
        mMemberRegister.finish();
    }

    public void onCaptchaViewClick() {
        // A new task is built on every call because an AsyncTask instance can be executed only
        // once.
        GetCaptchaViewAsyncTask getCaptchaViewAsyncTask = new MemberRegisterPresenter.GetCaptchaViewAsyncTask(mMemberRegister, WebConfig.URL_CAPTCHA_URL, mMemberRegister.getIvCaptchaView());
        getCaptchaViewAsyncTask.execute();
    }

    public void onBtnSendRegisterClick() {
        // Each value is trimmed before checking, so "  abc123 " becomes "abc123", counts as 6
        // characters and passes the username check.
        String username = mMemberRegister.getEditUsername().getText().toString().trim();
        String password = mMemberRegister.getEditPassword().getText().toString().trim();
        String confirmPassword = mMemberRegister.getEditConfirmPassword().getText().toString().trim();
        String cellphone = mMemberRegister.getEditCellphone().getText().toString().trim();
        String email = mMemberRegister.getEditEmail().getText().toString().trim();
        String validation_code = mMemberRegister.getEditValidation_code().getText().toString().trim();
        boolean subscribe = mMemberRegister.getCheckboxSubscribe().isChecked();
        boolean agreePolicy = mMemberRegister.getCheckboxAgreePolicy().isChecked();
        // Username and password are checked by length only, 6 to 12 inclusive; "abc12" has 5
        // characters and falls through to the username toast in the outer else.
        if(username.length() >= 6 && username.length() <= 12) {
            if(password.length() >= 6 && password.length() <= 12) {
                // The remaining checks run in order and the first failure shows its toast and
                // returns, so a click gives at most one message and sends nothing.
                if(confirmPassword.isEmpty()) {
                    showToast("請輸入確認密碼");
                    return;
                }else if(!password.equals(confirmPassword)) {
                    showToast("密碼與確認密碼不相同");
                    return;
                }else if(cellphone.isEmpty()) {
                    showToast("請輸入行動電話");
                    return;
                }else if(email.isEmpty()) {
                    showToast("請輸入電子郵件");
                    return;
                }else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showToast("E-mail格式不正確");
                    return;
                }else if(validation_code.isEmpty()) {
                    showToast("請輸入驗證碼");
                    return;
                }else if(validation_code.length() != 4) {
                    showToast("請輸入4位數驗證碼");
                    return;
                }else if(!agreePolicy) {
                    showToast("你必須同意 會員條款 與 隱私權條款");
                    return;
                }

                // The button is disabled before the task starts so repeated taps cannot send a
                // second registration while the first is in flight.
                mMemberRegister.enableBtn(false);
                mMemberRegister.getPbLoadview().setVisibility(View.VISIBLE);

                // The callbacks run after the task finishes; both failure paths restore the button
                // and progress view and show the server's reason.
                SendRegisterAsyncTask sendRegisterAsyncTask = new SendRegisterAsyncTask(mMemberRegister, new SendRegisterTaskComplete() {
                    @Override
                    public void onSendRegisterFail(String reason) {
                        mMemberRegister.enableBtn(true);
                        mMemberRegister.getPbLoadview().setVisibility(View.GONE);
                        showDialog(reason);
                    }

                    @Override
                    public void onRepeatAccount(String reason) {
                        mMemberRegister.enableBtn(true);
                        mMemberRegister.getPbLoadview().setVisibility(View.GONE);
                        showDialog(reason);
                    }

                    @Override
                    public void onSendRegisterSuccess(String account, String password) {
                        //註冊成功, 自動登入
                        LoginAsyncTask loginAsyncTask = new LoginAsyncTask(mMemberRegister, new LoginTaskComplete() {
                            @Override
                            public void onLoginSuccess(LoginBean loginBean) {
                                mMemberRegister.enableBtn(true);
                                mMemberRegister.getPbLoadview().setVisibility(View.GONE);

                                showSuccessDialog();
                            }

                            @Override
                            public void onLoginFail(String error) {
                                mMemberRegister.enableBtn(true);
                                mMemberRegister.getPbLoadview().setVisibility(View.GONE);
                                showDialog(error);
                            }
                        }, account, password, null);
                        loginAsyncTask.execute();
                    }
                }, username, password, confirmPassword, cellphone, email, validation_code, String.valueOf(subscribe), String.valueOf(agreePolicy));
                sendRegisterAsyncTask.execute();
            }else {
                showToast("密碼為6~12碼英數字");
                return;
            }
        }else {
            showToast("帳號為6~12碼英數字");
            return;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(mMemberRegister, msg, Toast.LENGTH_SHORT).show();
    }

    private void showDialog(String reason) {
        // The reason is shown as the title with no message, and because the dialog cannot be
        // cancelled the user must press the button, which only dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(mMemberRegister)
                .setTitle(reason)
                .setMessage(null)
                .setCancelable(false)
                .setPositiveButton("確定",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    private void showSuccessDialog() {
        // Cancelling is turned off so the only way out is the button, which makes sure the result
        // is set before the screen closes.
        AlertDialog dialog = new AlertDialog.Builder(mMemberRegister)
                .setTitle("恭喜您已成為晨光會員。")
                .setMessage(null)
                .setCancelable(false)
                .setPositiveButton("確定",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RESULT_OK is set before finish so the calling screen receives it when
                        // this activity closes.
                        mMemberRegister.setResult(Activity.RESULT_OK);
                        mMemberRegister.finish();
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * An inner, non-static task so it can be built from the presenter; it downloads the captcha
     * bitmap on a worker thread and sets it on the ImageView on the UI thread.
     */
    public class GetCaptchaViewAsyncTask extends AsyncTask<Void, Integer, Bitmap> {

        private Context mContext;
        private String mUrl;
        private ImageView captchaView;

        public GetCaptchaViewAsyncTask(Context context, String url, ImageView view) {
            mContext = context;
            mUrl = url;
            captchaView = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Any exception from the download is logged and turned into a null result instead of
            // crashing the worker thread.
            try {
                return NetworkHelper.getCaptchaView(mUrl); //取得驗證碼圖片並回傳
            }catch (Exception e) {
                Log.e("error", "GetCaptchaViewAsyncTask ERROR, Exception:" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // On a null bitmap the previous image stays in place, and the user can tap the view to
            // try again.
            if(bitmap != null) {
                captchaView.setImageBitmap(bitmap);
            }
        }
    }
}
