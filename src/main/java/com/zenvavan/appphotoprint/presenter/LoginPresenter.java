/*
 * Drives the login screen. onLoginClick hides the keyboard, checks that an account and password
 * were typed, shows the progress bar and hands off to onLogin, which runs a LoginAsyncTask in the
 * background. The task reports back through a LoginTaskComplete callback. Both outcomes re-enable
 * the buttons and hide both progress views, and success also sets RESULT_OK and finishes the
 * activity so the screen that started it for a result can react. Registration and password
 * recovery are launched as separate screens.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvavan.appphotoprint.activity.LoginActivity;
import com.zenvavan.appphotoprint.activity.MemberRegister;
import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.model.LoginModel;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;

public class LoginPresenter {
	private LoginActivity mLoginActivity = null;

	private LoginModel mLoginModel = null;

	public LoginPresenter(LoginActivity activity) {
		mLoginActivity = activity;
		mLoginModel = new LoginModel();
	}

	public void onLoginBackClick() {
		mLoginActivity.finish();
	}

    /**
	 * 按下登入按鈕
	 */
	public void onLoginClick() {
		View v = mLoginActivity.getCurrentFocus();
		// The window token comes from the focused view, so the keyboard is hidden only when some
		// view has focus.
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) mLoginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

		// Both fields are trimmed, so input made only of spaces counts as empty and stops here
		// with a toast.
		String userAccount = mLoginActivity.getEditAccount().getText().toString().trim();
		String userPassword = mLoginActivity.getEditPassword().getText().toString().trim();
		// 檢查是否有輸入相關帳號密碼
		if (userAccount == null || userAccount.isEmpty()) {
			Toast.makeText(mLoginActivity, "請輸入帳號", Toast.LENGTH_SHORT).show();
			return;
		}
		if (userPassword == null || userPassword.isEmpty()) {
			Toast.makeText(mLoginActivity, "請輸入密碼", Toast.LENGTH_SHORT).show();
			return;
		}
		// 顯示ProgressBar
		mLoginActivity.getPbLoadview().setVisibility(View.VISIBLE);

		// Passes null as the login option for the plain account-and-password path.
		onLogin(userAccount, userPassword, null);
	}

	/**
	 * 執行登入
	 */
	public void onLogin(String userAccount, String userPassword, String loginOption) {
		// The buttons stay disabled until one of the callbacks fires, so repeated taps cannot
		// start a second login task.
		mLoginActivity.enableBtn(false);
		LoginAsyncTask task = new LoginAsyncTask(mLoginActivity, new LoginTaskComplete(){
            @Override
            public void onLoginFail(String response){
                mLoginActivity.enableBtn(true);
                mLoginActivity.getPbLoadview().setVisibility(View.GONE);
                mLoginActivity.getPbFbLoadview().setVisibility(View.GONE);
                Toast.makeText(mLoginActivity, response, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onLoginSuccess(LoginBean loginBean){
                //determine if user can see price
                if(loginBean.isShowPrice()==false){
                    Toast.makeText(mLoginActivity, "您的帳號因權限關係無法顯示價格", Toast.LENGTH_SHORT).show();
                }

                mLoginActivity.enableBtn(true);
                mLoginActivity.getPbLoadview().setVisibility(View.GONE);
                mLoginActivity.getPbFbLoadview().setVisibility(View.GONE);
                mLoginActivity.setResult(Activity.RESULT_OK);
                mLoginActivity.finish();
            }
        }, userAccount, userPassword, loginOption);
		task.execute();

	}

	/** 按下註冊 */
	public void onRegisterClick() {
		Intent intent = new Intent();
		intent.setClass(mLoginActivity, MemberRegister.class);
		// The outcome comes back to LoginActivity's onActivityResult under this request code.
		mLoginActivity.startActivityForResult(intent, ActivityRequestCode.MEMBER_REGISTER_SUCCESS_REQUEST_CODE);
	}

    public void onQueryPwdClick(){
        // Opens the password-query page in whatever app handles a VIEW intent for that URI,
        // usually a browser.
        Uri uri = Uri.parse(WebConfig.URL_QUERY_PWD);
        Intent intent=new Intent(Intent.ACTION_VIEW, uri);
        mLoginActivity.startActivity(intent);
    }
}
