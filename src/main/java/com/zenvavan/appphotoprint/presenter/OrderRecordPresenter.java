/*
 * Drives the order-history screen: it pages the member's orders in from the server, shows one
 * order's details, and starts the payment or cancellation actions allowed for that order. The
 * constructor reads the show-price setting and registers itself in the application object, then
 * init wires the list view and loads page one. Background tasks report back through callbacks that
 * append to the model's order list, refresh the adapter, or update a single entry by position.
 * That position, taken from the clicked row, indexes the model list in every later action.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanrifen.tw.mobilesdk.CreateTrade;
import com.lanrifen.tw.mobilesdk.PAYMENTTYPE;
import com.lanrifen.tw.mobilesdk.PaymentActivity;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.FunBonPaymentActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.OrderRecord;
import com.zenvavan.appphotoprint.adapter.OrderListAdapter;
import com.zenvavan.appphotoprint.bean.OrderItemsBean;
import com.zenvavan.appphotoprint.bean.OrderListBean;
import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.callback.GetAllpayOrderIdTaskComplete;
import com.zenvavan.appphotoprint.callback.GetLinepayPaymentTaskComplete;
import com.zenvavan.appphotoprint.callback.GetOrderListTaskComplete;
import com.zenvavan.appphotoprint.callback.GetRequestVerificationTokenTaskComplete;
import com.zenvavan.appphotoprint.callback.OrderCancelTaskComplete;
import com.zenvavan.appphotoprint.config.AllpayConfig;
import com.zenvavan.appphotoprint.config.ServerConfig;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.model.OrderRecordModel;
import com.zenvavan.appphotoprint.thread.GetAllpayOrderIdAsyncTask;
import com.zenvavan.appphotoprint.thread.GetLinepayPaymentUrlTask;
import com.zenvavan.appphotoprint.thread.GetOrderListAsyncTask;
import com.zenvavan.appphotoprint.thread.GetRequestVerificationTokenAsyncTask;
import com.zenvavan.appphotoprint.thread.OrderCancelAsyncTask;
import com.zenvavan.appphotoprint.util.DateTimeUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;
import com.zenvavan.editorsdk.config.OrderConfig;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Order Record Presenter
 * 
 * 1024 : 等待付款
 * 
 * -32768 : 作廢
 */
public class OrderRecordPresenter {
    /**
     * Activity being presented; all views, dialogs, toasts and activity launches go through it.
     */
    private OrderRecord mOrderRecord = null;
    /**
     * Holds the loaded orders, the total count, the current page index, the show-price flag and a
     * cached request verification token.
     */
    private OrderRecordModel mOrderRecordModel = null;
    private OrderListAdapter mOrderListAdapter = null;
    /**
     * Kept as a field by linepay so the payment-URL task is reachable after it is started.
     */
    private GetLinepayPaymentUrlTask mGetLinepayPaymentUrlTask = null;

    /**
     * Must run with an OrderRecord whose application context is a GlobalVariableModel, because the
     * cast below throws otherwise.
     */
    public OrderRecordPresenter(OrderRecord orderRecord) {
        this.mOrderRecord = orderRecord;

        mOrderRecordModel = new OrderRecordModel();

        // The show-price flag is read once here and copied into the model, so a change in the
        // database only takes effect for a newly built presenter.
        DB db = new DB(mOrderRecord);
        db.open();
        mOrderRecordModel.setShowPrice(db.getMemberIsShowPrice());
        db.close();

        // Publishes this presenter and the "orderRecord" router type in the application object, so
        // other code can reach this screen through it.
        GlobalVariableModel globalVariableModel = (GlobalVariableModel) mOrderRecord.getApplicationContext();
        globalVariableModel.setOrderRecordPresenter(this);
        globalVariableModel.setRouterType("orderRecord");
    }

    /**
     * Order Record class controller
     */
    public void init() {
        // The adapter is given the list returned by the model's getOrderList, the same getter that
        // addOrderList appends into, and reflashOrderList only notifies it.
        mOrderListAdapter = new OrderListAdapter(mOrderRecord, mOrderRecordModel.getOrderList());
        mOrderListAdapter.setShowPrice(mOrderRecordModel.getShowPrice());
        mOrderRecord.getListviewOrder().setAdapter(mOrderListAdapter);

        // The row's tag is parsed as the order's index in the model list, so the adapter's tags
        // must be decimal strings of valid positions.
        mOrderRecord.getListviewOrder().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                View rlOrderListItem = v.findViewById(R.id.ll_order_list_item);
                onOrderItemClick(Integer.parseInt(rlOrderListItem.getTag().toString()));
            }
        });

        // Loads the next page when the user stops scrolling at the bottom: onScroll marks the last
        // row as visible and onScrollStateChanged acts on it once scrolling goes idle.
        mOrderRecord.getListviewOrder().setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean isLastRow = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastRow && (scrollState == SCROLL_STATE_IDLE)) {
                    // Stops paging once every order is loaded; with an order count of 25 and 10
                    // rows loaded, the page index moves up by one and the next page is requested,
                    // while at 25 of 25 nothing happens.
                    if (mOrderRecordModel.getOrderList().size() < mOrderRecordModel.getOrderCount()){
                        mOrderRecordModel.setPageIndex(mOrderRecordModel.getPageIndex() + 1);
                        getOrderList(mOrderRecordModel.getPageIndex());
                        Log.d("debug", "order list size: " + mOrderRecordModel.getOrderList().size());
                        isLastRow = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both conditions hold only when the final row is on screen; the totalItemCount
                // check keeps an empty list from counting as the last row.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0)
                {
                    isLastRow = true;
                }
            }
        });

        // Hides every panel until the first page returns, and addOrderList then shows either the
        // list or the no-data view.
        mOrderRecord.hideAllView();
        getOrderList(mOrderRecordModel.getPageIndex());

    }

    /**
     * back btn of Order Record
     */
    public void onBackClick() {
        // Back leaves the detail panel for the list first, and only closes the screen when the
        // list is already showing.
        if (mOrderRecord.getViewOrderDetail().getVisibility() == View.VISIBLE) {
            mOrderRecord.showOrderListView();
        } else {
            mOrderRecord.finish();
            mOrderRecord.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Fills the detail panel from the order at pos, chooses which action buttons to show, and then
     * switches to the detail view.
     */
    public void onOrderItemClick(int pos) {
        final OrderListBean orderListBean = mOrderRecordModel.getOrderList().get(pos);
        mOrderRecord.getTextDeliverName().setText(orderListBean.getDeliverName());
        mOrderRecord.getTextDeliverPhone().setText(orderListBean.getDeliverPhone());
        // Status 1024, waiting for payment, adds a highlighted deadline notice after the pay type.
        if (orderListBean.getStatusCode().equals("1024")) {
            String orderDateMonth = null;
            try {
                // The third argument, 7, matches the seven-day cutoff in onBtnToPayClick; a
                // ParseException leaves the date null, which the concatenation below renders as
                // the text null.
                orderDateMonth = DateTimeUtil.getDateTime("yyyy-MM-dd", orderListBean.getOrderDate(), 7);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Spanned payAlertStr = Html.fromHtml(orderListBean.getPayType() + " - <font color='#ff8269'>請於" + orderDateMonth + "前完成繳款，逾期未付款訂單及檔案將被刪除!</font>");
            mOrderRecord.getTextPayType().setText(payAlertStr);
        } else {
            mOrderRecord.getTextPayType().setText(orderListBean.getPayType());
        }
        // Delivery type "1" shows the place name and the map, "2" shows the delivery address, and
        // "3" shows only the type name; any other value leaves the text and map as they were.
        switch (orderListBean.getDeliverType()) {
            case "1":
                mOrderRecord.getTextDeliverInfo().setText(orderListBean.getDeliverTypeName() + " - " + orderListBean.getPlaceName());
                String placeName = orderListBean.getPlaceName();
                // Place info and the map marker are only fetched when the order has a place name.
                if (placeName != null && !placeName.isEmpty()) {
                    OrderConfig.PlaceInfo placeInfo = OrderConfig.getPlaceInfo(orderListBean.getPlaceName());
                    onShowMapInfo(orderListBean.getPlaceName(), placeInfo.getAddr(), placeInfo.getLatitude(), placeInfo.getLongitude());
                }
                mOrderRecord.getLlMap().setVisibility(View.VISIBLE);
                break;
            case "2":
                mOrderRecord.getTextDeliverInfo().setText(orderListBean.getDeliverTypeName() + " - " + orderListBean.getDeliverAddress());
                mOrderRecord.getLlMap().setVisibility(View.GONE);
                break;
            case "3":
                mOrderRecord.getTextDeliverInfo().setText(orderListBean.getDeliverTypeName());
                mOrderRecord.getLlMap().setVisibility(View.GONE);
                break;
        }

        // Payment type "6" hides the whole invoice section; payment type "3" shows a fixed notice
        // in place of the invoice type.
        if (orderListBean.getPaymentType().equals("6")) {
            mOrderRecord.getViewInvoiceView().setVisibility(View.GONE);
        } else {
            mOrderRecord.getViewInvoiceView().setVisibility(View.VISIBLE);
            if (orderListBean.getPaymentType().equals("3")) {
                mOrderRecord.getTextInvoiceType().setText("於門市付款時開立");
            } else {
                mOrderRecord.getTextInvoiceType().setText(orderListBean.getInvoiceType());
            }

            // The title row, with its business number, is shown only when an invoice title is
            // present.
            if (orderListBean.getInvoiceTitle() == null || orderListBean.getInvoiceTitle().isEmpty()) {
                mOrderRecord.getLlInvoiceTitleView().setVisibility(View.GONE);
            } else {
                mOrderRecord.getLlInvoiceTitleView().setVisibility(View.VISIBLE);
                mOrderRecord.getTextInvoiceTitle().setText(orderListBean.getInvoiceTitle());
                mOrderRecord.getTextInvoiceBusinessNo().setText(orderListBean.getInvoiceBusinessNo());
            }
        }

        // With prices hidden the total is shown as a dash, for example "$ 480" becomes "-".
        if (mOrderRecordModel.getShowPrice()) {
            mOrderRecord.getTextTotalPrice().setText("$ " + orderListBean.getTotalAmount());
        } else {
            mOrderRecord.getTextTotalPrice().setText("-");
        }

        // Joins the items as "name 共 qty 張" with a newline between them and none after the last,
        // so two items give two lines and no items give an empty string.
        ArrayList<OrderItemsBean> orderItemsList = orderListBean.getOrderItemsList();
        String strOrderItem = "";
        for (int i = 0; i < orderItemsList.size(); i++) {
            OrderItemsBean orderItemsBean = orderItemsList.get(i);
            strOrderItem += orderItemsBean.getProductName() + " 共 " + String.valueOf(orderItemsBean.getQuantity()) + " 張";
            if (i < orderItemsList.size()-1) {
                strOrderItem += "\n";
            }
        }
        mOrderRecord.getTextOrderDetail().setText(strOrderItem);

        String placeName = orderListBean.getPlaceName();
        if (placeName != null && !placeName.isEmpty()) {
            OrderConfig.PlaceInfo placeInfo = OrderConfig.getPlaceInfo(orderListBean.getPlaceName());
            onShowMapInfo(orderListBean.getPlaceName(), placeInfo.getAddr(), placeInfo.getLatitude(), placeInfo.getLongitude());
        }

        // A null payment type hides the pay button, since every later comparison calls equals on
        // it.
        if (orderListBean.getPaymentType() != null) {
            // The else branch runs only when the payment type is "7" or "9" and the status is
            // 1024, and it wires onBtnToPayClick; otherwise type "10" gets the button wired to
            // onBtnToLinePayClick whatever its status, and every other type hides it.
            if (!orderListBean.getPaymentType().equals("7") && !orderListBean.getPaymentType().equals("9")
                    || !orderListBean.getStatusCode().equals("1024")) {
                if (orderListBean.getPaymentType().equals("10")) {
                    mOrderRecord.getBtnToPay().setVisibility(View.VISIBLE);
                    mOrderRecord.getBtnToPay().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBtnToLinePayClick(pos);
                        }
                    });
                } else {
                    mOrderRecord.getBtnToPay().setVisibility(View.GONE);
                }
            } else {
                mOrderRecord.getBtnToPay().setVisibility(View.VISIBLE);
                mOrderRecord.getBtnToPay().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBtnToPayClick(pos);
                    }
                });
            }
        } else {
            mOrderRecord.getBtnToPay().setVisibility(View.GONE);
        }

        // Only orders still waiting for payment can be cancelled; the listener is set again on
        // each click so it always captures the current pos.
        if (orderListBean.getStatusCode().equals("1024")) {
            mOrderRecord.getBtnOrderCancel().setVisibility(View.VISIBLE);
            mOrderRecord.getBtnOrderCancel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnOrderCancelClick(pos);
                }
            });
        } else {
            mOrderRecord.getBtnOrderCancel().setVisibility(View.GONE);
        }

        mOrderRecord.showOrderDetailView();
    }

    /**
     * Refuses payment when seven or more days have passed, then routes payment type "9" to
     * FunBonPaymentActivity and every other type through GetAllpayOrderIdAsyncTask and
     * PaymentActivity.
     */
    public void onBtnToPayClick(int pos) {
        final OrderListBean orderListBean = mOrderRecordModel.getOrderList().get(pos);
        String orderDate = orderListBean.getOrderDate();
        // Starting at 7 means a date that fails to parse is treated as expired, so payment is
        // refused rather than allowed.
        long day = 7;
        try {
            day = DateTimeUtil.getSubtractDay(orderDate, DateTimeUtil.getNowDateTime("yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If getSubtractDay returns 3 the payment goes ahead; at 7 or more the toast shows and
        // nothing else runs.
        if (day >= 7) {
            Toast.makeText(mOrderRecord, "抱歉，此筆訂單已超過付款期限!", Toast.LENGTH_SHORT).show();
            return;
        }
        final SaveOrderBean saveOrderBean = new SaveOrderBean();
        saveOrderBean.setOrderId(orderListBean.getOrderId());
        // The total amount string must parse as an int, or Integer.parseInt throws before any
        // payment starts.
        saveOrderBean.setTotalAmount(Integer.parseInt(orderListBean.getTotalAmount()));
        if (orderListBean.getPaymentType().equals("9")) {
            Intent intent = new Intent();
            intent.setClass(mOrderRecord, FunBonPaymentActivity.class);
            // The payment page URL is the configured prefix with the order id appended.
            intent.putExtra("url", WebConfig.URL_GET_PAYMENT_ORDER + saveOrderBean.getOrderId());
            intent.putExtra("orderId", saveOrderBean.getOrderId());
            mOrderRecord.startActivityForResult(intent, ActivityRequestCode.PAYMENT);
        } else {
            //AllPay
            GetAllpayOrderIdTaskComplete getAllpayOrderIdTaskComplete = new GetAllpayOrderIdTaskComplete() {
                @Override
                public void onGetAllpayOrderIdSuccess(SaveOrderBean saveOrderBean, String allpayOrderId) {
                    // The trade uses the order id returned by the task in place of the app's own
                    // order id, the current trade date and the integer total, with credit payment
                    // fixed.
                    CreateTrade trade = new CreateTrade(
                            ServerConfig.MERCHANT_ID,            //廠商編號
                            ServerConfig.APP_CODE,               //APP驗證碼
                            allpayOrderId,           //交易編號
                            AllpayConfig.getMerchantTradeDate(), //交易時間
                            saveOrderBean.getTotalAmount(),         //金額
                            mOrderRecord.getString(R.string.app_name), //交易描述
                            "相片沖印",          //商品名稱
                            PAYMENTTYPE.CREDIT,  //付款方式
                            ServerConfig.environment
                    );

                    Intent intent = new Intent(mOrderRecord, PaymentActivity.class);
                    intent.putExtra("MobileSDK.Payment", trade);
                    // AllpayConfig.REQUEST_CODE tags this launch so its result can be told apart
                    // from ActivityRequestCode.PAYMENT.
                    mOrderRecord.startActivityForResult(intent, AllpayConfig.REQUEST_CODE);

                }

                @Override
                public void onGetAllpayOrderIdFail(String message) {
                    Toast.makeText(mOrderRecord, "抱歉，無法取得交易編號!", Toast.LENGTH_SHORT).show();
                }
            };
            GetAllpayOrderIdAsyncTask getAllpayOrderIdAsyncTask = new GetAllpayOrderIdAsyncTask(mOrderRecord, getAllpayOrderIdTaskComplete, saveOrderBean);
            getAllpayOrderIdAsyncTask.execute();
        }
    }

    /**
     * Builds a SaveOrderBean with the order id and integer total, as onBtnToPayClick does, and
     * hands it to linepay.
     */
    public void onBtnToLinePayClick(int pos) {
        OrderListBean orderListBean = mOrderRecordModel.getOrderList().get(pos);
        SaveOrderBean saveOrderBean = new SaveOrderBean();
        saveOrderBean.setOrderId(orderListBean.getOrderId());
        saveOrderBean.setTotalAmount(Integer.parseInt(orderListBean.getTotalAmount()));
        linepay(saveOrderBean);
    }

    /**
     * Asks for confirmation first; only the positive button starts the cancel, and the negative
     * button just closes the dialog.
     */
    private void onBtnOrderCancelClick(final int pos) {
        AlertDialog dialogOrderCancel = new AlertDialog.Builder(mOrderRecord)
                .setTitle("提示")
                .setMessage("確定取消此筆訂單?")
                .setCancelable(false)
                .setPositiveButton("取消訂單", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderCancelGetVerficationToken(pos);
                    }
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialogOrderCancel.show();
    }

    /**
     * Disables the cancel button and shows progress until one of the callbacks below resets them,
     * so the request cannot be sent twice.
     */
    private void orderCancelGetVerficationToken(final int pos) {
        mOrderRecord.getBtnOrderCancel().setEnabled(false);
        ProgressDialogUtil.showProgressDialog(mOrderRecord);
        // The token is fetched once and cached in the model; later cancels reuse it without
        // another request.
        if (mOrderRecordModel.getRequestVerificationToken() == null) {
            GetRequestVerificationTokenTaskComplete getRequestVerificationTokenTaskComplete = new GetRequestVerificationTokenTaskComplete() {
                @Override
                public void onGetRequestVerificationTokenSuccess(String requestVerificationToken) {
                    mOrderRecordModel.setRequestVerificationToken(requestVerificationToken);
                    orderCancelAsync(pos, requestVerificationToken);
                }

                @Override
                public void onGetRequestVerificationTokenFail(String message) {
                    mOrderRecord.getBtnOrderCancel().setEnabled(true);
                    ProgressDialogUtil.hideProgressDialog();
                    Toast.makeText(mOrderRecord, message, Toast.LENGTH_SHORT).show();
                }
            };
            GetRequestVerificationTokenAsyncTask getRequestVerificationTokenAsyncTask = new GetRequestVerificationTokenAsyncTask(mOrderRecord, getRequestVerificationTokenTaskComplete);
            getRequestVerificationTokenAsyncTask.execute();
        } else {
            orderCancelAsync(pos, mOrderRecordModel.getRequestVerificationToken());
        }
    }

    private void orderCancelAsync(final int pos, String requestVerificationToken) {
        // The order is read by position when the cancel starts, and the success callback writes
        // back to the same pos.
        final OrderListBean orderListBean = mOrderRecordModel.getOrderList().get(pos);

        OrderCancelTaskComplete orderCancelTaskComplete = new OrderCancelTaskComplete() {
            @Override
            public void onOrderCancelSuccess(String orderId) {
                mOrderRecord.getBtnOrderCancel().setEnabled(true);
                ProgressDialogUtil.hideProgressDialog();
                // Marks the local entry as void (-32768) without reloading, so the list shows the
                // new status and the order no longer offers a cancel button.
                mOrderRecordModel.getOrderList().get(pos).setStatus("作廢");
                mOrderRecordModel.getOrderList().get(pos).setStatusCode("-32768");
                AlertDialog dialogOrderCancelComplete = new AlertDialog.Builder(mOrderRecord)
                        .setTitle("提示")
                        .setMessage("訂單編號: " + orderId + "\n訂單取消成功!")
                        .setCancelable(false)
                        .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter is refreshed only after the user confirms, then the
                                // list view replaces the detail view.
                                reflashOrderList();
                                mOrderRecord.showOrderListView();
                            }
                        })
                        .create();
                dialogOrderCancelComplete.show();
            }

            @Override
            public void onOrderCancelFail(String message) {
                mOrderRecord.getBtnOrderCancel().setEnabled(true);
                ProgressDialogUtil.hideProgressDialog();
                Toast.makeText(mOrderRecord, message, Toast.LENGTH_SHORT).show();
            }
        };

        // Sends the order id together with the verification token.
        OrderCancelAsyncTask orderCancelAsyncTask = new OrderCancelAsyncTask(mOrderRecord, orderCancelTaskComplete, orderListBean.getOrderId(), requestVerificationToken);
        orderCancelAsyncTask.execute();
    }

    /**
     * Drops any marker from a previously shown order, then places one at the given coordinates
     * with the name and address and centers on it.
     */
    private void onShowMapInfo(final String placeName, final String addr, final double latitude, final double longitude) {
        // The map is null until the first getMapAsync callback has stored it, so there is nothing
        // to clear on the first call.
        if (mOrderRecord.getMap() != null) {
            mOrderRecord.getMap().clear();
        }
        mOrderRecord.getFragmentMap().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mOrderRecord.setMap(googleMap);
                LatLng placeLatLng = new LatLng(latitude, longitude);
                Marker placeMarker = mOrderRecord.getMap().addMarker(new MarkerOptions()
                        .position(placeLatLng)
                        .title(placeName)
                        .snippet(addr));
                mOrderRecord.getMap().moveCamera(CameraUpdateFactory.newLatLng(placeLatLng));
                // Zoom level 16 is applied after the camera has moved to the marker, and the info
                // window opens without a tap.
                mOrderRecord.getMap().animateCamera(CameraUpdateFactory.zoomTo(16));
                placeMarker.showInfoWindow();
            }
        });
    }

    /**
     * Fetches one page in the background; on success it saves the total count, appends the rows
     * and refreshes the adapter, and on failure it only shows a toast.
     */
    private void getOrderList(int pageIndex) {
        GetOrderListTaskComplete getOrderListTaskComplete = new GetOrderListTaskComplete() {
            @Override
            public void onGetOrderListSuccess(Integer orderCount, ArrayList<OrderListBean> orderList) {
                // The count saved here is what the scroll listener compares against to decide
                // whether another page exists.
                mOrderRecordModel.setOrderCount(orderCount);
                addOrderList(orderList);
                reflashOrderList();
            }

            @Override
            public void onGetOrderListFail(String message) {
                Toast.makeText(mOrderRecord, message, Toast.LENGTH_SHORT).show();
            }
        };

        GetOrderListAsyncTask getOrderListAsyncTask = new GetOrderListAsyncTask(mOrderRecord, getOrderListTaskComplete, pageIndex);
        getOrderListAsyncTask.execute();
    }

    /**
     * Appends one page of orders and chooses which panel is visible.
     */
    private void addOrderList(ArrayList<OrderListBean> orderList) {
        // Hiding everything first means only one of the no-data view or the list ends up visible.
        mOrderRecord.hideAllView();

        for (int i = 0; i < orderList.size(); i++) {
            mOrderRecordModel.getOrderList().add(orderList.get(i));
        }

        // Checks the whole accumulated list, not just this page, so an empty later page still
        // leaves the list showing.
        if (mOrderRecordModel.getOrderList().size() == 0) {
            mOrderRecord.getViewOrderNoData().setVisibility(View.VISIBLE);
        } else {
            mOrderRecord.getListviewOrder().setVisibility(View.VISIBLE);
        }
    }

    private void reflashOrderList() {
        mOrderListAdapter.notifyDataSetChanged();
    }

    /**
     * Requests a payment URL for the order; on success it opens that URL with openAppByURLScheme,
     * on failure it shows the message in a dialog.
     */
    private void linepay(SaveOrderBean saveOrderBean) {
        GetLinepayPaymentTaskComplete getLinepayPaymentTaskComplete = new GetLinepayPaymentTaskComplete() {
            @Override
            public void onGetLinepaySuccess(String paymentUrlApp) {
                openAppByURLScheme(paymentUrlApp);
            }

            @Override
            public void onGetLinepayFail(String message) {
                showErrorAlertDialog(message);
            }
        };

        // Replaces any earlier task held in the field with this new one.
        mGetLinepayPaymentUrlTask = new GetLinepayPaymentUrlTask(mOrderRecord, getLinepayPaymentTaskComplete, saveOrderBean);
        mGetLinepayPaymentUrlTask.execute();
    }

    /**
     * Non-cancelable dialog whose single button just closes it.
     */
    private void showErrorAlertDialog(String message) {
        AlertDialog errorAlertDialog = new AlertDialog.Builder(mOrderRecord)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        errorAlertDialog.show();
    }

    /**
     * Opens the URL with an ACTION_VIEW intent so whatever app handles its scheme is launched.
     */
    public void openAppByURLScheme(String paymentUrl) {
        // Any exception, such as ActivityNotFoundException when no app handles the URL, is
        // swallowed, so nothing happens and no message appears.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(paymentUrl));
            mOrderRecord.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the to_order_record_page_flag
     * extra, then closes this screen with a fade.
     */
    public void paySuccess() {
        ProgressDialogUtil.hideProgressDialog();
        Toast.makeText(mOrderRecord, "Line Pay付款成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.setClass(mOrderRecord, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("to_order_record_page_flag", true);
        mOrderRecord.startActivity(intent);
        mOrderRecord.finish();
        mOrderRecord.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Only hides the progress dialog and shows a toast; the screen and the order list are left as
     * they were.
     */
    public void payFailed() {
        ProgressDialogUtil.hideProgressDialog();
        Toast.makeText(mOrderRecord, "Line Pay付款失敗", Toast.LENGTH_SHORT).show();
    }
}
