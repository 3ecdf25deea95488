/*
 * Drives the online deposit screen: it loads the member's account data, suggests a payment amount,
 * builds the invoice form and turns a validated form into a deposit request. init starts an async
 * member-info fetch, and only its success callback stores aipsMemberInfoBean and then fills the
 * member, payment and invoice sections in that order. The invoice, address, county and area
 * spinners are chained: picking a county rebuilds the area list, and the county and area indexes
 * are saved to preferences so they can be restored. onNextBtnClick reads aipsMemberInfoBean and
 * minPayment, which the load step sets, fills mOnlineDepositBean, asks for confirmation and sends
 * it with AddDepositAsyncTask, whose callbacks land back in this class.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenvavan.appphotoprint.activity.GPaymentActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.OnlineDepositActivity;
import com.zenvavan.appphotoprint.adapter.SpinnerAdapter;
import com.zenvavan.appphotoprint.bean.AIPSMemberInfoBean;
import com.zenvavan.appphotoprint.bean.OnlineDepositBean;
import com.zenvavan.appphotoprint.bean.SpinnerBean;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.callback.GetAIPSMemberInfoAsyncTaskComplete;
import com.zenvavan.appphotoprint.fragment.MemberFragment;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.OrderModel;
import com.zenvavan.appphotoprint.thread.AddDepositAsyncTask;
import com.zenvavan.appphotoprint.thread.GetAIPSMemberInfoAsyncTask;
import com.zenvavan.appphotoprint.thread.GetRequestVerificationTokenAsyncTask;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import com.zenvavan.appphotoprint.util.StringUtil;
import com.zenvavan.editorsdk.config.OrderConfig;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Implements AddDepositTaskComplete so the deposit task can report success or failure back here,
 * where the Next button state and navigation are handled.
 */
public class OnlineDepositPresenter implements AddDepositAsyncTask.AddDepositTaskComplete {// View
	/**
	 * The screen whose views this presenter reads and updates; every dialog, toast, intent and
	 * database helper uses it as context.
	 */
	private OnlineDepositActivity mOnlineDepositActivity;
	// Model
	private MemberFragment mMemberFragment = null;
	/**
	 * Request payload built up by onNextBtnClick; it is created once and reused, so each submit
	 * overwrites its fields rather than starting fresh.
	 */
	private OnlineDepositBean mOnlineDepositBean = null;
	private OrderModel mOrderModel = null;
	private GetRequestVerificationTokenAsyncTask mGetRequestVerificationTokenAsyncTask = null;
	private AsyncTask<String, Integer, String> mGetAIPSMemberInfoAsyncTask = null;

	// 帳單 Bean 參數
	private AIPSMemberInfoBean aipsMemberInfoBean = null;
	// 帳單金額
	private int storerAvailableAmount = 0;
	// 是否顯示帳單檢視
	private boolean isShowPrice = true;
	// 最低繳款金額
	private int minPayment = 1;

	/**
	 * Only stores the screen and creates the empty payload; nothing is loaded until init is
	 * called.
	 */
	public OnlineDepositPresenter(OnlineDepositActivity mOnlineDepositActivity){
		this.mOnlineDepositActivity = mOnlineDepositActivity;

		mOnlineDepositBean = new OnlineDepositBean();
	}

	/**
	 * The loading view must be up before the fetch starts, because the sections are only filled
	 * once the async member-info call succeeds.
	 */
	public void init(){
		mOnlineDepositActivity.hideAllView();
		mOnlineDepositActivity.showViewLoading();

		onAIPSMemberInfoAsyncTaskStart();
	}

	/**
	 * Fills the header from the local member record and, if prices may be shown, from the fetched
	 * balance, so aipsMemberInfoBean must already be set. Profile type "3" shows the sub-account
	 * label instead of the store type description.
	 */
	private void initMemberInfo(){
		// 時間相關
		Date mDate = new Date();
		// Shows the current device time as the payment date, e.g. 2-digit month and day with
		// 24-hour time.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		DB db = new DB(mOnlineDepositActivity);
		db.open();

		mOnlineDepositActivity.getTextMemberId().setText("客戶編號: " + db.getMemberUserName());

		String account = db.getMemberStoreType();

		// 子帳號不顯示
		if(db.getMemberProfileType().equals("3")){
			account = "子帳號";
		}
		else{
			account = db.getMemberStorerTypeDescrForCustomer();
		}

		mOnlineDepositActivity.getTextMemberType().setText("會員類別: " + account);

		// 是否須顯示帳單
		if(db.getMemberIsShowPrice()){
			// 顯示帳單
			Integer balance = aipsMemberInfoBean.getAvailableAmountForDeposit().intValue();
			// Uses the default locale's grouping, so a balance of 12345 is shown as "12,345" in an
			// English locale.
			NumberFormat df = NumberFormat.getNumberInstance();

			mOnlineDepositActivity.getLlMemberAmount().setVisibility(View.VISIBLE);

			String strBalance = "可使用餘額: $" + df.format(balance) + " (未稅)";

			mOnlineDepositActivity.getTextMemberAmount().setText(strBalance);
		}
		else{
			mOnlineDepositActivity.getLlMemberAmount().setVisibility(View.GONE);
		}

		mOnlineDepositActivity.getTextPaymentDate().setText("繳款日期: " + mSimpleDateFormat.format(mDate));

		db.close();
	}

	/**
	 * Only pay types "2" and "3" get a suggested amount and a minimum; for any other type
	 * minPayment keeps its initial value of 1. Worked example with prepay 1000: minPayment =
	 * rint(1050.0) = 1050; a balance of 0 or more fills 1050; balance -300 fills rint(1300 * 1.05)
	 * = 1365 with minimum 1050; balance -2000 raises the minimum to rint(2100.0) = 2100 and fills
	 * rint(3000 * 1.05) = 3150.
	 */
	private void initTotalPayment(){
		if(aipsMemberInfoBean.getPayType().equals("2") || aipsMemberInfoBean.getPayType().equals("3")){
			// Integer型態後續需做轉型計算
			// 餘額轉正值的變數
			int balancePositive;

			// 預付金額 - 四捨五入後 乘以1.05，最低繳款金額的計算
			minPayment = (int)Math.rint(aipsMemberInfoBean.getPrePayPrice().intValue() * 1.05);

			// The reminder row is shown only for these pay types, since only they have a computed
			// minimum.
			mOnlineDepositActivity.getLlAmountReminder().setVisibility(View.VISIBLE);

			// A non-negative balance means nothing is owed, so the suggestion is just the prepay
			// amount plus 5%.
			if(aipsMemberInfoBean.getAvailableAmountForDeposit().intValue() >= 0){
				//預設金額= 預付 * 1.05

				mOnlineDepositActivity.getEditTotalPayment().setText(Integer.toString(minPayment));
			}
			else{
				// 帳戶餘額的計算 = 0 - 負餘額 = 正餘額
				// 餘額轉正值 - 需再做轉型計算
				balancePositive = Math.abs(aipsMemberInfoBean.getAvailableAmountForDeposit().intValue());

				// 餘額轉正值 < 預付金額
				if(balancePositive < aipsMemberInfoBean.getPrePayPrice().intValue()){
					// 存入金額 = (低於負餘額額外增加金額 + 預付) * 1.05
					int amountToDeposit = (int)Math.rint((balancePositive + aipsMemberInfoBean.getPrePayPrice().intValue()) * 1.05);

					// The debt is smaller than the prepay, so the minimum stays at prepay plus 5%
					// while the suggestion also covers the debt.
					mOnlineDepositActivity.getEditTotalPayment().setText(Integer.toString(amountToDeposit));
				}
				else{
					// 餘額轉正值 >= 預付金額
					// 四捨五入後 乘以1.05
					minPayment = (int)Math.rint(balancePositive * 1.05);

					// 存入金額 = (餘額轉正值 + 預付) * 1.05
					int depositAndPrePayPrice = (int)Math.rint((balancePositive + aipsMemberInfoBean.getPrePayPrice().intValue()) * 1.05);

					// The debt is at least the prepay, so the minimum was raised to cover the debt
					// itself and the suggestion adds the prepay on top.
					mOnlineDepositActivity.getEditTotalPayment().setText(Integer.toString(depositAndPrePayPrice));
				}
			}

			// Printed after all branches so it shows whichever minimum the branch left in
			// minPayment.
			mOnlineDepositActivity.getTextAmountReminder().setText("最低繳款金額 : (" + minPayment + ")元");
		}
	}

	/**
	 * Pay types "2", "3" and "85" hide the invoice form, and onNextBtnClick then takes invoice
	 * data from the member record instead. Other types build the four invoice spinners and wire
	 * their listeners. In both cases the main deposit view is made visible at the end, so this
	 * step must run last after loading.
	 */
	private void initInvoiceCityArea(){
		if(aipsMemberInfoBean.getPayType().equals("2") || aipsMemberInfoBean.getPayType().equals("3") || aipsMemberInfoBean.getPayType().equals("85")){
			mOnlineDepositActivity.getViewInvoiceView().setVisibility(View.GONE);
			mOnlineDepositActivity.getViewInvoiceAddressView().setVisibility(View.GONE);
		}
		else{
			// 顯示 發票 Spinner
			ArrayList<SpinnerBean> invoiceInfoList = new ArrayList<SpinnerBean>();

			for(int i = 0; i < OrderConfig.INVOICE_INFO_LIST.size(); i++){
				OrderConfig.InvoiceInfo invoiceInfo = OrderConfig.INVOICE_INFO_LIST.get(i);

				invoiceInfoList.add(new SpinnerBean(invoiceInfo.getValue(), invoiceInfo.getName()));
			}

			mOnlineDepositActivity.getSpinnerInvoice().setAdapter(new SpinnerAdapter(mOnlineDepositActivity, invoiceInfoList));

			mOnlineDepositActivity.getSpinnerInvoice().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int index, long id){
					// Reads the selected entry from the adapter list rather than the parent, so
					// keys match the SpinnerBean values built above.
					SpinnerAdapter spinnerAdapter = (SpinnerAdapter)mOnlineDepositActivity.getSpinnerInvoice().getAdapter();
					SpinnerBean invoice = spinnerAdapter.getList().get(index);

					// 二聯 統一編號
					if(invoice.getKey().equals("2")){
						mOnlineDepositActivity.getLlInvoiceTitleView().setVisibility(View.VISIBLE);
					}
					else{
						mOnlineDepositActivity.getLlInvoiceTitleView().setVisibility(View.GONE);
					}


					// 發票寄送地址
					if(invoice.getKey().equals("4")){
						mOnlineDepositActivity.getTextInvoiceAdress().setText("中獎發票寄送地址:");
					}
					else{
						mOnlineDepositActivity.getTextInvoiceAdress().setText("發票寄送地址:");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent){
				}
			});

			// 顯示 發票地址 選擇 Spinner
			ArrayList<SpinnerBean> invoiceAddressSelectionList = new ArrayList<SpinnerBean>();

			for(int i = 0; i < OrderConfig.INVOICE_ADDRESS_SELECTION_LIST.size(); i++){
				OrderConfig.InvoiceAddressSelection invoiceAddressSelection = OrderConfig.INVOICE_ADDRESS_SELECTION_LIST.get(i);

				invoiceAddressSelectionList.add(new SpinnerBean(invoiceAddressSelection.getValue(), invoiceAddressSelection.getName()));
			}

			mOnlineDepositActivity.getSpinnerInvoiceAddressSelection().setAdapter(new SpinnerAdapter(mOnlineDepositActivity, invoiceAddressSelectionList));

			// 帳務地址為空值，系統自動預設選取使用輸入地址
			if(aipsMemberInfoBean.getAddress2().equals("")){
				mOnlineDepositActivity.getSpinnerInvoiceAddressSelection().setSelection(1);
			}

			mOnlineDepositActivity.getSpinnerInvoiceAddressSelection().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int index, long id){
					SpinnerAdapter spinnerAdapter = (SpinnerAdapter)mOnlineDepositActivity.getSpinnerInvoiceAddressSelection().getAdapter();
					SpinnerBean invoiceInfo = spinnerAdapter.getList().get(index);

					// Key "0" means the account address: it is shown read-only and the manual
					// address fields are hidden.
					if(invoiceInfo.getKey().equals("0")){
						mOnlineDepositActivity.getTextInvoiceDefaultAddress().setText(aipsMemberInfoBean.getAddress2());

						mOnlineDepositActivity.getLlInvoiceAddrInfo().setVisibility(View.GONE);
						mOnlineDepositActivity.getLlInvoiceDefaultAddress().setVisibility(View.VISIBLE);
					}
					else{
						mOnlineDepositActivity.getLlInvoiceAddrInfo().setVisibility(View.VISIBLE);
						mOnlineDepositActivity.getLlInvoiceDefaultAddress().setVisibility(View.GONE);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent){
				}
			});

			// 顯示 縣市 Spinner
			ArrayList<SpinnerBean> countyList = new ArrayList<SpinnerBean>();

			for(int i = 0; i < OrderConfig.county.length; i++){
				String county = OrderConfig.county[i];

				// County names serve as both key and label, and are also used as top-level keys
				// into the address JSON.
				countyList.add(new SpinnerBean(county, county));
			}

			mOnlineDepositActivity.getSpinnerInvoiceCounty().setAdapter(new SpinnerAdapter(mOnlineDepositActivity, countyList));

			// 轉回原畫面選的縣市
			if(PreferencesUtil.getOrderInvoiceCountryIndex(mOnlineDepositActivity) > 0){
				mOnlineDepositActivity.getSpinnerInvoiceCounty().setSelection(PreferencesUtil.getOrderInvoiceCountryIndex(mOnlineDepositActivity));
			}

			mOnlineDepositActivity.getSpinnerInvoiceCounty().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int index, long id){
					// Saved before parsing, so the choice is remembered even if the address file
					// cannot be read.
					PreferencesUtil.setOrderInvoiceCountryIndex(mOnlineDepositActivity, index);

					SpinnerAdapter spinnerAdapter = (SpinnerAdapter)mOnlineDepositActivity.getSpinnerInvoiceCounty().getAdapter();
					SpinnerBean invoiceCounty = spinnerAdapter.getList().get(index);

					try{
						// The address asset is re-read and parsed on every county selection; the
						// county's object holds area names as keys.
						String address = JsonParserUtil.loadJSONFromAsset(mOnlineDepositActivity, "address/info.json");
						JSONObject jsonObj = new JSONObject(address);
						// 取出縣市的信息
						String areasJson = JsonParserUtil.getTagData(jsonObj, OrderConfig.county[index]);

						// 換區鄉鎮
						if(areasJson == null){
							// A county missing from the file gets a single placeholder area with
							// an empty key instead of an empty spinner.
							initInvoiceAreaSpinner(null, invoiceCounty.getValue());
						}
						else{
							jsonObj = new JSONObject(areasJson);

							ArrayList<String> list = new ArrayList<String>();

							@SuppressWarnings("unchecked")
							Iterator<String> iterator = jsonObj.keys();

							while(iterator.hasNext()){
								list.add(iterator.next());
							}

							initInvoiceAreaSpinner(list, invoiceCounty.getValue());
						}
					}
					catch(Exception e){
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent){
				}
			});
		}

		mOnlineDepositActivity.getRlOnlineDepositView().setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the area spinner for one county; a null list yields only the placeholder entry. The
	 * saved area index is restored only if it is above 0 and inside this list, so with 3 areas a
	 * saved index of 5 is ignored and the first area stays selected.
	 */
	private void initInvoiceAreaSpinner(ArrayList<String> list, String invoiceCity){
		ArrayList<SpinnerBean> invoiceCityAreaList = new ArrayList<SpinnerBean>();

		if(list == null){
			invoiceCityAreaList.add(new SpinnerBean("", "鄉鎮區域"));
		}
		else{
			for(int i = 0; i < list.size(); i++){
				String area = list.get(i);

				invoiceCityAreaList.add(new SpinnerBean(area, area));
			}
		}

		mOnlineDepositActivity.getSpinnerInvoiceArea().setAdapter(new SpinnerAdapter(mOnlineDepositActivity, invoiceCityAreaList));

		// 轉回原畫面選的區鄉鎮
		if(PreferencesUtil.getOrderInvoiceAreaIndex(mOnlineDepositActivity) > 0 && invoiceCityAreaList.size() > PreferencesUtil.getOrderInvoiceAreaIndex(mOnlineDepositActivity)){
			mOnlineDepositActivity.getSpinnerInvoiceArea().setSelection(PreferencesUtil.getOrderInvoiceAreaIndex(mOnlineDepositActivity));
		}

		mOnlineDepositActivity.getSpinnerInvoiceArea().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int index, long id){
				PreferencesUtil.setOrderInvoiceAreaIndex(mOnlineDepositActivity, index);

				try{
					SpinnerAdapter spinnerAdapter = (SpinnerAdapter)mOnlineDepositActivity.getSpinnerInvoiceArea().getAdapter();
					SpinnerBean invoiceArea = spinnerAdapter.getList().get(index);

					String address = JsonParserUtil.loadJSONFromAsset(mOnlineDepositActivity, "address/info.json");
					JSONObject jsonObj = new JSONObject(address);
					// 取出郵遞區號
					String zipCode = JsonParserUtil.getTagDataArray(jsonObj, invoiceCity, invoiceArea.getValue());

					// The zip code found for the city and area is kept as the spinner's tag, so it
					// stays attached to the current selection.
					mOnlineDepositActivity.getSpinnerInvoiceArea().setTag(zipCode);

					Log.d("debug", "invoiceCityArea: " + invoiceArea.getValue());
					Log.d("debug", "invoiceZip: " + zipCode);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent){
			}
		});
	}

	/**
	 * Starts the member-info fetch; accounts of type "FB" are looked up by public token and all
	 * others by user name. Both callbacks are the same: success stores the bean and fills the
	 * three sections in order, failure only shows a toast and leaves the loading state as it is.
	 */
	private void onAIPSMemberInfoAsyncTaskStart(){
		DB db = new DB(mOnlineDepositActivity);
		db.open();

		if(PreferencesUtil.getAccountType(mOnlineDepositActivity).equals("FB")){
			new GetAIPSMemberInfoAsyncTask(mOnlineDepositActivity, new GetAIPSMemberInfoAsyncTaskComplete(){
				// 取得 AIPS 會員資料 成功
				@Override
				public void onGetAIPSMemberInfoSuccess(AIPSMemberInfoBean aipsMemberInfoBean){
					OnlineDepositPresenter.this.aipsMemberInfoBean = aipsMemberInfoBean;

					initMemberInfo();
					initTotalPayment();
					initInvoiceCityArea();
				}

				// 取得 AIPS 會員資料 失敗
				@Override
				public void onGetAIPSMemberInfoFail(String errorMessage){
					Toast.makeText(mOnlineDepositActivity, errorMessage, Toast.LENGTH_SHORT).show();
				}
			}).execute(db.getMemberPublicToken());
		}
		else{
			new GetAIPSMemberInfoAsyncTask(mOnlineDepositActivity, new GetAIPSMemberInfoAsyncTaskComplete(){
				// 取得 AIPS 會員資料 成功
				@Override
				public void onGetAIPSMemberInfoSuccess(AIPSMemberInfoBean aipsMemberInfoBean){
					OnlineDepositPresenter.this.aipsMemberInfoBean = aipsMemberInfoBean;

					initMemberInfo();
					initTotalPayment();
					initInvoiceCityArea();
				}

				// 取得 AIPS 會員資料 失敗
				@Override
				public void onGetAIPSMemberInfoFail(String errorMessage){
					Toast.makeText(mOnlineDepositActivity, errorMessage, Toast.LENGTH_SHORT).show();
				}
			}).execute(db.getMemberUserName());
		}

		// The execute argument was already read, so the database can be closed while the task is
		// still running.
		db.close();
	}

	/**
	 * Clears the shopping cart before going home: thumbnail files are deleted first, while the
	 * cursor can still read their paths, then the cart and file rows are removed. CLEAR_TOP
	 * returns to an existing MainActivity instead of stacking a new one.
	 */
	public void toMainActivityPage(){
		DB db = new DB(mOnlineDepositActivity);
		db.open();

		// 將 thumbPath 裡面的檔案刪除
		Cursor cursor = db.getShoppingCart();

		while(cursor.moveToNext()){
			// 附檔根目錄刪除
			FileUtil.deleteFile(cursor.getString(cursor.getColumnIndex("thumbPath")));
		}
		cursor.close();

		// 刪除資料庫購物車資料
		db.deleteShoppingCart();
		// 清空 File
		db.deleteFile();

		db.close();

		Intent intent = new Intent();
		intent.setClass(mOnlineDepositActivity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mOnlineDepositActivity.startActivity(intent);
		mOnlineDepositActivity.finish();
		mOnlineDepositActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Just closes this screen with a fade; nothing is saved.
	 */
	public void onBackClick(){
		mOnlineDepositActivity.finish();
		mOnlineDepositActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Validates the form in order and stops at the first problem with a toast, so later fields are
	 * never checked until earlier ones pass. Example: with minPayment 1050, entering 1000 is
	 * rejected. The database is closed before the invoice checks, so those early returns need no
	 * close.
	 */
	public void onNextBtnClick(){
		// 時間相關
		Date mDate = new Date();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		DB db = new DB(mOnlineDepositActivity);
		db.open();

		mOnlineDepositBean.setUsername(db.getMemberUserName());
		mOnlineDepositBean.setPublicToken(db.getMemberPublicToken());

		String totalPayment = mOnlineDepositActivity.getEditTotalPayment().getText().toString().trim();
		String creditCardTips = mOnlineDepositActivity.getEditCreditCardNotes().getText().toString().trim();

		// 檢查繳款金額
		if(totalPayment.isEmpty()){
			Toast.makeText(mOnlineDepositActivity, "請輸入繳款金額", Toast.LENGTH_SHORT).show();
			db.close();

			return;
		}
		else{
			// The text is parsed as an int here, so the entered amount must be a plain integer.
			if(Integer.valueOf(totalPayment) < minPayment){
				Toast.makeText(mOnlineDepositActivity, "低於最低繳款金額", Toast.LENGTH_SHORT).show();
				db.close();

				return;
			}
		}

		//繳款金額
		mOnlineDepositBean.setTotalAmount(totalPayment);

		//預設狀態
		mOnlineDepositBean.setStatus("10240");

		//付款方式
		mOnlineDepositBean.setPaymentType("9");

		//訂單類型
		mOnlineDepositBean.setOrderType("ONLINE");

		//繳款日期
		mOnlineDepositBean.setIssueDate(mSimpleDateFormat.format(mDate));

		//信用卡備註
		mOnlineDepositBean.setInvoiceMemo(creditCardTips);

		//收件人
		mOnlineDepositBean.setInvoiceName(db.getMemberUserName());

		//發票 Email
		mOnlineDepositBean.setInvoiceEmail(db.getMemberEmail());
		// Everything needed from the local member record has been read by this point.
		db.close();

		// 發票相關
		if(mOnlineDepositActivity.getViewInvoiceView().getVisibility() == View.VISIBLE){
			// Spinner positions index the OrderConfig lists directly because the adapters were
			// built from those lists in the same order.
			String postName = OrderConfig.INVOICE_INFO_LIST.get(mOnlineDepositActivity.getSpinnerInvoice().getSelectedItemPosition()).getValue();
			String invoiceAddressDestination = OrderConfig.INVOICE_ADDRESS_SELECTION_LIST.get(mOnlineDepositActivity.getSpinnerInvoiceAddressSelection().getSelectedItemPosition()).getValue();

			String invoiceCounty = ((SpinnerAdapter)mOnlineDepositActivity.getSpinnerInvoiceCounty().getAdapter()).getList().get(mOnlineDepositActivity.getSpinnerInvoiceCounty().getSelectedItemPosition()).getValue();
			// For a county without areas this is the placeholder's empty key, so the address is
			// county plus the typed text.
			String invoiceArea = ((SpinnerAdapter)mOnlineDepositActivity.getSpinnerInvoiceArea().getAdapter()).getList().get(mOnlineDepositActivity.getSpinnerInvoiceArea().getSelectedItemPosition()).getValue();
			String invoiceAddress = mOnlineDepositActivity.getEditInvoiceAddr().getText().toString().trim();

			// Invoice key "4" is sent as invoice type "1" with an empty business number; any other
			// key is type "2" and needs a business number.
			if(postName.equals("4")){
				//發票格式
				//公會統一格式
				mOnlineDepositBean.setInvoiceType("1");

				// 帳務地址
				if(invoiceAddressDestination.equals("0")){
					// Uses the account address; if it is empty, the spinner is switched to manual
					// entry and the submit stops so the user can fill it in.
					String address = aipsMemberInfoBean.getAddress2();

					if(address.equals("")){
						mOnlineDepositActivity.getSpinnerInvoiceAddressSelection().setSelection(1);

						Toast.makeText(mOnlineDepositActivity, "請填入輸入地址", Toast.LENGTH_SHORT).show();

						return;
					}
					else{
						mOnlineDepositBean.setInvoiceAddress(address);
					}
				}
				else{
					String invoiceCardholdersNameStr = mOnlineDepositActivity.getEditInvoiceName().getText().toString().trim();

					if(invoiceCardholdersNameStr.isEmpty()){
						Toast.makeText(mOnlineDepositActivity, "請填寫收件人", Toast.LENGTH_SHORT).show();

						return;
					}

					// County position 0 counts as no choice, so a real county and a typed address
					// are both required.
					if(mOnlineDepositActivity.getSpinnerInvoiceCounty().getSelectedItemPosition() == 0 || invoiceAddress.isEmpty()){
						Toast.makeText(mOnlineDepositActivity, "請輸入發票寄送地址", Toast.LENGTH_SHORT).show();

						return;
					}

					mOnlineDepositBean.setInvoiceName(invoiceCardholdersNameStr);
					mOnlineDepositBean.setInvoiceAddress(invoiceCounty + invoiceArea + invoiceAddress);
				}

				//統一編號
				mOnlineDepositBean.setBusinessNumber("");
			}
			else{
				//發票格式
				//二聯式
				mOnlineDepositBean.setInvoiceType("2");

				//非統一格式
				String invoiceNumber = mOnlineDepositActivity.getEditInvoiceBusinessNo().getText().toString().trim();

				if(invoiceNumber.isEmpty()){
					Toast.makeText(mOnlineDepositActivity, "請填寫發票統編", Toast.LENGTH_SHORT).show();

					return;
				}

				// A business number must be exactly 8 characters before the check-digit test in
				// checkBusinessNo is run.
				if(invoiceNumber.trim().length() != 8){
					Toast.makeText(mOnlineDepositActivity, "統一編號為8碼數字", Toast.LENGTH_SHORT).show();

					return;
				}

				if(!StringUtil.checkBusinessNo(invoiceNumber.trim())){
					Toast.makeText(mOnlineDepositActivity, "統一編號錯誤", Toast.LENGTH_SHORT).show();

					return;
				}

				mOnlineDepositBean.setBusinessNumber(invoiceNumber);

				// 帳務地址
				if(invoiceAddressDestination.equals("0")){
					String address = aipsMemberInfoBean.getAddress2();

					if(address.equals("")){
						mOnlineDepositActivity.getSpinnerInvoiceAddressSelection().setSelection(1);

						Toast.makeText(mOnlineDepositActivity, "請填入輸入地址", Toast.LENGTH_SHORT).show();

						return;
					}
					else{
						mOnlineDepositBean.setInvoiceAddress(address);
					}
				}
				else{
					String invoiceCardholdersNameStr = mOnlineDepositActivity.getEditInvoiceName().getText().toString().trim();

					if(invoiceCardholdersNameStr.isEmpty()){
						Toast.makeText(mOnlineDepositActivity, "請填寫收件人", Toast.LENGTH_SHORT).show();

						return;
					}

					if(mOnlineDepositActivity.getSpinnerInvoiceCounty().getSelectedItemPosition() == 0 || invoiceAddress.isEmpty()){
						Toast.makeText(mOnlineDepositActivity, "請輸入發票寄送地址", Toast.LENGTH_SHORT).show();

						return;
					}

					mOnlineDepositBean.setInvoiceName(invoiceCardholdersNameStr);
					mOnlineDepositBean.setInvoiceAddress(invoiceCounty + invoiceArea + invoiceAddress);
				}
			}
		}
		// 發票寄送地址為使用系統預設資料
		else{
			// 發票格式
			// 公會統一格式
			if(aipsMemberInfoBean.getVAT().equals("")){
				// With the invoice form hidden, the type comes from the member record: no VAT
				// number gives type "1", otherwise type "2" with that VAT number, and the account
				// address is used.
				mOnlineDepositBean.setInvoiceType("1");

				// 統一編號
				mOnlineDepositBean.setBusinessNumber("");
			}
			// 二聯式
			else{
				mOnlineDepositBean.setInvoiceType("2");

				// 非統一格式
				mOnlineDepositBean.setBusinessNumber(aipsMemberInfoBean.getVAT());
			}

			String address = aipsMemberInfoBean.getAddress2();

			mOnlineDepositBean.setInvoiceAddress(address);
		}

		// Reached only when every check passed; the request is not sent until the user confirms.
		showAlertDialog();
	}

	/**
	 * Not cancelable, so the user must either confirm or go back to edit. Confirming disables Next
	 * before sending, so a second tap cannot start a second deposit while the first is in flight.
	 */
	private void showAlertDialog(){
		AlertDialog alertDialog = new AlertDialog.Builder(mOnlineDepositActivity).setTitle("提示").setMessage("此為預付款項至帳上餘額，下單前請先確認帳上餘額充足，避免因帳款不足而被暫停訂單，影響您的交期。").setCancelable(false).setPositiveButton("確定繳款", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				mOnlineDepositActivity.getBtnNext().setEnabled(false);

				onSaveOrder();
			}
		}).setNegativeButton("修改資訊", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				// 取消與關閉對話窗
			}
		}).create();

		alertDialog.show();
	}

	/**
	 * Sends the shared payload and passes this presenter as the callback for the result.
	 */
	private void onSaveOrder(){
		new AddDepositAsyncTask(mOnlineDepositActivity, this, mOnlineDepositBean).execute();
	}

	// 儲值失敗
	@Override
	public void onAddDepositFail(String errorMessage){
		// Re-enables Next so the user can try again after reading the error.
		mOnlineDepositActivity.getBtnNext().setEnabled(true);

		showErrorAlertDialog(errorMessage);
	}

	// 儲值成功，前往付款頁
	@Override
	public void onAddDepositSuccess(String url, String orderNumber){
		// On success the payment page is opened for a result under request code PAYMENT, with the
		// returned URL, order number and the member's public token.
		mOnlineDepositActivity.getBtnNext().setEnabled(true);

		DB db = new DB(mOnlineDepositActivity);
		db.open();

		Intent intent = new Intent();
		intent.setClass(mOnlineDepositActivity, GPaymentActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("orderId", orderNumber);
		intent.putExtra("publicToken", db.getMemberPublicToken());
		db.close();
		mOnlineDepositActivity.startActivityForResult(intent, ActivityRequestCode.PAYMENT);
	}

	/**
	 * Enables Next again as well, so any caller showing an error leaves the button usable.
	 */
	private void showErrorAlertDialog(String errorMessage){
		mOnlineDepositActivity.getBtnNext().setEnabled(true);

		AlertDialog alertDialog = new AlertDialog.Builder(mOnlineDepositActivity).setTitle("提示").setMessage(errorMessage).setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				// 取消與關閉對話窗
			}
		}).create();

		alertDialog.show();
	}
}
