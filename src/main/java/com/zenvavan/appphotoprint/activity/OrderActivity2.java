/*
 * Runs the order form: onCreate keeps the screen on, inflates the layout, binds views and builds
 * an upload-progress dialog in initView, then creates the presenter and passes it the "price" and
 * "tax_price" int extras. Text changes in the delivery name, phone, email and address fields and
 * in the invoice address field all go to one presenter method, together with the EditText that
 * changed. Clicks on next, on the upload stop button and on the invoice-address row are forwarded
 * to the presenter. The presenter reads and changes the form through the getters. onActivityResult
 * sends payment results either to the main page or to the success screen, depending on the request
 * and result codes.
 */
package com.zenvavan.appphotoprint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.config.AllpayConfig;
import com.zenvavan.appphotoprint.presenter.OrderPresenter2;
import com.zenvavan.appphotoprint.util.SystemBarUtil;
import com.google.android.gms.maps.GoogleMap;

public class OrderActivity2 extends FragmentActivity {

	/**
	 * Null until onCreate. Listeners and callbacks read it when they fire, so they rely on
	 * onCreate having completed.
	 */
	private OrderPresenter2 mOrderPresenter = null;
	
	private EditText editDeliverName = null;
	private EditText editDeliverPhone = null;
	private EditText editDeliverEmail = null;
	private Spinner spinnerPaymenttype = null;
	
	private Spinner spinnerDelivertype = null;
	
	private View llDeliver1View = null;
	private Spinner spinnerPlace = null;
	
	private View llDeliver2View = null;
	private Spinner spinnerDeliverCity = null;
	private Spinner spinnerDeliverArea = null;
	private EditText editDeliverAddr = null;
	
	private View viewInvoiceView = null;
	private TextView textInvoiceText = null;
	private Spinner spinnerInvoice = null;
	private View llInvoiceTitleView = null;
	private EditText editInvoiceTitle = null;
	private EditText editInvoiceBusinessNo = null;
	private Spinner spinnerInvoiceCounty = null;
	private Spinner spinnerInvoiceArea = null;
	private EditText editInvoiceAddr = null;

	/**
	 * Clickable row whose click goes to onLlInvoiceAddrSomeDeliverAddrClick. The ImageView beside
	 * it is exposed for the presenter through its getter.
	 */
	private View llInoviceAddrSomeDeliverAddr = null;
	private ImageView ivInoviceAddrSomeDeliverAddr = null;
	private View llInvoiceAddrInput = null;
	
	private TextView textProductPrice = null;
	private TextView textShippingfee = null;
	private TextView textTotalPrice = null;
	private Button btnNext = null;

	/**
	 * Upload dialog and its widgets, built once in initView but not shown there. Callers show and
	 * update it through the getters.
	 */
	private Dialog dialogUploadFile = null;
	private NumberProgressBar progressUploadFile = null;
	private TextView textUploadInfo = null;
	private ProgressBar progressUpload = null;
	private Button btnUploadStop = null;

	/**
	 * Not set by this class. It stays null until setmMap is called, and getmMap returns whatever
	 * was set last.
	 */
	private GoogleMap mMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.order_view);
		SystemBarUtil.applySystemBarPadding(this);

		initView();
		mOrderPresenter = new OrderPresenter2(this);
		// Each amount falls back to 99999 when its extra is absent. For example, an intent
		// carrying only price=300 calls init(300, 99999).
		mOrderPresenter.init(getIntent().getIntExtra("price", 99999), getIntent().getIntExtra("tax_price", 99999));			
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("debug", "onStop");
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes the first back press and lets the presenter choose the navigation, so the
		// activity is not finished automatically. Repeated key events from a held key are passed
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			mOrderPresenter.onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Logs every result before any branch runs, including results for request codes this
		// method ignores.
		Log.d("debug", "requestCode="+requestCode+" , resultCode="+resultCode);	
        // Result codes 6001 and 6003 under AllpayConfig.REQUEST_CODE both return to the main page.
        // Other result codes for that request fall through with no action here.
        if(requestCode == AllpayConfig.REQUEST_CODE){  
                if (resultCode == 6001) {  
                        Log.d("debug", "EXTRA_PAYMENT is NULL ");  
                        //給用戶看的畫面  
						mOrderPresenter.toMainActivityPage();
                }else if (resultCode == 6003) {  
                        Log.d("debug", "The user canceled."); 
                        //給用戶看的畫面  
						mOrderPresenter.toMainActivityPage();
                }
        }  
		// This is a separate if, not an else-if, so a request code equal to both constants would
		// run both branches. For PAYMENT the result code is not checked at all.
		if(requestCode == ActivityRequestCode.PAYMENT){
			mOrderPresenter.gotoSuccessActivity();			
		}
	}

	private void initView() {

		// Builds the dialog with the selectorDialog style and no title bar. The title feature must
		// be requested before setContentView.
		dialogUploadFile = new Dialog(OrderActivity2.this, R.style.selectorDialog);
		dialogUploadFile.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(OrderActivity2.this);
		// Inflating with a null parent means the root's layout_ attributes are not applied until
		// the dialog sets the view as its content.
		View llDialogView = inflater.inflate(R.layout.alert_upload_file, null);
		progressUploadFile = (NumberProgressBar) llDialogView.findViewById(R.id.progress_upload_file);
		textUploadInfo = (TextView) llDialogView.findViewById(R.id.text_upload_info);
		progressUpload = (ProgressBar) llDialogView.findViewById(R.id.progress_upload);
		btnUploadStop = (Button) llDialogView.findViewById(R.id.btn_upload_stop);
		// The stop button only forwards the click. Any cancelling or hiding of the upload is left
		// to the presenter.
		btnUploadStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOrderPresenter.onBtnUploadStopClick();
			}
		});
		dialogUploadFile.setContentView(llDialogView);
		// A tap outside the dialog does not dismiss it. The back key still can, because
		// cancelability is left at its default.
		dialogUploadFile.setCanceledOnTouchOutside(false);
		
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mOrderPresenter.onNextBtnClick();
			}
		});

		editDeliverName = (EditText) findViewById(R.id.edit_deliver_name);
		// Only afterTextChanged does work. It passes the EditText itself so that one presenter
		// method can tell the fields apart by identity. It also fires for text set from code, such
		// as presenter prefills.
		editDeliverName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				mOrderPresenter.onEditTextTextChange(editDeliverName,s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		editDeliverPhone = (EditText) findViewById(R.id.edit_deliver_phone);
		editDeliverPhone.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				mOrderPresenter.onEditTextTextChange(editDeliverPhone,s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		editDeliverEmail = (EditText) findViewById(R.id.edit_deliver_email);
		editDeliverEmail.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				mOrderPresenter.onEditTextTextChange(editDeliverEmail,s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Both spinners are only bound here, with no selection listeners. The presenter receives
		// them through their getters.
		spinnerPaymenttype = (Spinner) findViewById(R.id.spinner_paymenttype);
		spinnerDelivertype = (Spinner) findViewById(R.id.spinner_delivertype);

		// The first delivery panel holds a single place spinner. The second, bound just below,
		// holds city, area and a free-text address.
		llDeliver1View = findViewById(R.id.ll_deliver1_view);
		spinnerPlace = (Spinner) findViewById(R.id.spinner_place);
		
		llDeliver2View = findViewById(R.id.ll_deliver2_view);
		spinnerDeliverCity = (Spinner) findViewById(R.id.spinner_deliver_city);
		spinnerDeliverArea = (Spinner) findViewById(R.id.spinner_deliver_area);
		editDeliverAddr = (EditText) findViewById(R.id.edit_deliver_addr);
		editDeliverAddr.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				mOrderPresenter.onEditTextTextChange(editDeliverAddr,s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		
		viewInvoiceView = findViewById(R.id.view_invoice_view);
		spinnerInvoice = (Spinner) findViewById(R.id.spinner_invoice);
		llInvoiceTitleView = findViewById(R.id.ll_invoice_title_view);
		editInvoiceTitle = (EditText) findViewById(R.id.edit_invoice_title);
		editInvoiceBusinessNo = (EditText) findViewById(R.id.edit_invoice_business_no);
		spinnerInvoiceCounty = (Spinner) findViewById(R.id.spinner_invoice_county);
		spinnerInvoiceArea = (Spinner) findViewById(R.id.spinner_invoice_area);
		editInvoiceAddr = (EditText) findViewById(R.id.edit_invoice_addr);
		// Same forwarding as the delivery fields, so invoice-address edits reach the same
		// presenter method with this EditText as the source.
		editInvoiceAddr.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				mOrderPresenter.onEditTextTextChange(editInvoiceAddr,s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		textInvoiceText = (TextView) findViewById(R.id.text_invoice_text);

		llInoviceAddrSomeDeliverAddr = findViewById(R.id.ll_inovice_addr_some_deliver_addr);
		// Clicking the whole row, not only its image, triggers the presenter handler.
		llInoviceAddrSomeDeliverAddr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mOrderPresenter.onLlInvoiceAddrSomeDeliverAddrClick();
			}
		});

		ivInoviceAddrSomeDeliverAddr = (ImageView) findViewById(R.id.iv_inovice_addr_some_deliver_addr);

		// Input block for the invoice address, exposed through getLlInvoiceAddrInput. This method
		// never changes its visibility.
		llInvoiceAddrInput = findViewById(R.id.ll_invoice_addr_input);

		textProductPrice = (TextView) findViewById(R.id.text_product_price);
		textShippingfee = (TextView) findViewById(R.id.text_shippingfee);
		textTotalPrice = (TextView) findViewById(R.id.text_total_price);
	}
	
	/**
	 * Has the View signature a layout onClick attribute requires, and does the same thing as the
	 * hardware back key in onKeyDown.
	 */
	public void onBackClick(View v) {
		mOrderPresenter.onBackClick();
	}
	
	/**
	 * Getters return the live views bound in initView, so the presenter's changes appear directly
	 * on screen. They return null before onCreate runs.
	 */
	public Button getBtnNext() {
		return btnNext;
	}

	public Button getBtnUploadStop() {
		return btnUploadStop;
	}

	public Dialog getDialogUploadFile() {
		return dialogUploadFile;
	}

	public EditText getEditDeliverAddr() {
		return editDeliverAddr;
	}

	public EditText getEditDeliverEmail() {
		return editDeliverEmail;
	}

	public EditText getEditDeliverName() {
		return editDeliverName;
	}

	public EditText getEditDeliverPhone() {
		return editDeliverPhone;
	}

	public EditText getEditInvoiceAddr() {
		return editInvoiceAddr;
	}

	public EditText getEditInvoiceBusinessNo() {
		return editInvoiceBusinessNo;
	}

	public EditText getEditInvoiceTitle() {
		return editInvoiceTitle;
	}

	public ImageView getIvInoviceAddrSomeDeliverAddr() {
		return ivInoviceAddrSomeDeliverAddr;
	}

	public View getLlDeliver1View() {
		return llDeliver1View;
	}

	public View getLlDeliver2View() {
		return llDeliver2View;
	}

	public View getLlInoviceAddrSomeDeliverAddr() {
		return llInoviceAddrSomeDeliverAddr;
	}

	public View getLlInvoiceAddrInput() {
		return llInvoiceAddrInput;
	}

	public View getLlInvoiceTitleView() {
		return llInvoiceTitleView;
	}

	public ProgressBar getProgressUpload() {
		return progressUpload;
	}

	public NumberProgressBar getProgressUploadFile() {
		return progressUploadFile;
	}

	public Spinner getSpinnerDeliverArea() {
		return spinnerDeliverArea;
	}

	public Spinner getSpinnerDeliverCity() {
		return spinnerDeliverCity;
	}

	public Spinner getSpinnerDelivertype() {
		return spinnerDelivertype;
	}

	public Spinner getSpinnerInvoice() {
		return spinnerInvoice;
	}

	public Spinner getSpinnerInvoiceArea() {
		return spinnerInvoiceArea;
	}

	public Spinner getSpinnerInvoiceCounty() {
		return spinnerInvoiceCounty;
	}

	public Spinner getSpinnerPaymenttype() {
		return spinnerPaymenttype;
	}

	public Spinner getSpinnerPlace() {
		return spinnerPlace;
	}

	public TextView getTextInvoiceText() {
		return textInvoiceText;
	}

	public TextView getTextProductPrice() {
		return textProductPrice;
	}

	public TextView getTextShippingfee() {
		return textShippingfee;
	}

	public TextView getTextTotalPrice() {
		return textTotalPrice;
	}

	public TextView getTextUploadInfo() {
		return textUploadInfo;
	}

	public View getViewInvoiceView() {
		return viewInvoiceView;
	}

	/**
	 * Returns null unless setmMap has been called, since the activity never assigns the map
	 * itself.
	 */
	public GoogleMap getmMap() {
		return mMap;
	}

	public void setmMap(GoogleMap mMap) {
		this.mMap = mMap;
	}
}
