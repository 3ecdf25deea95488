/*
 * Drives the order checkout screen of OrderActivity2. It fills the contact fields from saved
 * preferences or the member database, builds the payment, delivery, pickup place, county/area and
 * invoice spinners, and keeps the price summary in step with the chosen payment and delivery keys.
 * When Next is pressed, onNextBtnClick checks the form and fills an OrderModel. A chain of async
 * tasks then runs in order: verification token, photo upload, order save (reported back through
 * the SaveOrderTackComplete methods), a fresh login, and finally goToOrderPage, which either opens
 * the success screen or starts an Allpay, LINE Pay or card payment. Spinner choices and typed text
 * are written to PreferencesUtil as they change so the next visit restores them, and init must run
 * before anything that reads the spinner adapters it installs.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrifen.tw.mobilesdk.CreateTrade;
import com.lanrifen.tw.mobilesdk.PAYMENTTYPE;
import com.lanrifen.tw.mobilesdk.PaymentActivity;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.FunBonPaymentActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.OrderActivity2;
import com.zenvavan.appphotoprint.activity.OrderSuccess;
import com.zenvavan.appphotoprint.adapter.SpinnerAdapter;
import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.bean.SpinnerBean;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.callback.GetAllpayOrderIdTaskComplete;
import com.zenvavan.appphotoprint.callback.GetLinepayPaymentTaskComplete;
import com.zenvavan.appphotoprint.callback.GetRequestVerificationTokenTaskComplete;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.callback.SaveOrderTackComplete;
import com.zenvavan.appphotoprint.callback.UploadHandlerTackComplete;
import com.zenvavan.appphotoprint.config.AllpayConfig;
import com.zenvavan.appphotoprint.config.ServerConfig;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.model.OrderModel;
import com.zenvavan.appphotoprint.thread.AddOrderAsyncTack;
import com.zenvavan.appphotoprint.thread.GetAllpayOrderIdAsyncTask;
import com.zenvavan.appphotoprint.thread.GetLinepayPaymentUrlTask;
import com.zenvavan.appphotoprint.thread.GetRequestVerificationTokenAsyncTask;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;
import com.zenvavan.appphotoprint.thread.UploadHandlerAsyncTack;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.MultipartUtil;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;
import com.zenvavan.appphotoprint.util.StringUtil;
import com.zenvavan.editorsdk.config.OrderConfig;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Implements SaveOrderTackComplete so that AddOrderAsyncTack, created in onSaveOrderStart with
 * this presenter as its listener, reports the save result directly to onSaveOrderSuccess or
 * onSaveOrderFail.
 */
public class OrderPresenter2 implements SaveOrderTackComplete {

	/**
	 * The screen this presenter drives; every view lookup, dialog and activity start goes through
	 * it.
	 */
	private OrderActivity2 mOrderActivity = null;
	/**
	 * Holds the prices passed to init plus everything onNextBtnClick collects, and is handed to
	 * the upload and save tasks, so those tasks see the values set just before
	 * showUploadAlertDialog.
	 */
	private OrderModel mOrderModel = null;

	/**
	 * Task references are kept so stopUploadFile can flag each stage to stop; they stay set after
	 * a run finishes and are replaced by the next run.
	 */
	private GetRequestVerificationTokenAsyncTask mGetRequestVerificationTokenAsyncTask = null;
	private UploadHandlerAsyncTack mUploadHandlerAsyncTack = null;
	private AddOrderAsyncTack mAddOrderAsyncTack = null;
	private GetLinepayPaymentUrlTask mGetLinepayPaymentUrlTask = null;
	/**
	 * Prepaid balance parsed in initMemberView, 0 when the database value is null or empty; it
	 * decides whether the prepaid option is offered and, in onNextBtnClick, whether that option
	 * may be used.
	 */
	private int storerAvailableAmount = 0;
	/**
	 * Read from the member record; when false, setTextTotalPrice shows dashes instead of amounts
	 * and the prepaid-only label omits the balance.
	 */
	private boolean isShowPrice = true;

	/**
	 * Extras for OrderSuccess stashed by the LINE Pay and online card branches of goToOrderPage,
	 * because those paths leave this screen first; gotoSuccessActivity reads it later.
	 */
	private Bundle _tmpSaveOrderBundle = null;

	/**
	 * Registers this instance on the application object, which must be a GlobalVariableModel for
	 * the cast to succeed, and records the router type as order on that shared object.
	 */
	public OrderPresenter2(OrderActivity2 activity) {
		mOrderActivity = activity;
		mOrderModel = new OrderModel();

		GlobalVariableModel globalVariables = (GlobalVariableModel) mOrderActivity.getApplicationContext();
		globalVariables.setOrderPresenter(this);
		globalVariables.setRouterType("order");
	}

	/**
	 * Stores the base price and tax, then builds the views in a fixed order. initMemberView must
	 * come before setTextTotalPrice because the price text reads the payment and delivery spinner
	 * adapters it installs. The price must be set first too, since initMemberView compares it with
	 * the prepaid balance and the 100 threshold for dedicated delivery.
	 */
	public void init(int price, int taxPrice) {
		mOrderModel.setPrice(price);
		mOrderModel.setTaxPrice(taxPrice);

		initMemberView();
		initPlace();
		initCityArea();
		initInvoiceCityArea();

		setTextTotalPrice();
	}

	/**
	 * Fills name, phone and email, preferring non-empty values saved in preferences over the
	 * member database, then chooses payment and delivery options from the profile type, pay type
	 * and susr6 flag. The database is closed before any view work, so the connection is held only
	 * for the reads.
	 */
	private void initMemberView() {
		DB db = new DB(mOrderActivity);
		db.open();

		String type = db.getMemberProfileType();
		String payType = db.getMemberPayType();

		String name = "";
		if (!PreferencesUtil.getOrderName(mOrderActivity).isEmpty()) {
			name = PreferencesUtil.getOrderName(mOrderActivity);
		} else {
			name = db.getMemberName();
		}
		String phone = "";
		if (!PreferencesUtil.getOrderPhone(mOrderActivity).isEmpty()) {
			phone = PreferencesUtil.getOrderPhone(mOrderActivity);
		} else {
			phone = db.getMemberCellPhone();
		}
		String email = "";
		if (!PreferencesUtil.getOrderEmail(mOrderActivity).isEmpty()) {
			email = PreferencesUtil.getOrderEmail(mOrderActivity);
		} else {
			email = db.getMemberEmail();
		}

		String memberStorerAvailableAmountStr = db.getMemberStorerAvailableAmount();
		String susr6 = db.getMemberDelveryTypeSusr6();
		isShowPrice = db.getMemberIsShowPrice();

		db.close();

		// A non-numeric balance string makes Integer.parseInt throw NumberFormatException, which
		// is not caught here.
		storerAvailableAmount = (memberStorerAvailableAmountStr != null && !memberStorerAvailableAmountStr.isEmpty()) ? Integer.parseInt(memberStorerAvailableAmountStr) : 0;

		// A value spelled null in any letter case is treated like a missing one, and the field is
		// left as it is.
		if (name != null && !name.toLowerCase().equals("null")) {
			mOrderActivity.getEditDeliverName().setText(name);
		}

		if (phone != null && !phone.toLowerCase().equals("null")) {
			mOrderActivity.getEditDeliverPhone().setText(phone);
		}

		if (email != null && !email.toLowerCase().equals("null")) {
			mOrderActivity.getEditDeliverEmail().setText(email);
		}

		mOrderActivity.getEditDeliverAddr().setText(PreferencesUtil.getOrderAddr(mOrderActivity));
		PreferencesUtil.getOrderInvoiceAddr(mOrderActivity);
		mOrderActivity.getEditInvoiceAddr().setText(PreferencesUtil.getOrderInvoiceAddr(mOrderActivity));

		ArrayList<SpinnerBean> paymentList = null;
		int paymentTypePosition = 0;
		ArrayList<SpinnerBean> deliverList = null;
		int deliverTypePosition = 0;

		paymentList = new ArrayList<SpinnerBean>();
		deliverList = new ArrayList<SpinnerBean>();
		// Self pickup with key 1 is always offered; dedicated delivery is the only option that can
		// be added below.
		deliverList.add(new SpinnerBean("1", "自取"));

        // Profile types 0 and 1 get store payment, transfer, card and LINE Pay, plus prepaid only
        // when the balance covers the whole price: a balance of 300 against a price of 500 hides
        // it, a balance of 500 shows it. Prepaid is inserted third, so the list order depends on
        // the balance, and position 0 stays selected.
        if (type.equals("0") || type.equals("1")) {
			paymentList.clear();
			paymentList.add(new SpinnerBean("3", "健豪門市付款"));
			paymentList.add(new SpinnerBean("5", "匯款轉帳"));

			if(storerAvailableAmount > 0 && storerAvailableAmount >= mOrderModel.getPrice()) {
				paymentList.add(new SpinnerBean("6", "預繳扣款"));
			}
			paymentList.add(new SpinnerBean("9", "線上刷卡"));
			paymentList.add(new SpinnerBean("10", "Line Pay"));
        } else if (type.equals("2") || type.equals("3")) {
        	if (payType.equals("0") || payType.equals("9")) {
        		paymentList.clear();
				paymentList.add(new SpinnerBean("3", "健豪門市付款"));
				paymentList.add(new SpinnerBean("5", "匯款轉帳"));
				paymentList.add(new SpinnerBean("9", "線上刷卡"));
				paymentList.add(new SpinnerBean("10", "Line Pay"));
				// Here prepaid is offered whenever any balance exists, even one below the price;
				// onNextBtnClick then stops such an order with a low-balance toast. With entries
				// 3, 5, 9, 10, 6 the prepaid row sits at index 4, which is why it becomes the
				// default selection.
				if (storerAvailableAmount > 0) {
					String txtRemain = "預繳扣款 (餘額: " + String.valueOf(storerAvailableAmount) + " 元)";
					paymentList.add(new SpinnerBean("6", txtRemain));
					paymentTypePosition = 4;
				}
        	} else {
        		// Only prepaid is available, and the balance appears in its label only when prices
        		// are shown to this member.
        		String txtRemain = "預繳扣款";
				if(isShowPrice){
					txtRemain = "預繳扣款 (餘額: " + String.valueOf(storerAvailableAmount) + " 元)";
				}
        		paymentList.clear();
    			paymentList.add(new SpinnerBean("6", txtRemain));
        	}

			// Dedicated delivery with key 3 is added only for types 2 and 3 when susr6 is 0 and
			// the base price is at least 100, and it becomes the default at index 1. At a price of
			// 99 only self pickup remains.
			if (susr6.equals("0") && (mOrderModel.getPrice() >= 100)) {
				deliverList.add(new SpinnerBean("3", "專車配送"));
				deliverTypePosition = 1;
			}
        }

        initSpinnerPaymentType(paymentList, paymentTypePosition);
		initSpinnerDeliverType(deliverList, deliverTypePosition);
	}

	/**
	 * Installs the payment adapter and default position. On each change the listener records the
	 * key in the model, recomputes the totals, and shows the invoice section for every key but 6;
	 * onNextBtnClick collects invoice data only while that section is visible.
	 */
	private void initSpinnerPaymentType(ArrayList<SpinnerBean> dataList, final int position) {
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mOrderActivity, dataList);
		mOrderActivity.getSpinnerPaymenttype().setAdapter(spinnerAdapter);
		mOrderActivity.getSpinnerPaymenttype().setSelection(position);
		mOrderActivity.getSpinnerPaymenttype().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is read back from the spinner rather than captured, so the lookup
				// matches whichever list is currently installed.
				SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerPaymenttype().getAdapter();
				SpinnerBean spinnerBean = spinnerAdapter.getList().get(position);
				String key = spinnerBean.getKey();
				mOrderModel.setPaymentType(key); // the balance check on Next reads the chosen type

				if (key.equals("3")) { // 健豪門市付款
					setTextTotalPrice();
					mOrderActivity.getViewInvoiceView().setVisibility(View.VISIBLE);
				} else if (key.equals("5")) { // 匯款轉帳
					setTextTotalPrice();
					mOrderActivity.getViewInvoiceView().setVisibility(View.VISIBLE);
				} else if (key.equals("6")) { // 預繳扣款
					setTextTotalPrice();
					mOrderActivity.getViewInvoiceView().setVisibility(View.GONE);
				} else if (key.equals("7")) { // 歐付寶
					setTextTotalPrice();
					mOrderActivity.getViewInvoiceView().setVisibility(View.VISIBLE);
				} else if (key.equals("10")) { // LINE Pay
					setTextTotalPrice();
					mOrderActivity.getViewInvoiceView().setVisibility(View.VISIBLE);
				} else if (key.equals("9")) { // 線上刷卡
					setTextTotalPrice();
					mOrderActivity.getViewInvoiceView().setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {}
		});
	}

	/**
	 * Switches the address panels to match the delivery key. Key 1 shows the pickup place panel
	 * and a separate invoice address input, key 2 shows the home address panel with the
	 * same-as-delivery toggle, and key 3 hides both address panels but keeps the toggle. Each
	 * branch recomputes the totals because key 2 adds a shipping fee.
	 */
	private void initSpinnerDeliverType( ArrayList<SpinnerBean> dataList, final int position ) {
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mOrderActivity, dataList);
		mOrderActivity.getSpinnerDelivertype().setAdapter(spinnerAdapter);
		mOrderActivity.getSpinnerDelivertype().setSelection(position);
		mOrderActivity.getSpinnerDelivertype().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerDelivertype().getAdapter();
				SpinnerBean spinnerBean = spinnerAdapter.getList().get(position);
				String key = spinnerBean.getKey();

				if (key.equals("1")) { // 自取
					mOrderActivity.getLlDeliver1View().setVisibility(View.VISIBLE);
					mOrderActivity.getLlDeliver2View().setVisibility(View.GONE);
					mOrderActivity.getLlInoviceAddrSomeDeliverAddr().setVisibility(View.GONE);
					mOrderActivity.getLlInvoiceAddrInput().setVisibility(View.VISIBLE);

					setTextTotalPrice();
				} else if (key.equals("2")) { //宅配
					mOrderActivity.getLlDeliver1View().setVisibility(View.GONE);
					mOrderActivity.getLlDeliver2View().setVisibility(View.VISIBLE);
					mOrderActivity.getLlInoviceAddrSomeDeliverAddr().setVisibility(View.VISIBLE);

					// Restores the invoice input visibility from the model's same-as-delivery
					// flag; key 1 instead forces the input visible above.
					initInvoiceAddrInput();
					setTextTotalPrice();
				} else if (key.equals("3")) { //專車配送
					mOrderActivity.getLlDeliver1View().setVisibility(View.GONE);
					mOrderActivity.getLlDeliver2View().setVisibility(View.GONE);
					mOrderActivity.getLlInoviceAddrSomeDeliverAddr().setVisibility(View.VISIBLE);

					initInvoiceAddrInput();
					setTextTotalPrice();
				}
			}
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {}
		});
	}

	/**
	 * Lists the pickup places from OrderModel and restores the last chosen index. On each
	 * selection it saves the index and shows that place's address and coordinates from OrderConfig
	 * on the map. A saved index of 0 is not applied explicitly because it is already the adapter
	 * default.
	 */
	private void initPlace() {
		ArrayList<SpinnerBean> dataList = new ArrayList<SpinnerBean>();

		for (int i = 0; i < mOrderModel.getPlaceList().length; i++) {
			String place = mOrderModel.getPlaceList()[i];
			dataList.add(new SpinnerBean(place, place));
		}

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mOrderActivity, dataList);
        mOrderActivity.getSpinnerPlace().setAdapter(spinnerAdapter);
        if (PreferencesUtil.getOrderPlaceIndex(mOrderActivity) > 0)
        	mOrderActivity.getSpinnerPlace().setSelection(PreferencesUtil.getOrderPlaceIndex(mOrderActivity));

        mOrderActivity.getSpinnerPlace().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Saving the index lets initPlace restore this place on the next visit.
            	PreferencesUtil.setOrderPlaceIndex(mOrderActivity, position);
            	SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerPlace().getAdapter();
            	SpinnerBean spinnerBean = spinnerAdapter.getList().get(position);
            	String place = spinnerBean.getValue();

            	OrderConfig.PlaceInfo placeInfo = OrderConfig.getPlaceInfo(place);

            	onShowMapInfo(placeInfo.getAddr(), placeInfo.getLatitude(), placeInfo.getLongitude());
            }
            @Override
            public void onNothingSelected( AdapterView<?> parent ) {}
        });
	}

	/**
	 * Builds the delivery county spinner from OrderConfig.county. On each pick it saves the index,
	 * reads the bundled address/info.json asset, and rebuilds the area spinner from the keys of
	 * that county's object; a county missing from the JSON yields a single placeholder area with
	 * an empty key.
	 */
	private void initCityArea() {
		ArrayList<SpinnerBean> dataList = new ArrayList<SpinnerBean>();

		for (int i = 0; i < OrderConfig.county.length; i++) {
			String countyName = OrderConfig.county[i];
			dataList.add(new SpinnerBean(countyName, countyName));
		}

		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mOrderActivity, dataList);
		mOrderActivity.getSpinnerDeliverCity().setAdapter(spinnerAdapter);
        if (PreferencesUtil.getOrderCountryIndex(mOrderActivity) > 0)
        	mOrderActivity.getSpinnerDeliverCity().setSelection(PreferencesUtil.getOrderCountryIndex(mOrderActivity));
		mOrderActivity.getSpinnerDeliverCity().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				PreferencesUtil.setOrderCountryIndex(mOrderActivity, position);
            	SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerDeliverCity().getAdapter();
            	SpinnerBean spinnerBean = spinnerAdapter.getList().get(position);
            	String cityArea = spinnerBean.getValue();

            	try {
            		JSONObject jsonObject = new JSONObject(JsonParserUtil.loadJSONFromAsset(mOrderActivity, "address/info.json"));
            		// The lookup uses the position into OrderConfig.county, which matches the
            		// adapter because the list was built from that array in the same order.
            		String areasJson = JsonParserUtil.getTagData(jsonObject, OrderConfig.county[position]);
            		if (areasJson == null) {
            			initAreaSpinner(null, cityArea);
            		} else {
                		JSONObject jsonObject2 = new JSONObject(JsonParserUtil.getTagData(jsonObject, OrderConfig.county[position]));
                    	ArrayList<String> keyList = new ArrayList<String>();
                    	// The area names are the keys of the county object; initAreaSpinner reads
                    	// the file again to find each area's zip.
                    	for(Iterator<String> iter = jsonObject2.keys(); iter.hasNext();) {
                    		keyList.add(iter.next());
                    	}

                    	initAreaSpinner(keyList, cityArea);
            		}
            	} catch (Exception e) {}
			}
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {}
		});
	}

	/**
	 * Rebuilds the area spinner for one county, reusing the saved area index only while it fits
	 * the new list: a saved 7 is applied to a 10-area county but ignored for a 5-area one. Because
	 * only one area index is saved, switching county can select the same index in the new county's
	 * list.
	 */
	private void initAreaSpinner(ArrayList<String> dataList, final String cityArea) {
		ArrayList<SpinnerBean> spinnerBeans = new ArrayList<SpinnerBean>();
		if (dataList == null) {
			spinnerBeans.add(new SpinnerBean("", "鄉鎮區域"));
		} else {
			for (int i = 0; i < dataList.size(); i++) {
				String area = dataList.get(i);
				spinnerBeans.add(new SpinnerBean(area, area));
			}
		}

		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mOrderActivity, spinnerBeans);
		mOrderActivity.getSpinnerDeliverArea().setAdapter(spinnerAdapter);
		if (PreferencesUtil.getOrderAreaIndex(mOrderActivity) > 0 && spinnerBeans.size() > PreferencesUtil.getOrderAreaIndex(mOrderActivity))
        	mOrderActivity.getSpinnerDeliverArea().setSelection(PreferencesUtil.getOrderAreaIndex(mOrderActivity));
		mOrderActivity.getSpinnerDeliverArea().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				PreferencesUtil.setOrderAreaIndex(mOrderActivity, position);

				try {
	            	SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerDeliverArea().getAdapter();
	            	SpinnerBean spinnerBean = spinnerAdapter.getList().get(position);
					// Looks up the zip for county cityArea and the chosen area in info.json and
					// keeps it in the spinner's tag, where onNextBtnClick reads it for home
					// delivery. If the lookup throws, the tag keeps whatever it held before.
					String zip = JsonParserUtil.getTagDataArray(new JSONObject(JsonParserUtil.loadJSONFromAsset(mOrderActivity, "address/info.json")), cityArea, spinnerBean.getValue());
					mOrderActivity.getSpinnerDeliverArea().setTag(zip);

					Log.d("debug", "cityArea: " + spinnerBean.getValue());
					Log.d("debug", "zip: " + zip);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {}
		});
	}

	/**
	 * Builds the invoice type spinner from OrderConfig.INVOICE_INFO_LIST. Key 2 shows the title
	 * and business number fields, and key 4 relabels the mailing address. It then builds the
	 * invoice county spinner the same way as the delivery one, with its own saved index.
	 */
	private void initInvoiceCityArea() {
		ArrayList<SpinnerBean> dataList = new ArrayList<SpinnerBean>();

		for (int i = 0; i < OrderConfig.INVOICE_INFO_LIST.size(); i++) {
			OrderConfig.InvoiceInfo info = OrderConfig.INVOICE_INFO_LIST.get(i);
			// The key is the invoice value, so the listener's key tests compare the same values
			// that onNextBtnClick stores with setInvoiceType.
			dataList.add(new SpinnerBean(info.getValue(), info.getName()));
		}

		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mOrderActivity, dataList);
		mOrderActivity.getSpinnerInvoice().setAdapter(spinnerAdapter);
		mOrderActivity.getSpinnerInvoice().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerInvoice().getAdapter();
            	SpinnerBean spinnerBean = spinnerAdapter.getList().get(position);
            	String key = spinnerBean.getKey();

            	if (key.equals("2")) { // 三聯式發票
            		mOrderActivity.getLlInvoiceTitleView().setVisibility(View.VISIBLE);
            	} else {
            		mOrderActivity.getLlInvoiceTitleView().setVisibility(View.GONE);
            	}

            	// 中獎發票
            	if (key.equals("4")) {
            		mOrderActivity.getTextInvoiceText().setText("中獎發票寄送地址:");
            	} else {
            		mOrderActivity.getTextInvoiceText().setText("發票寄送地址:");
            	}
			}
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {}
		});

		ArrayList<SpinnerBean> dataList2 = new ArrayList<SpinnerBean>();

		for (int i = 0; i < OrderConfig.county.length; i++) {
			String countyName = OrderConfig.county[i];
			dataList2.add(new SpinnerBean(countyName, countyName));
		}

		SpinnerAdapter spinnerAdapter2 = new SpinnerAdapter(mOrderActivity, dataList2);
		mOrderActivity.getSpinnerInvoiceCounty().setAdapter(spinnerAdapter2);
		if (PreferencesUtil.getOrderInvoiceCountryIndex(mOrderActivity) > 0)
        	mOrderActivity.getSpinnerInvoiceCounty().setSelection(PreferencesUtil.getOrderInvoiceCountryIndex(mOrderActivity));
		mOrderActivity.getSpinnerInvoiceCounty().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				PreferencesUtil.setOrderInvoiceCountryIndex(mOrderActivity, position);
            	SpinnerAdapter spinnerAdapter2 = (SpinnerAdapter) mOrderActivity.getSpinnerInvoiceCounty().getAdapter();
            	SpinnerBean spinnerBean2 = spinnerAdapter2.getList().get(position);

            	try {
            		JSONObject jsonObject = new JSONObject(JsonParserUtil.loadJSONFromAsset(mOrderActivity, "address/info.json"));
            		// Same asset lookup as for the delivery county, but the result feeds the
            		// invoice area spinner, which receives the county name for its zip lookups.
            		String areasJson = JsonParserUtil.getTagData(jsonObject, OrderConfig.county[position]);
            		if (areasJson == null) {
            			initInvoiceAreaSpinner(null, spinnerBean2.getValue());
            		} else {
                		JSONObject jsonObject2 = new JSONObject(JsonParserUtil.getTagData(jsonObject, OrderConfig.county[position]));
                    	ArrayList<String> keyList = new ArrayList<String>();
                    	for(Iterator<String> iter = jsonObject2.keys(); iter.hasNext();) {
                    		keyList.add(iter.next());
                    	}

                    	initInvoiceAreaSpinner(keyList, spinnerBean2.getValue());
            		}
            	} catch (Exception e) {}
			}
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {}
		});
	}

	/**
	 * Invoice counterpart of initAreaSpinner: the same placeholder for a missing county and the
	 * same bounded restore of a saved index. The zip is kept in the invoice area spinner's tag for
	 * onNextBtnClick.
	 */
	private void initInvoiceAreaSpinner(ArrayList<String> dataList, final String invoiceCity) {
		ArrayList<SpinnerBean> spinnerBeans = new ArrayList<SpinnerBean>();
		if (dataList == null) {
			spinnerBeans.add(new SpinnerBean("", "鄉鎮區域"));
		} else {
			for (int i = 0; i < dataList.size(); i++) {
				String area = dataList.get(i);
				spinnerBeans.add(new SpinnerBean(area, area));
			}
		}

		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(mOrderActivity, spinnerBeans);
		mOrderActivity.getSpinnerInvoiceArea().setAdapter(spinnerAdapter);
		if (PreferencesUtil.getOrderInvoiceAreaIndex(mOrderActivity) > 0 && spinnerBeans.size() > PreferencesUtil.getOrderInvoiceAreaIndex(mOrderActivity))
        	mOrderActivity.getSpinnerInvoiceArea().setSelection(PreferencesUtil.getOrderInvoiceAreaIndex(mOrderActivity));
		mOrderActivity.getSpinnerInvoiceArea().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				PreferencesUtil.setOrderInvoiceAreaIndex(mOrderActivity, position);
				try {
	            	SpinnerAdapter spinnerAdapter2 = (SpinnerAdapter) mOrderActivity.getSpinnerInvoiceArea().getAdapter();
	            	SpinnerBean spinnerBean2 = spinnerAdapter2.getList().get(position);
					String invoiceZip = JsonParserUtil.getTagDataArray(new JSONObject(JsonParserUtil.loadJSONFromAsset(mOrderActivity, "address/info.json")), invoiceCity, spinnerBean2.getValue());
					mOrderActivity.getSpinnerInvoiceArea().setTag(invoiceZip);

					Log.d("debug", "invoiceCityArea: " + spinnerBean2.getValue());
					Log.d("debug", "invoiceZip: " + invoiceZip);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {}
		});
	}

	/**
	 * Clears the markers from any map already stored on the activity, then waits for the map
	 * fragment. Once it is ready, it stores the map on the activity, adds a titled marker, centres
	 * on the place and zooms to level 16. The first call finds no stored map, so the clear is
	 * skipped.
	 */
	private void onShowMapInfo(final String addr, final double latitude, final double longitude) {
		if (mOrderActivity.getmMap() != null) {
			mOrderActivity.getmMap().clear();
		}

		// Requires a fragment with id map in the activity's layout.
		SupportMapFragment mapFragment = (SupportMapFragment) (mOrderActivity.getSupportFragmentManager().findFragmentById(R.id.map));
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				mOrderActivity.setmMap(googleMap);
				LatLng placeLatLng = new LatLng(latitude, longitude);
				Marker mMarker = mOrderActivity.getmMap().addMarker(new MarkerOptions().position(placeLatLng).title(addr));
				mOrderActivity.getmMap().moveCamera(CameraUpdateFactory.newLatLng(placeLatLng));
				mOrderActivity.getmMap().animateCamera(CameraUpdateFactory.zoomTo(16));
				mMarker.showInfoWindow();
			}
		});
	}

	/**
	 * Flips the invoice-same-as-delivery flag in the model and redraws the toggle and input;
	 * onNextBtnClick reads the same flag for home delivery.
	 */
	public void onLlInvoiceAddrSomeDeliverAddrClick() {
		mOrderModel.setInvoiceAddrSomeDeliverAddr(!mOrderModel.isInvoiceAddrSomeDeliverAddr());
		initInvoiceAddrInput();
	}

	/**
	 * When the flag is set, the separate invoice address input is hidden and the toggle icon shows
	 * selected; otherwise the input is shown with the unselected icon.
	 */
	private void initInvoiceAddrInput() {
		if (mOrderModel.isInvoiceAddrSomeDeliverAddr()) {
			mOrderActivity.getLlInvoiceAddrInput().setVisibility(View.GONE);
			mOrderActivity.getIvInoviceAddrSomeDeliverAddr().setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
		} else {
			mOrderActivity.getLlInvoiceAddrInput().setVisibility(View.VISIBLE);
			mOrderActivity.getIvInoviceAddrSomeDeliverAddr().setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
		}
	}

	/**
	 * Re-enables Next first, because the upload confirmation disables it and every failure in the
	 * chain reports through here; the dialog itself offers only a dismiss button.
	 */
	private void showErrorAlertDialog(String message) {
		mOrderActivity.getBtnNext().setEnabled(true);
		new AlertDialog.Builder(mOrderActivity).setTitle("提示").setMessage(message).setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {}
		}).create().show();
	}

	public void onBackClick() {
		mOrderActivity.finish();
		mOrderActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Shows product, shipping and total amounts from the model's prices and the selected payment
	 * and delivery keys. Prepaid (key 6) charges the base price only, with a shipping fee of 76
	 * for delivery key 2; any other payment adds the tax and charges 80 for key 2. With price 500
	 * and tax 25, transfer with key 2 gives 525 + 80 = 605, prepaid with key 2 gives 500 + 76 =
	 * 576, and keys 1 or 3 leave shipping at 0.
	 */
	private void setTextTotalPrice() {
		if(!isShowPrice){
			mOrderActivity.getTextProductPrice().setText("NT$ -");
			mOrderActivity.getTextShippingfee().setText("NT$ -");
			mOrderActivity.getTextTotalPrice().setText("NT$ -");
		}else{
			// Both spinners must already have adapters and a selected item, which init provides by
			// running initMemberView first.
			SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerPaymenttype().getAdapter();
			SpinnerBean spinnerBean = spinnerAdapter.getList().get(mOrderActivity.getSpinnerPaymenttype().getSelectedItemPosition());

			String paymentType = spinnerBean.getKey();

			SpinnerAdapter spinnerAdapterDeliver = (SpinnerAdapter) mOrderActivity.getSpinnerDelivertype().getAdapter();
			SpinnerBean spinnerBeanDeliver= spinnerAdapterDeliver.getList().get(mOrderActivity.getSpinnerDelivertype().getSelectedItemPosition());
			String deliverType = spinnerBeanDeliver.getKey();
			int price = 0;
			int shippingFee = 0;

			if (paymentType.equals("6")) { //預繳扣款不用加營業稅
				price = mOrderModel.getPrice();
				if (deliverType.equals("2")) {
					shippingFee = 76;
				}
			} else {
				price = mOrderModel.getPrice() + mOrderModel.getTaxPrice();
				if (deliverType.equals("2")) {
					shippingFee = 80;
				}
			}

			mOrderActivity.getTextProductPrice().setText("NT$ " + String.valueOf(price));
			mOrderActivity.getTextShippingfee().setText("NT$ " + String.valueOf(shippingFee));
			mOrderActivity.getTextTotalPrice().setText("NT$ " + String.valueOf(price + shippingFee));
		}
	}

	/**
	 * Deletes each cart thumbnail file while the cart rows still exist, since the paths come from
	 * those rows. It then calls deleteShoppingCart and deleteFile on the database and returns to
	 * MainActivity; FLAG_ACTIVITY_CLEAR_TOP drops the screens above an existing MainActivity in
	 * the task.
	 */
	public void toMainActivityPage() {
		DB db = new DB(mOrderActivity);
		db.open();
		Cursor cursor = db.getShoppingCart();
		while (cursor.moveToNext()) {
			String thumbPath = cursor.getString(cursor.getColumnIndex("thumbPath"));
			FileUtil.deleteFile(thumbPath);
		}
		db.deleteShoppingCart();
		db.deleteFile();
		db.close();

		Intent intent = new Intent();
		intent.setClass(mOrderActivity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOrderActivity.startActivity(intent);
		mOrderActivity.finish();
		mOrderActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Saves each edited field to preferences, chosen by view id, and initMemberView reads them
	 * back so the next order screen starts with the last typed values. Other view ids are ignored.
	 */
	public void onEditTextTextChange(View view, String text) {
		int id = view.getId();

		if(id == R.id.edit_deliver_name){
			PreferencesUtil.setOrderName(mOrderActivity, text);
		}else if(id == R.id.edit_deliver_phone){
			PreferencesUtil.setOrderPhone(mOrderActivity, text);
		}else if(id == R.id.edit_deliver_email){
			PreferencesUtil.setOrderEmail(mOrderActivity, text);
		}else if(id == R.id.edit_invoice_addr){
			PreferencesUtil.setOrderInvoiceAddr(mOrderActivity, text);
		}else if(id == R.id.edit_deliver_addr){
			PreferencesUtil.setOrderAddr(mOrderActivity, text);
		}
	}

	/**
	 * Checks the form in a fixed order and returns after the first failure with a toast: prepaid
	 * balance, name, phone, email presence and format, delivery address, then invoice data. When
	 * every check passes, mOrderModel is filled and the upload confirmation opens.
	 */
	public void onNextBtnClick() {
		DB db = new DB(mOrderActivity);
		db.open();
		String type = db.getMemberProfileType();
		String payType = db.getMemberPayType();
		db.close();
		// Only types 2 and 3 with pay type 0 or 9 can be offered prepaid with a balance below the
		// price, so only they get this check; with a balance of 300 and a price of 500 the order
		// stops here. getPaymentType returns the key recorded by the payment spinner listener.
		if (type.equals("2") || type.equals("3")) {
			if (payType.equals("0") || payType.equals("9")) {
				if (mOrderModel.getPaymentType().equals("6")){
					if (storerAvailableAmount < mOrderModel.getPrice()) {
						Toast.makeText(mOrderActivity, "餘額不足", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		}

		// Name
		String name = mOrderActivity.getEditDeliverName().getText().toString().trim();
		// Phone
		String phone = mOrderActivity.getEditDeliverPhone().getText().toString().trim();
		// Email
		String email = mOrderActivity.getEditDeliverEmail().getText().toString().trim();

		// 配送方式
		SpinnerAdapter spinnerAdapter = (SpinnerAdapter) mOrderActivity.getSpinnerDelivertype().getAdapter();
		SpinnerBean deliverSpinnerBean = spinnerAdapter.getList().get(mOrderActivity.getSpinnerDelivertype().getSelectedItemPosition());
		String delveryType = deliverSpinnerBean.getKey();

		// 付款方式
		SpinnerAdapter spinnerAdapterPayment = (SpinnerAdapter) mOrderActivity.getSpinnerPaymenttype().getAdapter();
		SpinnerBean spinnerBeanPayment = spinnerAdapterPayment.getList().get(mOrderActivity.getSpinnerPaymenttype().getSelectedItemPosition());
		String paymentType = spinnerBeanPayment.getKey();

		// The contact fields were trimmed, so text made only of spaces counts as empty.
		if (name.isEmpty()) {
			Toast.makeText(mOrderActivity, "請填寫姓名", Toast.LENGTH_SHORT).show();
			return;
		}

		if (phone.isEmpty()) {
			Toast.makeText(mOrderActivity, "請填寫聯絡電話", Toast.LENGTH_SHORT).show();
			return;
		}

		if (email.isEmpty()) {
			Toast.makeText(mOrderActivity, "請填寫E-mail", Toast.LENGTH_SHORT).show();
			return;
		}

		// The format check runs only after the emptiness check, so an empty field gets the more
		// specific message.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(mOrderActivity, "E-mail格式不正確", Toast.LENGTH_SHORT).show();
			return;
		}

		// The model is cleared only after the contact checks pass. The address and invoice checks
		// below can still return, and the next press repeats the whole fill.
		mOrderModel.clear();
		mOrderModel.setDeliverName(name);
		mOrderModel.setDeliverPhone(phone);
		mOrderModel.setEmail(email);
		mOrderModel.setDeliverType(delveryType); // 配送方式
		mOrderModel.setPaymentType(paymentType); // 付款方式

		// Self pickup takes its address from the chosen place's OrderConfig entry, so no typed
		// address is needed.
		if (delveryType.equals("1")) { // 自取
			SpinnerAdapter spinnerAdapter2 = (SpinnerAdapter) mOrderActivity.getSpinnerPlace().getAdapter();
			SpinnerBean spinnerBean = spinnerAdapter2.getList().get(mOrderActivity.getSpinnerPlace().getSelectedItemPosition());
			String place = spinnerBean.getValue();

			mOrderModel.setPlaceName(place);
			mOrderModel.setDeliverAddress(OrderConfig.getPlaceInfo(place).getAddr());
		} else if (delveryType.equals("2")) { // 宅配
			// Position 0 of the county spinner counts as no county chosen, the same rule the
			// invoice county checks use below.
			if (mOrderActivity.getSpinnerDeliverCity().getSelectedItemPosition() == 0 || mOrderActivity.getEditDeliverAddr().getText().toString().trim().isEmpty()) {
				Toast.makeText(mOrderActivity, "請填寫配送地址", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// City
				SpinnerAdapter spinnerAdapter2 = (SpinnerAdapter) mOrderActivity.getSpinnerDeliverCity().getAdapter();
				SpinnerBean spinnerBean2 = spinnerAdapter2.getList().get(mOrderActivity.getSpinnerDeliverCity().getSelectedItemPosition());
				mOrderModel.setDeliverCity(spinnerBean2.getValue());

				// City Area
				SpinnerAdapter spinnerAdapterArea = (SpinnerAdapter) mOrderActivity.getSpinnerDeliverArea().getAdapter();
				SpinnerBean spinnerBeanArea = spinnerAdapterArea.getList().get(mOrderActivity.getSpinnerDeliverArea().getSelectedItemPosition());
				mOrderModel.setDeliverCityArea(spinnerBeanArea.getValue());

				// Address
				mOrderModel.setDeliverAddress(mOrderActivity.getEditDeliverAddr().getText().toString().trim());

				// Zip
				mOrderModel.setDeliverZip(mOrderActivity.getSpinnerDeliverArea().getTag().toString());
			}
		}

		// Invoice data is collected only while the invoice section is visible, and the payment
		// listener hides that section for prepaid.
		if ((mOrderActivity.getViewInvoiceView().getVisibility() == View.VISIBLE) && (paymentType != "6")) { // 有顯示發票則要填發票資料
			// The invoice position indexes INVOICE_INFO_LIST directly, which matches the adapter
			// because that adapter was built from the same list in the same order.
			String invoiceType = OrderConfig.INVOICE_INFO_LIST.get(mOrderActivity.getSpinnerInvoice().getSelectedItemPosition()).getValue(); // 發票類型
			mOrderModel.setInvoiceType(invoiceType);

			// Three-part invoices need an 8-character business number that passes
			// StringUtil.checkBusinessNo; the title is stored as typed, even if it is empty.
			if (invoiceType.equals("2")) { // 三聯式
				String invoiceTitle = mOrderActivity.getEditInvoiceTitle().getText().toString().trim(); // 發票抬頭
				String invoiceBusingNo = mOrderActivity.getEditInvoiceBusinessNo().getText().toString().trim(); // 統編
				if (invoiceBusingNo.isEmpty()) {
					Toast.makeText(mOrderActivity, "請填寫發票統編", Toast.LENGTH_SHORT).show();
					return;
				} else if (invoiceBusingNo.trim().length() != 8 ) {
					Toast.makeText(mOrderActivity, "統一編號為8碼數字", Toast.LENGTH_SHORT).show();
					return;
				} else if (!StringUtil.checkBusinessNo(invoiceBusingNo.trim())) {
					Toast.makeText(mOrderActivity, "統一編號錯誤", Toast.LENGTH_SHORT).show();
					return;
				}
				mOrderModel.setInvoiceTitle(invoiceTitle);
				mOrderModel.setInvoiceBusinessNo(invoiceBusingNo);
			}

			// 發票寄送地址
			SpinnerAdapter spinnerAdapter2 = (SpinnerAdapter) mOrderActivity.getSpinnerInvoiceCounty().getAdapter();
			SpinnerBean spinnerBean2 = spinnerAdapter2.getList().get(mOrderActivity.getSpinnerInvoiceCounty().getSelectedItemPosition());
			String invoiceCity = spinnerBean2.getValue();

			SpinnerAdapter spinnerAdapterArea = (SpinnerAdapter) mOrderActivity.getSpinnerInvoiceArea().getAdapter();
			SpinnerBean spinnerBeanArea = spinnerAdapterArea.getList().get(mOrderActivity.getSpinnerInvoiceArea().getSelectedItemPosition());
			String invoiceCityArea = spinnerBeanArea.getValue();

			String invoiceAddress = mOrderActivity.getEditInvoiceAddr().getText().toString().trim();
			// The invoice address is the county, area and street text joined without separators,
			// with the zip taken from the invoice area spinner's tag.
			if (delveryType.equals("1")) { // 自取
				if (mOrderActivity.getSpinnerInvoiceCounty().getSelectedItemPosition() == 0 || invoiceAddress.isEmpty()) {
					Toast.makeText(mOrderActivity, "請輸入發票寄送地址", Toast.LENGTH_SHORT).show();
					return;
				} else {
					mOrderModel.setInvoiceAddress(invoiceCity + invoiceCityArea + invoiceAddress);
					mOrderModel.setInvoiceZip(mOrderActivity.getSpinnerInvoiceArea().getTag().toString());
				}
			} else if (delveryType.equals("2")) { // 宅配
				// With the same-as-delivery flag set, the invoice copies the delivery address and
				// zip stored above and skips the invoice input checks. Dedicated delivery (key 3)
				// matches neither branch, so no invoice address is set for it.
				if (mOrderModel.isInvoiceAddrSomeDeliverAddr()) {
					mOrderModel.setInvoiceSameAsDeliver("1");
					mOrderModel.setInvoiceAddress(mOrderModel.getDeliverCity() + mOrderModel.getDeliverCityArea() + mOrderModel.getDeliverAddress());
					mOrderModel.setInvoiceZip(mOrderModel.getDeliverZip());
				} else {
					if (mOrderActivity.getSpinnerInvoiceCounty().getSelectedItemPosition() == 0 || invoiceAddress.isEmpty()) {
						Toast.makeText(mOrderActivity, "請輸入發票寄送地址", Toast.LENGTH_SHORT).show();
						return;
					} else {
						mOrderModel.setInvoiceSameAsDeliver("0");
						mOrderModel.setInvoiceAddress(invoiceCity + invoiceCityArea + invoiceAddress);
						mOrderModel.setInvoiceZip(mOrderActivity.getSpinnerInvoiceArea().getTag().toString());
					}
				}
			}
		}

		showUploadAlertDialog();
	}

	// for LINE Pay
	public void openAppByURLScheme(String strUrl) {
		// Hands the URL to whatever app handles it through ACTION_VIEW. Any exception, such as no
		// app accepting the URL, is swallowed, so the user sees nothing.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setData(Uri.parse(strUrl));
			mOrderActivity.startActivity(intent);
		} catch (Exception ex) {}
	}

	/**
	 * Asks before stopping; only the stop button calls stopUploadFile, and choosing to continue
	 * leaves the running tasks untouched.
	 */
	public void onBtnUploadStopClick() {
		new AlertDialog.Builder(mOrderActivity).setTitle("提示").setMessage("檔案正在上傳中，確定要停止嗎？").setCancelable(false).setPositiveButton("停止上傳", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				stopUploadFile();
			}
		}).setNegativeButton("繼續上傳", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {}
		}).create().show();
	}

	/**
	 * LINE Pay (key 10) requires the LINE app package to be installed before anything is uploaded.
	 * Confirming disables Next to block a second submit, shows the upload dialog, and starts the
	 * chain at the token step.
	 */
	private void showUploadAlertDialog() {
		if (mOrderModel.getPaymentType().equals("10") && !MultipartUtil.isApkInstalled(mOrderActivity, "jp.naver.line.android")) { // LINE Pay
			showErrorAlertDialog("請先下載linepay app");
			return;
		}
		new AlertDialog.Builder(mOrderActivity).setTitle("提示").setMessage("即將進行相片上傳以及傳送訂單，請確定您填寫的聯絡資訊是否正確，訂單送出後無法再做修改。").setCancelable(false).setPositiveButton("上傳相片", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				mOrderActivity.getBtnNext().setEnabled(false);
				mOrderActivity.getDialogUploadFile().show();
				getRequestVerificationToken();
			}
		}).setNegativeButton("修改資訊", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {}
		}).create().show();
	}

	/**
	 * Reuses a token already held by the model; otherwise it fetches one, stores it, and then
	 * starts the upload. A failed fetch ends the chain through showErrorAlertDialog, which
	 * re-enables Next.
	 */
	private void getRequestVerificationToken() {
		if (mOrderModel.getRequestVerificationToken() != null) {
			onUploadFileAsyncTaskStart();
		} else {
			mGetRequestVerificationTokenAsyncTask = new GetRequestVerificationTokenAsyncTask(mOrderActivity, new GetRequestVerificationTokenTaskComplete() {
				@Override
				public void onGetRequestVerificationTokenSuccess(final String responseString) {
					mOrderModel.setRequestVerificationToken(responseString);
					onUploadFileAsyncTaskStart();
				}

				@Override
				public void onGetRequestVerificationTokenFail(String errorMsg) {
					showErrorAlertDialog(errorMsg);
				}
			});
			mGetRequestVerificationTokenAsyncTask.execute();
		}
	}

	/**
	 * Uploads the order's files with the model and wires the activity's progress bars and text so
	 * the task can report progress. Success dismisses the upload dialog and moves on to saving the
	 * order, and failure shows the error and dismisses the dialog. The stop callback does nothing
	 * more because stopUploadFile has already reset the screen.
	 */
	private void onUploadFileAsyncTaskStart() {
		mUploadHandlerAsyncTack = new UploadHandlerAsyncTack(mOrderActivity, new UploadHandlerTackComplete() {
			@Override
			public void onUploadHandlerSuccess() {
				mOrderActivity.getDialogUploadFile().dismiss();
				mOrderActivity.getTextUploadInfo().setText("相片上傳完成!");

				onSaveOrderStart();
			}

			@Override
			public void onUploadHandlerFail(String errorMsg) {
				showErrorAlertDialog(errorMsg);

				mOrderActivity.getDialogUploadFile().dismiss();
			}

			@Override
			public void onUploadHandlerStop() {}
		}, mOrderModel);
		mUploadHandlerAsyncTack.setmNumberProgressBar(mOrderActivity.getProgressUploadFile());
		mUploadHandlerAsyncTack.setmTextView(mOrderActivity.getTextUploadInfo());
		mUploadHandlerAsyncTack.setProgressUpload(mOrderActivity.getProgressUpload());
		mUploadHandlerAsyncTack.execute();
	}

	/**
	 * Re-enables Next, sets the stop flag on each stage task that has been created, then closes
	 * the upload dialog. The login, Allpay and LINE Pay tasks are not flagged here.
	 */
	public void stopUploadFile() {
		mOrderActivity.getBtnNext().setEnabled(true);

		if (mGetRequestVerificationTokenAsyncTask != null) {
			mGetRequestVerificationTokenAsyncTask.setStop(true);
		}

		if (mUploadHandlerAsyncTack != null) {
			mUploadHandlerAsyncTack.setStop(true);
		}

		if (mAddOrderAsyncTack != null) {
			mAddOrderAsyncTack.setStop(true);
		}

		if (mOrderActivity.getDialogUploadFile() != null) {
			mOrderActivity.getDialogUploadFile().dismiss();
		}
	}

	/**
	 * Shows the blocking progress dialog, which stays up until the save-failure callback or the
	 * login that follows a successful save hides it.
	 */
	private void onSaveOrderStart() {
		ProgressDialogUtil.showProgressDialog(mOrderActivity);
		mAddOrderAsyncTack = new AddOrderAsyncTack(mOrderActivity, this, mOrderModel);
		mAddOrderAsyncTack.execute();
	}

	/**
	 * After a saved order the member logs in again with the stored user name, password and FB
	 * access token. Both outcomes hide the progress dialog, and only a successful login continues
	 * to goToOrderPage.
	 */
	@Override
	public void onSaveOrderSuccess(final SaveOrderBean mSaveOrderBean) {
		new LoginAsyncTask(mOrderActivity, new LoginTaskComplete() {
			@Override
			public void onLoginSuccess(LoginBean loginBean) {
				ProgressDialogUtil.hideProgressDialog();
				goToOrderPage(mSaveOrderBean);
			}

			@Override
			public void onLoginFail(String errorMsg) {
				ProgressDialogUtil.hideProgressDialog();
				showErrorAlertDialog(errorMsg);
			}
		}, PreferencesUtil.getUserName(mOrderActivity), PreferencesUtil.getPassword(mOrderActivity), PreferencesUtil.getFBAccessToken(mOrderActivity)).execute();
	}

	/**
	 * A save failure ends the chain: the progress dialog is hidden, and the error dialog
	 * re-enables Next.
	 */
	@Override
	public void onSaveOrderFail(String errorMsg) {
		ProgressDialogUtil.hideProgressDialog();
		showErrorAlertDialog(errorMsg);
	}

	/**
	 * Routes by the saved order's payment type. Key 7 fetches an Allpay order id and opens
	 * PaymentActivity for a credit payment with AllpayConfig.REQUEST_CODE. Key 10 stashes the
	 * success extras, shows a waiting dialog and opens the LINE Pay URL, key 9 stashes the extras
	 * and opens FunBonPaymentActivity, and every other key goes straight to OrderSuccess.
	 */
	private void goToOrderPage(SaveOrderBean mSaveOrderBean) {
		if (mSaveOrderBean.getPaymentType().equals("7")) { // 歐付寶
			GetAllpayOrderIdAsyncTask mGetAllpayOrderIdAsyncTask = new GetAllpayOrderIdAsyncTask(mOrderActivity, new GetAllpayOrderIdTaskComplete() {
				@Override
				public void onGetAllpayOrderIdSuccess(SaveOrderBean saveOrderModel, String allpayOrderId) {
					// The trade amount is the total returned with the saved order, not a value
					// computed on this screen.
					CreateTrade tmpTrade = new CreateTrade(
							ServerConfig.MERCHANT_ID,
							ServerConfig.APP_CODE,
							allpayOrderId,
							AllpayConfig.getMerchantTradeDate(),
							saveOrderModel.getTotalAmount(),
							mOrderActivity.getString(R.string.app_name),
							"相片沖印",
							PAYMENTTYPE.CREDIT,
							ServerConfig.environment
					);

					Intent intent = new Intent(mOrderActivity, PaymentActivity.class);
					intent.putExtra("MobileSDK.Payment", tmpTrade);
					mOrderActivity.startActivityForResult(intent, AllpayConfig.REQUEST_CODE);
				}
				@Override
				public void onGetAllpayOrderIdFail(String errorMsg) {
					showErrorAlertDialog(errorMsg);
				}
			}, mSaveOrderBean);
			mGetAllpayOrderIdAsyncTask.execute();
		} else if(mSaveOrderBean.getPaymentType().equals("10")){ // LINE Pay
			// The delivery type and the joined city, area and street are copied into the saved
			// bean so OrderSuccess receives them as deliver_type and deliver_addr.
			mSaveOrderBean.setDeliveryType(mOrderModel.getDeliverType());
			mSaveOrderBean.setDeliverAddress(mOrderModel.getDeliverCity() + mOrderModel.getDeliverCityArea() + mOrderModel.getDeliverAddress());

			Bundle tmpBundle = new Bundle();
			tmpBundle.putString("order_id", mSaveOrderBean.getOrderId());
			tmpBundle.putString("payment_type", mSaveOrderBean.getPaymentType());
			tmpBundle.putString("place_name", mSaveOrderBean.getPlaceName());
			tmpBundle.putString("atm_account", mSaveOrderBean.getATMAccount());
			tmpBundle.putString("total_amount", String.valueOf(mSaveOrderBean.getTotalAmount()));
			tmpBundle.putString("deliver_type", mSaveOrderBean.getDeliveryType());
			tmpBundle.putString("deliver_addr", mSaveOrderBean.getDeliverAddress());
			// Kept for gotoSuccessActivity instead of being shown now, because the next step
			// leaves this screen for the LINE app.
			this._tmpSaveOrderBundle = tmpBundle;

			// 顯示文字
			ProgressDialogUtil.showLinepayDialog(mOrderActivity);

			linepay(mSaveOrderBean);
		} else if(mSaveOrderBean.getPaymentType().equals("9")) { // 線上刷卡
			Intent intent = new Intent();
			intent.setClass(mOrderActivity, FunBonPaymentActivity.class);
			// The payment page URL is the configured base with the order id appended, and the id
			// is also passed as its own extra.
			intent.putExtra("url", WebConfig.URL_GET_PAYMENT_ORDER + mSaveOrderBean.getOrderId());
			intent.putExtra("orderId", mSaveOrderBean.getOrderId());

			mSaveOrderBean.setDeliveryType(mOrderModel.getDeliverType());
			mSaveOrderBean.setDeliverAddress(mOrderModel.getDeliverCity() + mOrderModel.getDeliverCityArea() + mOrderModel.getDeliverAddress());

			Bundle tmpBundle = new Bundle();
			tmpBundle.putString("order_id", mSaveOrderBean.getOrderId());
			tmpBundle.putString("payment_type", mSaveOrderBean.getPaymentType());
			tmpBundle.putString("place_name", mSaveOrderBean.getPlaceName());
			tmpBundle.putString("atm_account", mSaveOrderBean.getATMAccount());
			tmpBundle.putString("total_amount", String.valueOf(mSaveOrderBean.getTotalAmount()));
			tmpBundle.putString("deliver_type", mSaveOrderBean.getDeliveryType());
			tmpBundle.putString("deliver_addr", mSaveOrderBean.getDeliverAddress());
			this._tmpSaveOrderBundle = tmpBundle;

			// Started for a result under ActivityRequestCode.PAYMENT; the stashed bundle lets
			// gotoSuccessActivity show the success screen later.
			mOrderActivity.startActivityForResult(intent, ActivityRequestCode.PAYMENT);
		} else {
			// The remaining keys, such as 3, 5 and 6, open OrderSuccess right away with the same
			// seven extras that the other branches stash.
			mSaveOrderBean.setDeliveryType(mOrderModel.getDeliverType());
			mSaveOrderBean.setDeliverAddress(mOrderModel.getDeliverCity() + mOrderModel.getDeliverCityArea() + mOrderModel.getDeliverAddress());

			Intent intent = new Intent();
			intent.setClass(mOrderActivity, OrderSuccess.class);

			Bundle bundle = new Bundle();
			bundle.putString("order_id", mSaveOrderBean.getOrderId());
			bundle.putString("payment_type", mSaveOrderBean.getPaymentType());
			bundle.putString("place_name", mSaveOrderBean.getPlaceName());
			bundle.putString("atm_account", mSaveOrderBean.getATMAccount());
			bundle.putString("total_amount", String.valueOf(mSaveOrderBean.getTotalAmount()));
			bundle.putString("deliver_type", mSaveOrderBean.getDeliveryType());
			bundle.putString("deliver_addr", mSaveOrderBean.getDeliverAddress());

			intent.putExtras(bundle);
			mOrderActivity.startActivity(intent);
			mOrderActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Requests a LINE Pay payment URL for the saved order and opens it through openAppByURLScheme,
	 * while a failure shows the error dialog. The waiting dialog shown before this call is not
	 * hidden here.
	 */
	private void linepay(SaveOrderBean saveOrderModel) {
		mGetLinepayPaymentUrlTask = new GetLinepayPaymentUrlTask(mOrderActivity, new GetLinepayPaymentTaskComplete() {
			@Override
			public void onGetLinepaySuccess(String linepayPaymentUrl) {
				openAppByURLScheme(linepayPaymentUrl);
			}
			@Override
			public void onGetLinepayFail(String errorMsg) {
				showErrorAlertDialog(errorMsg);
			}
		}, saveOrderModel);
		mGetLinepayPaymentUrlTask.execute();
	}

	/**
	 * Opens OrderSuccess with the extras stashed by the LINE Pay or card branch of goToOrderPage,
	 * hiding the progress dialog first. When nothing was stashed, it builds the intent but starts
	 * nothing.
	 */
	public void gotoSuccessActivity(){
		Intent intent = new Intent();
		intent.setClass(mOrderActivity, OrderSuccess.class);
		if (this._tmpSaveOrderBundle != null) {
			ProgressDialogUtil.hideProgressDialog();
			intent.putExtras(this._tmpSaveOrderBundle);
			mOrderActivity.startActivity(intent);
			mOrderActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
