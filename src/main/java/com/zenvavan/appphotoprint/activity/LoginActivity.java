/*
 * Login screen offering account-and-password sign-in or Facebook login, with the decisions made by
 * a LoginPresenter. onCreate initialises the Facebook SDK before the layout is inflated, creates a
 * CallbackManager, wires the views' listeners to the presenter, and finally creates the presenter.
 * The presenter reads the input fields and progress bars through the getters and switches both
 * login buttons with enableBtn. Every activity result is first passed to the CallbackManager so
 * Facebook login results reach the registered callback. A successful registration result closes
 * this screen.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.presenter.LoginPresenter;
import com.zenvavan.appphotoprint.util.SystemBarUtil;

public class LoginActivity extends Activity
{
    private CallbackManager callbackManager;
    private LoginPresenter mLoginPresenter = null;
    private EditText editAccount = null;
    private EditText editPassword = null;
    private TextView textRegister = null;
    private TextView textQueryPassword = null;
    private Button btnMemberSignIn = null;
    private LoginButton btnFbLogin = null;
    private ProgressBar pbLoadview = null;
    private ProgressBar pbFbLoadview = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the SDK is ready when the layout's Facebook LoginButton
        // is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login_view);
        SystemBarUtil.applySystemBarPadding(this);

        // The same manager is used by registerCallback in initView and by onActivityResult; both
        // must use this one instance.
        callbackManager = CallbackManager.Factory.create();

        initView();

        // Created after initView; the listeners set there read this field only when they fire, by
        // which time it is assigned.
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwarding the result here is what delivers the Facebook login outcome to the callback
        // registered on btnFbLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if(data != null && data.getExtras() != null)
        {
            Log.v("Test Intent", data.getExtras().keySet().toString());
        }
        Log.d("debug", "onActivityResult requestCode" + requestCode + "\n resultCode=" + resultCode);

        // Closes this screen only for the registration request code returning RESULT_OK. Other
        // results, including Facebook ones, leave it open.
        if(requestCode == ActivityRequestCode.MEMBER_REGISTER_SUCCESS_REQUEST_CODE && resultCode == RESULT_OK)
        {
            finish();
        }
    }


    //=====================
//* Function Method
//=====================
    private void initView()
    {
        editAccount = (EditText) findViewById(R.id.edit_account);
        editPassword = (EditText) findViewById(R.id.edit_password);
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                // The keyboard Done action on the password field submits the same as the sign-in
                // button. Returning false leaves the event unconsumed, so the default editor
                // handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE)
                {
                    mLoginPresenter.onLoginClick();
                }
                return false;
            }
        });
        textRegister = (TextView) findViewById(R.id.text_register);
        textRegister.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mLoginPresenter.onRegisterClick();
            }
        });
        textQueryPassword = (TextView) findViewById(R.id.text_query_password);
        textQueryPassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mLoginPresenter.onQueryPwdClick();
            }
        });
        btnMemberSignIn = (Button) findViewById(R.id.btn_member_sign_in);
        btnMemberSignIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mLoginPresenter.onLoginClick();
            }
        });
        pbLoadview = (ProgressBar) findViewById(R.id.pb_loadview);
        pbFbLoadview = (ProgressBar) findViewById(R.id.pb_fb_loadview);

        btnFbLogin = (LoginButton) findViewById(R.id.login_button);
        // Asks Facebook only for the email permission.
        btnFbLogin.setPermissions("email");
        btnFbLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                // On Facebook success the Facebook progress bar is shown, and only the
                // access-token string is passed, with null account and password.
                getPbFbLoadview().setVisibility(View.VISIBLE);
                mLoginPresenter.onLogin(null, null, loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel()
            {
                // Cancelling is only logged; no progress bar is shown and no login starts.
                Log.d("debug", "fb login onCancel");
            }

            @Override
            public void onError(FacebookException error)
            {
                Log.d("debug", "FacebookException: " + error.getMessage());
                // A Facebook error is shown to the user as a short toast.
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Switches the member sign-in and Facebook buttons together. The register and query-password
     * links and the password Done action are not affected.
     */
    public void enableBtn(boolean enable)
    {
        btnMemberSignIn.setEnabled(enable);
        btnFbLogin.setEnabled(enable);
    }

    //=====================
//* Listener Method
//=====================
    public void onLoginBack(View view)
    {
        // Public and taking a View, the form needed for a handler named in a layout's
        // android:onClick.
        mLoginPresenter.onLoginBackClick();
    }


    //=====================
//*****else*****
//=====================
    public EditText getEditAccount()
    {
        // Getters let the presenter read the typed input and toggle the progress bars without
        // holding its own view references.
        return editAccount;
    }
    public EditText getEditPassword()
    {
        return editPassword;
    }
    public ProgressBar getPbFbLoadview()
    {
        return pbFbLoadview;
    }
    public ProgressBar getPbLoadview()
    {
        return pbLoadview;
    }




}
