/*
 * Fills the order-confirmation screen from the extras of the intent that opened it, then clears
 * the local shopping cart, and sends the user to the main screen on confirmation. init reads a
 * show-price flag from the local database and builds an HTML summary whose delivery lines depend
 * on the delivery type. It then shows payment instructions chosen by the payment type, and finally
 * deletes the cart rows and their thumbnail files. init writes to the activity's views through its
 * getters, so those views must exist before it runs.
 */
package com.zenvavan.appphotoprint.presenter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.OrderSuccess;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.util.DateTimeUtil;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.editorsdk.config.OrderConfig;

public class OrderSuccessPresenter
{
    /**
     * Activity whose intent, views and context every method here uses; set once in the
     * constructor.
     */
    private OrderSuccess mOrderSuccess;

    public OrderSuccessPresenter(OrderSuccess mOrderSuccess)
    {
        this.mOrderSuccess = mOrderSuccess;
    }

    public void init()
    {
        DB db = new DB(mOrderSuccess);
        db.open();
        boolean IsShowPrice = db.getMemberIsShowPrice();
        db.close();

        // All values are string extras; deliver_type and payment_type drive switch statements, and
        // switching on a null String throws NullPointerException, so both extras must be present.
        Bundle bundle = mOrderSuccess.getIntent().getExtras();
        String OrderID = bundle.getString("order_id");
        // The currency suffix is added once here, so both the HTML summary and the transfer
        // message show the amount with it.
        String TotalAmount = bundle.getString("total_amount") + " 元";
        String PayMentType = bundle.getString("payment_type");
        String ShopName = bundle.getString("place_name");
        String ATMAccount = bundle.getString("atm_account");
        String dType = bundle.getString("deliver_type");
        String dAddr = bundle.getString("deliver_addr");

        // Values are wrapped in font tags so Html.fromHtml renders them in white; lines are joined
        // with br tags because newlines would be ignored in HTML.
        String OrderInfo = "訂單編號 : <font color='#FFFFFF'>" + OrderID + "</font>";

        // When the member's show-price flag is false, the amount line shows a dash instead of the
        // total.
        if (IsShowPrice)
        {
            OrderInfo += "<br>訂單金額 : <font color='#FFFFFF'>" + TotalAmount + "</font>";
        }
        else
        {
            OrderInfo += "<br>訂單金額 : <font color='#FFFFFF'>-</font>";
        }

        String Address = "";
        String Phone = "";
        // Type 1 adds the pickup branch, address and phone; type 2 adds the delivery address; type
        // 3 adds a fixed pickup-method line; any other value adds nothing after the amount.
        switch(dType)
        {
            case "1":
                // A branch name not listed here leaves Address and Phone as empty strings, yet the
                // pickup lines are still appended with blank values.
                switch (ShopName)
                {
                    case "台北八德營業處":
                        Address = OrderConfig.getPlaceInfo("台北八德營業處").getAddr();
                        Phone = OrderConfig.getPlaceInfo("台北八德營業處").getPhone();
                        break;

                    case "新莊營業處":
                        Address = OrderConfig.getPlaceInfo("新莊營業處").getAddr();
                        Phone = OrderConfig.getPlaceInfo("新莊營業處").getPhone();
                        break;

                    case "新北中和旗艦店":
                        Address = OrderConfig.getPlaceInfo("新北中和旗艦店").getAddr();
                        Phone = OrderConfig.getPlaceInfo("新北中和旗艦店").getPhone();
                        break;

                    case "台中忠明總公司":
                        Address = OrderConfig.getPlaceInfo("台中忠明總公司").getAddr();
                        Phone = OrderConfig.getPlaceInfo("台中忠明總公司").getPhone();
                        break;

                    case "新竹旗艦店":
                        Address = OrderConfig.getPlaceInfo("新竹旗艦店").getAddr();
                        Phone = OrderConfig.getPlaceInfo("新竹旗艦店").getPhone();
                        break;

                    case "台南營業處":
                        Address = OrderConfig.getPlaceInfo("台南營業處").getAddr();
                        Phone = OrderConfig.getPlaceInfo("台南營業處").getPhone();
                        break;

                    case "台中精科廠":
                        Address = OrderConfig.getPlaceInfo("台中精科廠").getAddr();
                        Phone = OrderConfig.getPlaceInfo("台中精科廠").getPhone();
                        break;

                    case "高雄營業處":
                        Address = OrderConfig.getPlaceInfo("高雄營業處").getAddr();
                        Phone = OrderConfig.getPlaceInfo("高雄營業處").getPhone();
                        break;

                    case "台北社子營業處":
                        Address = OrderConfig.getPlaceInfo("台北社子營業處").getAddr();
                        Phone = OrderConfig.getPlaceInfo("台北社子營業處").getPhone();
                        break;
                }

                OrderInfo += "<br>自取營業處 : " + ShopName + "<br>地址 : " + Address + "<br>電話 : " + Phone;
                break;

            case "2":
                OrderInfo += "<br>配送地址 : " + dAddr;
                break;

            case "3":
                OrderInfo += "<br>取貨方式 : 專車配送";
                break;
        }

        mOrderSuccess.getTextOrderInfo().setText(Html.fromHtml(OrderInfo));

        String FinalDate = DateTimeUtil.getNowDateTime("yyyy-MM-dd", 7);
        // Type 3 shows the pay note with a deadline; type 5 also fills and shows the bank transfer
        // block; type 6 hides the pay note and shows a thank-you; other values leave these views
        // as laid out.
        switch (PayMentType)
        {
            case "3":
                mOrderSuccess.getLlPaynote().setVisibility(View.VISIBLE);
                mOrderSuccess.getTextThankMessage().setText("請於" + FinalDate + "前完成付款，逾期未付款訂單及檔案將被刪除！");
                break;

            case "5":
                // Plain text with newline separators, because it goes to an ordinary setText call
                // rather than through Html.fromHtml.
                String ATMAccountMessage = "銀行代碼 : 009 彰化銀行 西屯分行\n" +
                        "匯款帳號 : " + ATMAccount + "\n" +
                        "匯款金額 : " + TotalAmount;

                mOrderSuccess.getTextATMAccountInfo().setText(ATMAccountMessage);
                mOrderSuccess.getLlATMAccountView().setVisibility(View.VISIBLE);
                mOrderSuccess.getLlPaynote().setVisibility(View.VISIBLE);
                mOrderSuccess.getTextThankMessage().setText("請於" + FinalDate + "前完成匯款，逾期未付款訂單及檔案將被刪除！");
                break;

            case "6":
                mOrderSuccess.getLlPaynote().setVisibility(View.GONE);
                mOrderSuccess.getTextThankMessage().setText("謝謝您的訂購！我們已經收到您的訂單，將立即安排沖印！");
                break;
        }

        // Runs after the screen is filled, so the cart is emptied as soon as this screen
        // initializes, whatever the payment type.
        deleteShoppingCartData();
    }

    /**
     * Thumbnail files are deleted before the cart rows because their paths are read from those
     * rows and are gone once deleteShoppingCart runs; the cursor is closed before the deletes.
     */
    private void deleteShoppingCartData()
    {
        DB db = new DB(mOrderSuccess);
        db.open();
        Cursor scCursor = db.getShoppingCart();

        while (scCursor.moveToNext())
        {
            String thumbPath = scCursor.getString(scCursor.getColumnIndex("thumbPath"));
            FileUtil.deleteFile(thumbPath);
        }
        scCursor.close();

        db.deleteShoppingCart();
        db.deleteFile();
        db.close();
    }

    public void onOrderSuccessClick()
    {
        Intent intent = new Intent();
        intent.setClass(mOrderSuccess, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and finishes the activities above
        // it; the extra asks MainActivity to open the order record page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("to_order_record_page_flag", true);
        mOrderSuccess.startActivity(intent);
        mOrderSuccess.finish();
        // Called after finish so the exit uses a fade instead of the default transition.
        mOrderSuccess.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
