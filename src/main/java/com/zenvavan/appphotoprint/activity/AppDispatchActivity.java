package com.zenvavan.appphotoprint.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.GetLinepayPaymentTaskComplete;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.thread.LinePayReceiveTask;

/**
 * Takes LINE Pay's return link into the app. The link (the LINE Pay request's confirmUrl, to which
 * LINE Pay appends its query) is:
 *   appphotoprint.linepay://dispatch?transactionId=<LINE Pay transaction id>&orderId=<order id>
 * Its query goes as is to the confirm call (LinePayReceiveTask, WebConfig.LINEPAY_RECEIVE), whose
 * result goes to the presenter that GlobalVariableModel's routerType names.
 */
public class AppDispatchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_dispatch);

        new LinePayReceiveTask(this, new GetLinepayPaymentTaskComplete() {
            @Override
            public void onGetLinepaySuccess(String isSuccess) {
                dispatch(Boolean.parseBoolean(isSuccess));
            }

            @Override
            public void onGetLinepayFail(String errorMsg) {
                dispatch(false);
            }
        }, getIntent().getData().getEncodedQuery()).execute();
    }

    private void dispatch(boolean paid) {
        GlobalVariableModel globalVariableModel = (GlobalVariableModel) getApplicationContext();
        if (globalVariableModel.getRouterType().equals("orderRecord")) {
            if (paid) {
                globalVariableModel.getOrderRecordPresenter().paySuccess();
            } else {
                globalVariableModel.getOrderRecordPresenter().payFailed();
            }
        } else {
            globalVariableModel.getOrderPresenter().gotoSuccessActivity();
        }
        finish();
    }
}
