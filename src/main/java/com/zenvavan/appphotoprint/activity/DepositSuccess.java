/*
 * Hosts the screen shown after an online deposit succeeds: it inflates the layout, finds its
 * views, and hands them to a DepositSuccessPresenter that fills them in. The activity keeps only
 * view references and exposes them through getters and setters, so the presenter reads and changes
 * the screen through this class. The presenter is created after initView, so every looked-up view
 * is already stored when its init runs. Both the back key and the layout click handler route to
 * the presenter's onOrderSuccessClick, so what leaving the screen does is decided there.
 */
package com.zenvavan.appphotoprint.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.presenter.DepositSuccessPresenter;
import com.zenvavan.appphotoprint.util.SystemBarUtil;

public class DepositSuccess extends AppCompatActivity {
    /**
     * Assigned in onCreate; onKeyDown and onOrderSuccessClick dereference it, so both rely on
     * onCreate having run first.
     */
    private DepositSuccessPresenter mDepositSuccessPresenter = null;

    private LinearLayout llATMAccountView = null;
    private LinearLayout llPaynote = null;
    private TextView textOrderSuccessTitle = null;
    private TextView textOrderSuccessInfo = null;
    private TextView textOrderInfo = null;
    private TextView textInvoiceInfo = null;
    private TextView textATMAccountInfo = null;
    private TextView textThankMessage = null;
    private Button btnToQueryOrder = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_deposit_success);
        SystemBarUtil.applySystemBarPadding(this);

        initView();

        // Built only after initView, so the getters the presenter uses already return the views
        // found in the layout rather than their initial null.
        mDepositSuccessPresenter = new DepositSuccessPresenter(this);
        mDepositSuccessPresenter.init();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means only the initial press of a held back key reaches the
        // presenter, not the auto-repeat events. Returning true consumes the event, so the default
        // back handling does not also run.
        if((keyCode ==  KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            mDepositSuccessPresenter.onOrderSuccessClick();
            return true;
        }
        else{
            // Every other key, and repeated back events, get the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }


    //=====================
//* Function Method
//=====================
    private void initView()
    {
        // findViewById returns null for an id missing from online_deposit_success, and the
        // presenter would then receive that null from the matching getter.
        llATMAccountView = (LinearLayout) findViewById(R.id.ll_atm_account_view);

        textOrderSuccessTitle = (TextView) findViewById(R.id.text_order_success_title);
        textOrderSuccessInfo = (TextView) findViewById(R.id.text_order_success_info);
        textOrderInfo = (TextView) findViewById(R.id.text_order_info);
        textInvoiceInfo = (TextView) findViewById(R.id.text_invoice_info);
        textATMAccountInfo = (TextView) findViewById(R.id.text_atm_account_info);
        textThankMessage = (TextView) findViewById(R.id.text_thank_message);

        llPaynote = (LinearLayout) findViewById(R.id.ll_paynote);
    }

    //=====================
//* Listener Method
//=====================
    public void onOrderSuccessClick(View view){
        // Public and taking a View, which is the form Android needs for a handler named in a
        // layout's android:onClick. It does the same as the back key.
        mDepositSuccessPresenter.onOrderSuccessClick();
    }

    //=====================
//****else****
//=====================
    public LinearLayout getLlATMAccountView() {
        return llATMAccountView;
    }
    public LinearLayout getLlPaynote() {
        return llPaynote;
    }
    public TextView getTextATMAccountInfo() {
        return textATMAccountInfo;
    }
    public TextView getTextInvoiceInfo() {
        return textInvoiceInfo;
    }
    public TextView getTextOrderInfo() {
        return textOrderInfo;
    }
    public TextView getTextOrderSuccessInfo() {
        return textOrderSuccessInfo;
    }
    public TextView getTextOrderSuccessTitle() {
        return textOrderSuccessTitle;
    }
    public TextView getTextThankMessage() {
        return textThankMessage;
    }

    /**
     * The setters only replace the stored reference; they do not add the view to the layout or
     * remove the old one.
     */
    public void setLlATMAccountView(LinearLayout llATMAccountView) {
        this.llATMAccountView = llATMAccountView;
    }
    public void setTextATMAccountInfo(TextView textATMAccountInfo) {
        this.textATMAccountInfo = textATMAccountInfo;
    }
    public void setTextInvoiceInfo(TextView textInvoiceInfo) {
        this.textInvoiceInfo = textInvoiceInfo;
    }
    public void setTextOrderInfo(TextView textOrderInfo) {
        this.textOrderInfo = textOrderInfo;
    }
    public void setTextOrderSuccessInfo(TextView textOrderSuccessInfo) {
        this.textOrderSuccessInfo = textOrderSuccessInfo;
    }
    public void setTextOrderSuccessTitle(TextView textOrderSuccessTitle) {
        this.textOrderSuccessTitle = textOrderSuccessTitle;
    }
    public void setTextThankMessage(TextView textThankMessage) {
        this.textThankMessage = textThankMessage;
    }

}
