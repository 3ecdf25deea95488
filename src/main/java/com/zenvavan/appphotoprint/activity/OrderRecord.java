/*
 * Shows the user's order records as a list with a detail panel, and leaves loading and filling
 * them to OrderRecordPresenter. The presenter is given this activity and reaches the views through
 * the getters below. onCreate binds every view before it creates and starts the presenter. The
 * detail panel is faded in and out, and the back key closes it before leaving the screen.
 * Returning from the payment request opens MainActivity.
 */
package com.zenvavan.appphotoprint.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.config.AllpayConfig;
import com.zenvavan.appphotoprint.presenter.OrderRecordPresenter;
import com.zenvavan.appphotoprint.util.AnimationUtil;
import com.zenvavan.appphotoprint.util.SystemBarUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class OrderRecord extends AppCompatActivity {

    //private
    private OrderRecordPresenter mOrderRecordPresenter = null;

    //ui
    private ListView listviewOrder = null;
    private View     viewOrderNoData = null;
    private View     viewOrderDetail = null;
    private TextView textDeliverName = null;
    private TextView textDeliverPhone = null;
    private TextView textPayType = null;
    private TextView textDeliverInfo = null;
    /**
     * Not bound in initView: it stays null until setMap is called, so getMap can return null.
     */
    private GoogleMap map = null;
    private SupportMapFragment fragmentMap = null;
    private View     llMap = null;
    private View     viewInvoiceView = null;
    private TextView textInvoiceType = null;
    private LinearLayout llInvoiceTitleView = null;
    private TextView textInvoiceTitle = null;
    private TextView textInvoiceBusinessNo = null;
    private Button   btnToPay = null;
    private Button   btnOrderCancel = null;
    private TextView textTotalPrice = null;
    private TextView textOrderDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_record);
        SystemBarUtil.applySystemBarPadding(this);

        // init
        initView();

        // control
        mOrderRecordPresenter = new OrderRecordPresenter(this);
        // Runs after initView, so getter calls made from the presenter's init return bound views
        // rather than null.
        mOrderRecordPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here; repeats from a held key go to
        // the default handling. The press is always consumed. It closes the detail panel when that
        // is visible, and otherwise the presenter decides what back does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (viewOrderDetail.getVisibility() == View.VISIBLE) {
                showOrderListView();
                return true;
            }
            else {
                mOrderRecordPresenter.onBackClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("debug", "requestCode=" + requestCode + " , resultCode=" + resultCode);
        // Result codes 6001 and 6003 are only logged; no state changes for them.
        if (requestCode == AllpayConfig.REQUEST_CODE) {
            if(resultCode == 6001){
                Log.d("debug", "EXTRA_PAYMENT is NULL ");
            } else if (resultCode == 6003) {
                Log.d("debug", "The user canceled.");
            }
        }
        // Any return from the PAYMENT request goes on to MainActivity, whatever resultCode is, so
        // a cancelled payment takes the same path.
        if (requestCode == ActivityRequestCode.PAYMENT) {
            onOrderSuccessClick();
        }
    }

    private void initView(){
        listviewOrder = (ListView) findViewById(R.id.listview_order);

        // 標頭
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.item_order_list_header, listviewOrder, false);
        // The header is added with no data object and is not selectable. It takes list position 0,
        // so item click positions are shifted by one.
        listviewOrder.addHeaderView(headerView, null, false);

        viewOrderDetail = findViewById(R.id.view_order_detail);
        viewOrderNoData = findViewById(R.id.view_order_no_data);
        textDeliverName = (TextView) findViewById(R.id.text_deliver_name);
        textDeliverPhone = (TextView) findViewById(R.id.text_deliver_phone);
        textDeliverInfo = (TextView) findViewById(R.id.text_deliver_info);
        // Looked up through the fragment manager rather than findViewById, because the map is a
        // fragment.
        fragmentMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        llMap = findViewById(R.id.ll_map);
        btnToPay = (Button) findViewById(R.id.btn_to_pay);
        btnOrderCancel = (Button) findViewById(R.id.btn_order_cancel);
        textPayType = (TextView) findViewById(R.id.text_pay_type);
        textTotalPrice = (TextView) findViewById(R.id.text_total_price);
        viewInvoiceView = findViewById(R.id.view_invoice_view);
        textInvoiceType = (TextView) findViewById(R.id.text_invoice_type);
        llInvoiceTitleView = (LinearLayout) findViewById(R.id.ll_invoice_title_view);
        textInvoiceTitle = (TextView) findViewById(R.id.text_invoice_title);
        textInvoiceBusinessNo = (TextView) findViewById(R.id.text_invoice_business_no);
        textOrderDetail = (TextView) findViewById(R.id.text_order_detail);
    }

    /**
     * Same presenter call as a back press made while the detail panel is hidden. Public with one
     * View argument, which suits a layout onClick handler.
     */
    public void onBackClick(View view){
        mOrderRecordPresenter.onBackClick();
    }

    public void showOrderListView() {
        // Only the detail panel is faded; the list's visibility is left as it is.
        new AnimationUtil().fadeOut(viewOrderDetail, 300, 0);
    }

    public void showOrderDetailView() {
        new AnimationUtil().fadeIn(viewOrderDetail, 300, 0);
    }

    /**
     * All three are set to GONE together, so a caller must make the wanted one visible again
     * afterwards.
     */
    public void hideAllView() {
        viewOrderNoData.setVisibility(View.GONE);
        listviewOrder.setVisibility(View.GONE);
        viewOrderDetail.setVisibility(View.GONE);
    }

    public void onOrderSuccessClick() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, including
        // this one. The extra below is passed to MainActivity as true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("to_member_page_flag", true);

        startActivity(intent);
        finish();
        // Called after startActivity and finish, so the fade replaces the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); //淡入淡出效果
    }

    public Button getBtnOrderCancel() {
        return btnOrderCancel;
    }

    public Button getBtnToPay() {
        return btnToPay;
    }

    public SupportMapFragment getFragmentMap() {
        return fragmentMap;
    }

    public ListView getListviewOrder() {
        return listviewOrder;
    }

    public LinearLayout getLlInvoiceTitleView() {
        return llInvoiceTitleView;
    }

    public View getLlMap() {
        return llMap;
    }

    public GoogleMap getMap() {
        return map;
    }

    public TextView getTextDeliverInfo() {
        return textDeliverInfo;
    }

    public TextView getTextDeliverName() {
        return textDeliverName;
    }

    public TextView getTextDeliverPhone() {
        return textDeliverPhone;
    }

    public TextView getTextInvoiceBusinessNo() {
        return textInvoiceBusinessNo;
    }

    public TextView getTextInvoiceTitle() {
        return textInvoiceTitle;
    }

    public TextView getTextInvoiceType() {
        return textInvoiceType;
    }

    public TextView getTextOrderDetail() {
        return textOrderDetail;
    }

    public TextView getTextPayType() {
        return textPayType;
    }

    public TextView getTextTotalPrice() {
        return textTotalPrice;
    }

    public View getViewInvoiceView() {
        return viewInvoiceView;
    }

    public View getViewOrderDetail() {
        return viewOrderDetail;
    }

    public View getViewOrderNoData() {
        return viewOrderNoData;
    }

    /**
     * Only place the map reference is stored; getMap returns whatever was last set here.
     */
    public void setMap(GoogleMap map) {
        this.map = map;
    }
}
