/*
 * Runs the online deposit screen: onCreate keeps the screen on, inflates the layout, pads it for
 * the system bars, binds every view in initView and only then creates the presenter and calls
 * init. After that the presenter drives the screen. The activity forwards the back key, the back
 * button, the next button and the payment result to the presenter. The presenter and other callers
 * read and change the screen through the public getters and the two visibility helpers. Every view
 * field stays null until initView has run.
 */
package com.zenvavan.appphotoprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.config.AllpayConfig;
import com.zenvavan.appphotoprint.presenter.OnlineDepositPresenter;
import com.zenvavan.appphotoprint.util.SystemBarUtil;

public class OnlineDepositActivity extends FragmentActivity {

	/**
	 * Stays null until onCreate assigns it, so every forwarding path below assumes onCreate has
	 * finished. The listeners read the field when an event fires, not when they are registered.
	 */
	private OnlineDepositPresenter mOnlineDepositPresenter = null;
	
	private View viewMemberContent = null;
	private View llMemberInfoView = null;
	/**
	 * Loading overlay that showViewLoading reveals and hideAllView hides together with the main
	 * content.
	 */
	private View viewLoading = null;
	
	private TextView textMemberId = null;
	private TextView textMemberType = null;
	private TextView textMemberAmount = null;
	private TextView textPaymentDate = null;
	private TextView editTotalPayment = null;
	private LinearLayout llMemberAmount = null;
	private EditText editCreditCardNotes = null;
	private Button btnNext;
	private Button btnOrderCancel;
	private View llInvoiceTitleView;
	private View llInvoiceDefaultAddress;
	private TextView textInvoiceDefaultAddress;
	private View llInvoiceAddrInfo;
	private EditText editInvoiceTitle = null;
	private EditText editInvoiceBusinessNo = null;
	private EditText editInvoiceName = null;
	private EditText editInvoicePhone = null;
	private EditText editInvoiceEmail = null;
	private View rlOnlineDepositView = null;
	private View viewInvoiceView;
	private TextView textAmountReminder = null;
	private LinearLayout llAmountReminder = null;
	
	private Spinner spinnerInvoice = null;
	private TextView textInvoiceType;
	private TextView textInvoiceText;
	private View viewInvoiceAddressView;
	private Spinner spinnerInvoiceCounty;
	private Spinner spinnerInvoiceArea;
	private EditText editInvoiceAddr;
	private TextView textInvoiceAdress;
	private Spinner spinnerInvoiceAddressSelection = null;
	private Button btnToPay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is visible, so the screen does not
		// sleep while a deposit is being filled in.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.online_deposit_view);
        SystemBarUtil.applySystemBarPadding(this);

		// initView must come before the presenter is built and initialised, so that the getters
		// already return bound views when init runs.
		initView();
		mOnlineDepositPresenter = new OnlineDepositPresenter(this);
		mOnlineDepositPresenter.init();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Checking for a repeat count of zero makes a held-down back key act once, not on every
		// auto-repeat. Returning true consumes the key, so the default finish does not happen and
		// the presenter decides where to go.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			mOnlineDepositPresenter.onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes a View so that it matches the signature a layout onClick attribute needs, and it does
	 * the same thing as the hardware back key.
	 */
	public void onBackClick(View v) {
		mOnlineDepositPresenter.onBackClick();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Only results for AllpayConfig.REQUEST_CODE are handled. Result codes 6001 and 6003 both
        // lead to the main page, and any other result code leaves this screen showing.
        if(requestCode == AllpayConfig.REQUEST_CODE){  
                if (resultCode == 6001) {  
                        Log.d("debug", "EXTRA_PAYMENT is NULL ");  
                        //給用戶看的畫面  
						mOnlineDepositPresenter.toMainActivityPage();
                }else if (resultCode == 6003) {  
                        Log.d("debug", "The user canceled."); 
                        //給用戶看的畫面  
						mOnlineDepositPresenter.toMainActivityPage();
                }
        }  
	}

	/**
	 * Binds fields to layout ids. findViewById returns null for an id the layout lacks, so a
	 * missing btn_next would throw at setOnClickListener below.
	 */
	private void initView() {
		//for loading =====================================================================================
		viewLoading = findViewById(R.id.view_loading);

		//for payment info =====================================================================================
		viewMemberContent = findViewById(R.id.view_member_content);
		llMemberInfoView = findViewById(R.id.ll_member_info_view);
		textMemberId = (TextView) findViewById(R.id.text_member_id);
		textMemberType = (TextView) findViewById(R.id.text_member_type);
		textMemberAmount = (TextView) findViewById(R.id.text_member_amount);
		textPaymentDate = (TextView) findViewById(R.id.text_payment_date);
		editTotalPayment = (TextView) findViewById(R.id.edit_total_payment);
		editCreditCardNotes = (EditText) findViewById(R.id.edit_credit_card_notes);
		llMemberAmount = (LinearLayout) findViewById(R.id.ll_member_amount);

		textAmountReminder = (TextView) findViewById(R.id.text_amount_reminder);
		llAmountReminder = (LinearLayout) findViewById(R.id.view_amount_reminder);

		//for invoice view =====================================================================================
		viewInvoiceView = findViewById(R.id.view_invoice_view);
		viewInvoiceAddressView = findViewById(R.id.view_invoice_address_view);

		spinnerInvoice = (Spinner) findViewById(R.id.spinner_invoice);
		spinnerInvoiceAddressSelection = (Spinner) findViewById(R.id.spinner_invoice_address_selection);

        llInvoiceTitleView = findViewById(R.id.ll_invoice_title_view);
		spinnerInvoiceCounty = (Spinner) findViewById(R.id.spinner_invoice_county);
		spinnerInvoiceArea = (Spinner) findViewById(R.id.spinner_invoice_area);
		llInvoiceAddrInfo = (LinearLayout) findViewById(R.id.ll_invoice_addr_info);
		llInvoiceDefaultAddress = findViewById(R.id.ll_invoice_default_address);
		textInvoiceAdress = (TextView) findViewById(R.id.text_invoice_address_text);

		textInvoiceDefaultAddress = (TextView) findViewById(R.id.text_invoice_default_address_text);
		editInvoiceName = (EditText) findViewById(R.id.edit_invoice_name);
		editInvoicePhone = (EditText) findViewById(R.id.edit_invoice_phone);
		editInvoiceEmail = (EditText) findViewById(R.id.edit_invoice_email);

		btnNext = (Button) findViewById(R.id.btn_next);
		// The click is forwarded without any check. The presenter field is read at click time, and
		// by then onCreate has assigned it.
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mOnlineDepositPresenter.onNextBtnClick();
			}
		});

		// The cast requires rl_online_deposit_view to be a RelativeLayout in the layout, or a
		// ClassCastException is thrown here.
		rlOnlineDepositView = (RelativeLayout) findViewById(R.id.rl_online_deposit_view);

		// These casts likewise require the layout to declare the views as LinearLayout. They
		// assign to the same fields bound earlier in this method, so the later lookups are the
		// values kept.
		viewInvoiceView = (LinearLayout) findViewById(R.id.view_invoice_view);
		spinnerInvoice = (Spinner) findViewById(R.id.spinner_invoice);
		textInvoiceType = (TextView) findViewById(R.id.text_invoice_type);
		llInvoiceTitleView = (LinearLayout) findViewById(R.id.ll_invoice_title_view);
		editInvoiceTitle = (EditText) findViewById(R.id.edit_invoice_title);
		editInvoiceBusinessNo = (EditText) findViewById(R.id.edit_invoice_business_no);
		textInvoiceText = (TextView) findViewById(R.id.text_invoice_text);
		spinnerInvoiceCounty = (Spinner) findViewById(R.id.spinner_invoice_county);
		spinnerInvoiceArea = (Spinner) findViewById(R.id.spinner_invoice_area);
		editInvoiceAddr = (EditText) findViewById(R.id.edit_invoice_addr);

		btnToPay = (Button) findViewById(R.id.btn_to_pay);
		btnOrderCancel = (Button) findViewById(R.id.btn_order_cancel);
	}
	
	/**
	 * Hides both the loading overlay and the main content. To show only the loading overlay, call
	 * this first and then showViewLoading, which does not touch the content.
	 */
	public void hideAllView(){
		viewLoading.setVisibility(View.GONE);
		rlOnlineDepositView.setVisibility(View.GONE);
	}
	
	public void showViewLoading(){
		viewLoading.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each getter hands out the live view bound in initView, so a caller's changes appear on
	 * screen at once. Before onCreate they return null.
	 */
	public Button getBtnNext() {
		return btnNext;
	}

	public EditText getEditCreditCardNotes() {
		return editCreditCardNotes;
	}

	public EditText getEditInvoiceAddr() {
		return editInvoiceAddr;
	}

	public EditText getEditInvoiceBusinessNo() {
		return editInvoiceBusinessNo;
	}

	public EditText getEditInvoiceEmail() {
		return editInvoiceEmail;
	}

	public EditText getEditInvoiceName() {
		return editInvoiceName;
	}

	public EditText getEditInvoicePhone() {
		return editInvoicePhone;
	}

	public EditText getEditInvoiceTitle() {
		return editInvoiceTitle;
	}

	public TextView getEditTotalPayment() {
		return editTotalPayment;
	}

	public LinearLayout getLlAmountReminder() {
		return llAmountReminder;
	}

	public View getLlInvoiceAddrInfo() {
		return llInvoiceAddrInfo;
	}

	public View getLlInvoiceDefaultAddress() {
		return llInvoiceDefaultAddress;
	}

	public View getLlInvoiceTitleView() {
		return llInvoiceTitleView;
	}

	public LinearLayout getLlMemberAmount() {
		return llMemberAmount;
	}

	public View getRlOnlineDepositView() {
		return rlOnlineDepositView;
	}

	public Spinner getSpinnerInvoice() {
		return spinnerInvoice;
	}

	public Spinner getSpinnerInvoiceAddressSelection() {
		return spinnerInvoiceAddressSelection;
	}

	public Spinner getSpinnerInvoiceArea() {
		return spinnerInvoiceArea;
	}

	public Spinner getSpinnerInvoiceCounty() {
		return spinnerInvoiceCounty;
	}

	public TextView getTextAmountReminder() {
		return textAmountReminder;
	}

	public TextView getTextInvoiceAdress() {
		return textInvoiceAdress;
	}

	public TextView getTextInvoiceDefaultAddress() {
		return textInvoiceDefaultAddress;
	}

	public TextView getTextInvoiceText() {
		return textInvoiceText;
	}

	public TextView getTextMemberAmount() {
		return textMemberAmount;
	}

	public TextView getTextMemberId() {
		return textMemberId;
	}

	public TextView getTextMemberType() {
		return textMemberType;
	}

	public TextView getTextPaymentDate() {
		return textPaymentDate;
	}

	public View getViewInvoiceAddressView() {
		return viewInvoiceAddressView;
	}

	public View getViewInvoiceView() {
		return viewInvoiceView;
	}
}
