/*
 * Shows the member registration form and hands every user action to a presenter. onCreate looks up
 * the form's fields, checkboxes, captcha image, submit button and progress bar, then creates and
 * initialises the presenter. The presenter reaches those views through the getters and can switch
 * the submit button with enableBtn. Captcha and submit clicks, the on-screen back handler and the
 * hardware back key all call presenter methods, so this class holds no form logic itself.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.presenter.MemberRegisterPresenter;
import com.zenvavan.appphotoprint.util.SystemBarUtil;

public class MemberRegister extends Activity {
    private MemberRegisterPresenter mMemberRegisterPresenter = null;
    private EditText editUsername = null;
    private EditText editPassword = null;
    private EditText editConfirmPassword = null;
    private EditText editCellphone = null;
    private EditText editEmail = null;
    private EditText editValidation_code = null;
    private CheckBox checkboxSubscribe = null;
    private CheckBox checkboxAgreePolicy = null;
    private ImageView ivCaptchaView = null;
    private TextView textProvision = null;
    private Button btnSendRegister = null;
    private ProgressBar pbLoadview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_register);
        SystemBarUtil.applySystemBarPadding(this);

        // The views are looked up before the presenter is created and initialised, so from then on
        // the getters return the form's views and not null.
        initView();
        // ui與邏輯分離
        mMemberRegisterPresenter = new MemberRegisterPresenter(this);
        mMemberRegisterPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled, and returning true stops the
        // default handling from finishing the activity, which leaves closing the screen to the
        // presenter.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            mMemberRegisterPresenter.onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        editUsername = (EditText) findViewById(R.id.edit_username);
        editPassword = (EditText) findViewById(R.id.edit_password);
        editConfirmPassword = (EditText) findViewById(R.id.edit_confirm_password);
        editCellphone = (EditText) findViewById(R.id.edit_cellphone);
        editEmail = (EditText) findViewById(R.id.edit_email);
        editValidation_code = (EditText) findViewById(R.id.edit_validation_code);
        checkboxSubscribe = (CheckBox) findViewById(R.id.checkbox_subscribe);
        checkboxAgreePolicy = (CheckBox) findViewById(R.id.checkbox_agree_policy);
        textProvision = (TextView) findViewById(R.id.text_provision);
        ivCaptchaView = (ImageView) findViewById(R.id.iv_captcha_view);
        // Clicks on the captcha image go to the presenter rather than being handled here.
        ivCaptchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberRegisterPresenter.onCaptchaViewClick();
            }
        });
        btnSendRegister = (Button) findViewById(R.id.btn_send_register);
        btnSendRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberRegisterPresenter.onBtnSendRegisterClick();
            }
        });
        // The progress bar is not wired to anything here and is reached only through
        // getPbLoadview.
        pbLoadview = (ProgressBar) findViewById(R.id.pb_loadview);
    }

    // 返回按鈕事件
    public void onBack(View view) {
        // Calls the same presenter method as the hardware back key, so both ways of leaving behave
        // alike.
        mMemberRegisterPresenter.onBackClick();
    }

    // 傳送建立帳號要求按鈕
    public void enableBtn(boolean flag) {
        // Lets the presenter turn the submit button off and on again, for example while a request
        // is running.
        btnSendRegister.setEnabled(flag);
    }

    /**
     * These getters expose the form's views, which are assigned once in initView and are null
     * before onCreate runs.
     */
    public CheckBox getCheckboxAgreePolicy() {
        return checkboxAgreePolicy;
    }

    public CheckBox getCheckboxSubscribe() {
        return checkboxSubscribe;
    }

    public EditText getEditCellphone() {
        return editCellphone;
    }

    public EditText getEditConfirmPassword() {
        return editConfirmPassword;
    }

    public EditText getEditEmail() {
        return editEmail;
    }

    public EditText getEditPassword() {
        return editPassword;
    }

    public EditText getEditUsername() {
        return editUsername;
    }

    public EditText getEditValidation_code() {
        return editValidation_code;
    }

    public ImageView getIvCaptchaView() {
        return ivCaptchaView;
    }

    public ProgressBar getPbLoadview() {
        return pbLoadview;
    }

    public TextView getTextProvision() {
        return textProvision;
    }
}
