/*
 * Registers an account with two web calls on a background thread. It first asks the server whether
 * the user name is taken, and posts the full sign-up form only when the status is "0".
 * doInBackground returns either the raw sign-up response or the USERNAME_FALSE marker.
 * onPostExecute maps null, the marker, and the statuses "error" and "success" to the
 * SendRegisterTaskComplete callbacks.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.callback.SendRegisterTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import java.util.HashMap;
import java.util.Map;

public class SendRegisterAsyncTask extends AsyncTask<Void, Integer, String> {
    /**
     * Marker returned in place of a server response when the name check fails; onPostExecute tells
     * it apart from real responses with equals.
     */
    private static final String USERNAME_FALSE = "username_false";

    private Context mContext=null;
    private SendRegisterTaskComplete listener;
    private String userName;
    private String password;
    private String confirmPassword;
    private String phoneNumber;
    private String email;
    private String validationCode;
    private String isSubscribe;
    private String isAgreePolicy;


    public SendRegisterAsyncTask(Context _context,
                                 SendRegisterTaskComplete _listener,
                                 String userName,
                                 String password,
                                 String confirmPassword,
                                 String phoneNumber,
                                 String email,
                                 String validationCode,
                                 String isSubscribe,
                                 String isAgreePolicy){
        mContext = _context;
        listener = _listener;
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.validationCode = validationCode;
        this.isSubscribe = isSubscribe;
        this.isAgreePolicy = isAgreePolicy;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        //sign up
        Map<String, String> checkDupNamePostMap = new HashMap<>();
        checkDupNamePostMap.put("Username",userName);
        String checkDupName = NetworkHelper.getCheckDupName(WebConfig.URL_CHECK_DUP_NAME_URL, checkDupNamePostMap);
        Log.d("debug", "checkDupName: "+ checkDupName);
        // Any status other than "0" counts as a taken name, and the sign-up request is never sent.
        if(!JsonParserUtil.getTagData(checkDupName,"status").equals("0")){
            return USERNAME_FALSE;
        }else {
            Map<String, String> signUpPostMap = new HashMap<>();
            signUpPostMap.put("Username", userName);
            signUpPostMap.put("Password", password);
            signUpPostMap.put("ConfirmPassword", confirmPassword);
            signUpPostMap.put("CellPhoneNumber", phoneNumber);
            signUpPostMap.put("Email", email);
            signUpPostMap.put("ValidationCode", validationCode);
            signUpPostMap.put("IsSubscribe", isSubscribe);
            signUpPostMap.put("IsAgreePolicy", isAgreePolicy);
            // The response may be null, which onPostExecute reports as a generic failure.
            String signUp = NetworkHelper.getAjaxSignUp(WebConfig.URL_AJAX_SIGN_UP, signUpPostMap);
            Log.d("debug", "signUp: "+ signUp);
            return signUp;
        }
    }

    @Override
    protected void onPostExecute(String signUp) {
        super.onPostExecute(signUp);

        if( signUp==null ){
            listener.onSendRegisterFail( "送出失敗" );
        }else if(signUp.equals(USERNAME_FALSE)){
            listener.onRepeatAccount("您輸入的帳號已經有人申請過了");
        } else{
            try {
                String status = JsonParserUtil.getTagData(signUp,"status");
                // A status that is neither "error" nor "success" triggers no callback at all.
                if(status.equals("error")){
                    listener.onSendRegisterFail(JsonParserUtil.getTagData(signUp,"message"));
                }else if(status.equals("success")){
                    // The entered user name and password are passed back to the listener.
                    listener.onSendRegisterSuccess(userName,password);
                }
            }catch (Exception e){
                Log.d("error","sign json parser error: "+e.getMessage());
            }
        }
    }
}
