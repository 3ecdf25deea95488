/*
 * Converts between the app's beans and the JSON text exchanged with the server, using static
 * methods that keep no state. Parse methods turn response strings into ProductBean, LoginBean,
 * order, price and template beans with org.json, sometimes after taking one section of the
 * response through JsonParserUtil. Builder methods assemble request bodies by appending literal
 * fragments to a StringBuffer, passing most variable strings through escapeJson while numbers and
 * booleans are appended as they are. The parse methods declare JSONException and let it propagate
 * when a required key is missing or the text is malformed. getFileTemplateJsonStr and
 * getPhotoSelectBean write and read the same Template layout, and getProductList stores the base
 * URL that getProductDetailImgList later prepends.
 */
package com.zenvavan.appphotoprint.util;

import android.graphics.PointF;
import android.util.Size;

import com.zenvavan.appphotoprint.bean.AIPSMemberInfoBean;
import com.zenvavan.appphotoprint.bean.BatchOrderBean;
import com.zenvavan.appphotoprint.bean.FileGroupBean;
import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.bean.OnlineDepositBean;
import com.zenvavan.appphotoprint.bean.OnlineDepositStatusBean;
import com.zenvavan.appphotoprint.bean.OrderItemsBean;
import com.zenvavan.appphotoprint.bean.OrderListBean;
import com.zenvavan.appphotoprint.bean.PartyBean;
import com.zenvavan.appphotoprint.bean.PriceBean;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.model.OrderModel;
import com.zenvavan.editorsdk.bean.edit.ImagePBean;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.PicframePBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式取值工具
 */
public class DataKeyValueUtil {

    // 取得商品的JSON格式存成ArrayList
    public static ArrayList<ProductBean> getProductList(String result) throws JSONException {
        // Builds one ProductBean per element of the ProductClass array; any element missing a key
        // read with getString throws JSONException, so one malformed product loses the whole list.
        ArrayList<ProductBean> pList = new ArrayList<>();
        // The base URL is read once and used twice: prefixed to each ImgUrl here, and stored on
        // every bean so getProductDetailImgList can prefix the detail image names later.
        String ProductClassBaseUrl = JsonParserUtil.getTagData(result, "ProductClassBaseUrl");
        String mDatas = JsonParserUtil.getTagData(result, "ProductClass");
        JSONArray jArray = new JSONArray(mDatas);
        for(int i = 0; i < jArray.length(); i++){
            JSONObject jObject = jArray.getJSONObject(i);
            ProductBean mProductBean = new ProductBean();
            mProductBean.setMainClassId(jObject.getString("MainClassID"));
            // ProductClassID is stored lowercased, so PHOTO_A becomes photo_a; the other IDs keep
            // the server's case.
            mProductBean.setProductClassID(jObject.getString("ProductClassID").toLowerCase());
            mProductBean.setProductID(jObject.getString("ProductID"));
            mProductBean.setSD(jObject.getString("SD"));
            mProductBean.setProductCustomName(jObject.getString("ProductCustomName"));
            // Turns the two-character text backslash-n into a real line break, so a description
            // sent with escaped newlines displays on separate lines.
            mProductBean.setDescription(jObject.getString("Description").replace("\\n","\n"));
            mProductBean.setPrice(jObject.getString("Price"));
            // PriceNonIncludedTax is optional: when absent or JSON null the setter is skipped and
            // the bean keeps its default.
            if (jObject.has("PriceNonIncludedTax") && !jObject.isNull("PriceNonIncludedTax")) {
                mProductBean.setPriceNonIncludedTax(jObject.getString("PriceNonIncludedTax"));
            }
            // Plain concatenation with no separator added, so base B and ImgUrl p.jpg give Bp.jpg;
            // the base must already end with whatever separator the path needs.
            mProductBean.setImgUrl(ProductClassBaseUrl + jObject.getString("ImgUrl"));
            // ImgDetailUrls is kept as its raw JSON array text rather than expanded here;
            // getProductDetailImgList parses it on demand.
            mProductBean.setImgDetailUrlsStr(jObject.getString("ImgDetailUrls"));
            mProductBean.setProductItemsBaseUrl(ProductClassBaseUrl);
            pList.add(mProductBean);
        } return pList;
    }

    //取得ProductImageDetail
    public static ArrayList<String> getProductDetailImgList(String detailUrls, String productItemsUrl) throws JSONException {
        // Either argument null yields an empty list instead of an exception; otherwise detailUrls
        // must be a JSON array of strings.
        if (detailUrls != null && productItemsUrl != null) {
            ArrayList<String> pList = new ArrayList<>();
            JSONArray jArray = new JSONArray(detailUrls);
            for (int i = 0; i < jArray.length(); i++) {
                // Each entry is joined to the base by concatenation in array order, so base B with
                // entries a.jpg and b.jpg gives Ba.jpg then Bb.jpg.
                pList.add(productItemsUrl + jArray.getString(i));
            }
            return pList;
        }else return new ArrayList<>();
    }

    //取得登入的回傳值
    public static LoginBean getLoginBean(String result) throws JSONException {
        LoginBean mLoginBean = new LoginBean();
        // username, PublicToken and profiletype are required and throw JSONException if missing;
        // every field after them is optional.
        JSONObject jsonObject = new JSONObject(result);
        mLoginBean.setUserName(jsonObject.getString("username"));
        mLoginBean.setPublicToken(jsonObject.getString("PublicToken"));
        mLoginBean.setProfileType(jsonObject.getString("profiletype"));
        // isNull is true both for a missing key and for a JSON null, so each optional field is
        // simply left unset when the server omits it.
        if(!jsonObject.isNull("StorerType"))
            mLoginBean.setStorerType(jsonObject.getString("StorerType"));
        if(!jsonObject.isNull("PayType"))
            mLoginBean.setPayType(jsonObject.getString("PayType"));
        if(!jsonObject.isNull("DelveryTypeSusr6"))
            mLoginBean.setDeliveryTypeSusr6(jsonObject.getString("DelveryTypeSusr6"));
        // Unlike the other optional fields, the available amount falls back to the string 0, so
        // readers of the bean always find a value there.
        if(!jsonObject.isNull("StorerAvailableAmount"))
            mLoginBean.setStorerAvailableAmount(jsonObject.getString("StorerAvailableAmount"));
        else mLoginBean.setStorerAvailableAmount("0");
        if(!jsonObject.isNull("StorerTypeDescrForCustomer"))
            mLoginBean.setStorerTypeDescrForCustomer(jsonObject.getString("StorerTypeDescrForCustomer"));
        if (jsonObject.has("Name") && !jsonObject.isNull("Name"))
            mLoginBean.setName(jsonObject.getString("Name"));
        if (jsonObject.has("CellPhone") && !jsonObject.isNull("CellPhone"))
            mLoginBean.setCellPhone(jsonObject.getString("CellPhone"));
        if (jsonObject.has("InvoiceEmail") && !jsonObject.isNull("InvoiceEmail"))
            mLoginBean.setEmail(jsonObject.getString("InvoiceEmail"));
        if (jsonObject.has("ExtraInfo") && !jsonObject.isNull("ExtraInfo")) {
            // ExtraInfo is taken in string form and parsed again into its own object; only
            // IsShowPrice is read from it, and when that key is absent or null the bean's
            // show-price flag is left unchanged.
            JSONObject jExtraInfo = new JSONObject(jsonObject.getString("ExtraInfo"));
            if (jExtraInfo.has("IsShowPrice") && !jExtraInfo.isNull("IsShowPrice"))
                mLoginBean.setShowPrice(jExtraInfo.getBoolean("IsShowPrice"));
        }
        return mLoginBean;
    }

    //取得會員資訊的回傳值
    public static AIPSMemberInfoBean getAIPSMemberInfo(String result) throws JSONException {
        AIPSMemberInfoBean mInfoBean  = new AIPSMemberInfoBean();
        // Every key is required: a missing key, or a value that getInt or getBoolean cannot
        // convert, throws JSONException and no bean is returned.
        JSONObject jsonObject = new JSONObject(result);
        mInfoBean.setAddress1(jsonObject.getString("Address1"));
        mInfoBean.setAddress2(jsonObject.getString("Address2"));
        // Both amounts are read with getInt, so a value that is not numeric throws JSONException.
        mInfoBean.setAvailableAmountForDeposit(jsonObject.getInt("AvailableAmountForDeposit"));
        mInfoBean.setPayType(jsonObject.getString("PayType"));
        mInfoBean.setPrePayPrice(jsonObject.getInt("PrePayPrice"));
        mInfoBean.setPublicTocken(jsonObject.getString("PublicTocken"));
        mInfoBean.setStorerTypeDescrForCustomer(jsonObject.getString("StorerTypeDescrForCustomer"));
        mInfoBean.setVAT(jsonObject.getString("Vat"));
        mInfoBean.setInvoiceSendAddress(jsonObject.getString("InvoiceSendAddress"));
        mInfoBean.setInvoiceSendCity(jsonObject.getString("InvoiceSendCity"));
        mInfoBean.setInvoiceSendState(jsonObject.getString("InvoiceSendState"));
        mInfoBean.setInvoiceSendZip(jsonObject.getString("InvoiceSendZip"));
        mInfoBean.setAllowedOnlineDeposit(jsonObject.getBoolean("IsAllowedOnlineDeposit"));
        mInfoBean.setInvoiceEmail(jsonObject.getString("InvoiceEmail"));
        mInfoBean.setInvoicePhone(jsonObject.getString("InvoicePhone"));
        return mInfoBean;
    }

    //取得線上儲值狀態的回傳值
    public static OnlineDepositStatusBean getOnlineDepositStatus(String result) throws JSONException {
        OnlineDepositStatusBean mStatusBean = new OnlineDepositStatusBean();
        // The response is a top-level array, but every element writes into the same bean, so the
        // result carries the last element's values; an empty array returns a bean with nothing
        // set.
        JSONArray jArray = new JSONArray(result);
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jsonObject = jArray.getJSONObject(i);
            mStatusBean.setContactPhone(jsonObject.getString("ContactPhone"));
            mStatusBean.setID(jsonObject.getInt("ID"));
            mStatusBean.setInvoiceAddress(jsonObject.getString("InvoiceAddress"));
            mStatusBean.setInvoiceType(jsonObject.getInt("InvoiceType"));
            mStatusBean.setTotalAmount(jsonObject.getInt("TotalAmount"));
            mStatusBean.setUsername(jsonObject.getString("Username"));
        }
        return mStatusBean;
    }

    //取得MakeBatchOrder的Post格式
    public static String getMakeBatchOrderPostJsonStr(FileGroupBean mFileGroupBean, String appBuild, String storerPhone) {
        // The body is a coEditionFileInfoMessageList array holding exactly one file entry,
        // followed by orderPlatformType; commas and quotes in the literals must stay balanced when
        // fields are added, since the result is never parsed back before returning.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{");

        mBuffer.append("\"coEditionFileInfoMessageList\":[");
        mBuffer.append("{\"FileID\" : \"" + escapeJson(mFileGroupBean.getFileId()) + "\",");   //檔案代號
        mBuffer.append("\"ProductMainClass\" : \"" + escapeJson(mFileGroupBean.getProductMainClassId()) + "\",");    //MainClassID
        mBuffer.append("\"ProductClassName\" : \"\",");  //產品分類名稱
        mBuffer.append("\"ProductName\" : \"" + escapeJson(mFileGroupBean.getProductName()) + "\",");  //產品名稱
        mBuffer.append("\"ProductDesc\" : \"\",");  //產品描述
        mBuffer.append("\"FileSourceName\" : \".zip\",");  //來源檔名
        mBuffer.append("\"FileSize\" : \"\",");  //檔案大小
        mBuffer.append("\"FileMD5\" : \"\",");  //Md5 Code (沒有是空值)
        // The Memo string is opened here and closed by the later append of the closing quote, so
        // the memo, the phone label and the build string all end up in one JSON string value.
        mBuffer.append("\"Memo\" : \"" + escapeJson(mFileGroupBean.getMemo()));

        // For memo m, phone p and build b the Memo value becomes m+客戶電話_p+b.
        mBuffer.append("+客戶電話_" + escapeJson(storerPhone));
        mBuffer.append("+" + escapeJson(appBuild));
        mBuffer.append("\",");    //訂單備註
        mBuffer.append("\"SpecialCalculate\" : \"1\",");
        mBuffer.append("\"Style\" : \"1款\",");  //款式名稱
        mBuffer.append("\"StyleValue\" : \"1\",");  //款式選項
        mBuffer.append("\"Module\" : \"1模\",");  //模式名稱
        mBuffer.append("\"ModuleValue\" : \"1\",");  //模式選項
        // The total quantity feeds both fields: for 12 copies Quantity is the label 12張 and
        // QuantityValue is 12, both written as strings.
        mBuffer.append("\"Quantity\" : \"" + mFileGroupBean.getFileTotalQuantity() + "張\",");  //數量名稱
        mBuffer.append("\"QuantityValue\" : \"" + mFileGroupBean.getFileTotalQuantity() + "\",");  //數量選項
        mBuffer.append("\"PostPressFinishing\" : \"\",");  //加工和表面處理
        mBuffer.append("\"PrintType\" : \"S\",");  //列印方式
        mBuffer.append("\"Cuft\" : 1,");
        mBuffer.append("\"ProductLength\" : 0,");  //長(公分)
        mBuffer.append("\"ProductWidth\" : 0,");  //寬(公分)
        mBuffer.append("\"ProductSize\" : \"1\"");

        mBuffer.append("}");
        mBuffer.append("],");

        mBuffer.append("\"orderPlatformType\":\"APP_WITHFILE\"");

        mBuffer.append("}");
        return mBuffer.toString();
    }

    //取得MakeBatchOrder的Post格式
    public static String getMakeBatchOrderPostJsonStr2(FileGroupBean mFileGroupBean, String memo, String custName, String custPhone) {
        // Same request layout as getMakeBatchOrderPostJsonStr; only the Memo value differs,
        // carrying the customer name and no build string.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{");

        mBuffer.append("\"coEditionFileInfoMessageList\":[");
        mBuffer.append("{\"FileID\" : \"" + escapeJson(mFileGroupBean.getFileId()) + "\",");   //檔案代號
        mBuffer.append("\"ProductMainClass\" : \"" + escapeJson(mFileGroupBean.getProductMainClassId()) + "\",");    //MainClassID
        mBuffer.append("\"ProductClassName\" : \"\",");  //產品分類名稱
        mBuffer.append("\"ProductName\" : \"" + escapeJson(mFileGroupBean.getProductName()) + "\",");  //產品名稱
        mBuffer.append("\"ProductDesc\" : \"\",");  //產品描述
        mBuffer.append("\"FileSourceName\" : \".zip\",");  //來源檔名
        mBuffer.append("\"FileSize\" : \"\",");  //檔案大小
        mBuffer.append("\"FileMD5\" : \"\",");  //Md5 Code (沒有是空值)
        // The Memo value starts with a plus sign: memo m, name n and phone p give +m+客戶_n+客戶電話_p.
        mBuffer.append("\"Memo\" : \"+");
        mBuffer.append(escapeJson(memo));
        mBuffer.append("+客戶_" + escapeJson(custName));
        mBuffer.append("+客戶電話_" + escapeJson(custPhone));
        mBuffer.append("\",");    //訂單備註
        mBuffer.append("\"SpecialCalculate\" : \"1\",");
        mBuffer.append("\"Style\" : \"1款\",");  //款式名稱
        mBuffer.append("\"StyleValue\" : \"1\",");  //款式選項
        mBuffer.append("\"Module\" : \"1模\",");  //模式名稱
        mBuffer.append("\"ModuleValue\" : \"1\",");  //模式選項
        mBuffer.append("\"Quantity\" : \"" + mFileGroupBean.getFileTotalQuantity() + "張\",");  //數量名稱
        mBuffer.append("\"QuantityValue\" : \"" + mFileGroupBean.getFileTotalQuantity() + "\",");  //數量選項
        mBuffer.append("\"PostPressFinishing\" : \"\",");  //加工和表面處理
        mBuffer.append("\"PrintType\" : \"S\",");  //列印方式
        mBuffer.append("\"Cuft\" : 1,");
        mBuffer.append("\"ProductLength\" : 0,");  //長(公分)
        mBuffer.append("\"ProductWidth\" : 0,");  //寬(公分)
        mBuffer.append("\"ProductSize\" : \"1\"");

        mBuffer.append("}");
        mBuffer.append("],");

        mBuffer.append("\"orderPlatformType\":\"APP_WITHFILE\"");

        mBuffer.append("}");
        return mBuffer.toString();
    }

    //取得MakeBatchOrder得到的JSON值
    public static BatchOrderBean getMakeBatchOrderData(String result) throws JSONException {
        BatchOrderBean mBatchOrderBean = new BatchOrderBean();
        // The FileInfoArray text taken from the response is parsed as an array; every element
        // overwrites the same three fields, so the bean reflects the last file entry, and an empty
        // array leaves them unset.
        JSONArray jArray = new JSONArray(JsonParserUtil.getTagData(result, "FileInfoArray"));
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jsonObject = jArray.getJSONObject(i);
            mBatchOrderBean.setIdentityNumber(jsonObject.getString("IdentityNumber"));
            mBatchOrderBean.setFileID(jsonObject.getString("FileID"));
            mBatchOrderBean.setAIPSFileName(jsonObject.getString("AIPSFileName"));
        }
        return mBatchOrderBean;
    }

    //取得AddDeposit的Post格式
    public static String getAddDepositJsonStr(OnlineDepositBean mOnlineDepositBean) {
        // TotalAmount is the only value written without quotes, so it appears as a JSON number;
        // every other field is an escaped string.
        StringBuffer mBuffer = new StringBuffer();

        mBuffer.append("{\"Username\" : \"" + escapeJson(mOnlineDepositBean.getUsername()) + "\",");  //帳號
        mBuffer.append("\"PublicToken\" : \"" + escapeJson(mOnlineDepositBean.getPublicToken()) + "\",");  //公開權杖
        mBuffer.append("\"TotalAmount\" : " + mOnlineDepositBean.getTotalAmount() + ",");  //金額
        mBuffer.append("\"Status\" : \"" + escapeJson(mOnlineDepositBean.getStatus()) + "\",");  //狀態
        mBuffer.append("\"PaymentType\" : \"" + escapeJson(mOnlineDepositBean.getPaymentType()) + "\",");  //付款方式
        mBuffer.append("\"OrderType\" : \"" + escapeJson(mOnlineDepositBean.getOrderType()) + "\",");  //訂單類型
        mBuffer.append("\"IssueDate\" : \"" + escapeJson(mOnlineDepositBean.getIssueDate()) + "\",");  //日期
        mBuffer.append("\"InvoiceName\" : \"" + escapeJson(mOnlineDepositBean.getInvoiceName()) + "\",");  //發票名稱
        mBuffer.append("\"InvoiceType\" : \"" + escapeJson(mOnlineDepositBean.getInvoiceType()) + "\",");  //發票類型
        mBuffer.append("\"InvoiceZip\" : \"" + escapeJson(mOnlineDepositBean.getInvoiceZip()) + "\",");  //發票地址(郵遞區號)
        mBuffer.append("\"InvoiceAddress\" : \"" + escapeJson(mOnlineDepositBean.getInvoiceAddress()) + "\",");  //發票地址(位置)
        mBuffer.append("\"BusinessNumber\" : \"" + escapeJson(mOnlineDepositBean.getBusinessNumber()) + "\",");  //統一編號
        mBuffer.append("\"ContactPhone\" : \"" + escapeJson(mOnlineDepositBean.getContactPhone()) + "\",");  //聯絡電話
        mBuffer.append("\"InvoiceMemo\" : \"" + escapeJson(mOnlineDepositBean.getInvoiceMemo()) + "\",");  //發票備註
        mBuffer.append("\"InvoiceEmail\" : \"" + escapeJson(mOnlineDepositBean.getInvoiceEmail()) + "\"");  //發票Email

        mBuffer.append("}");
        return mBuffer.toString();
    }

    //取得AddOrder的Post格式
    public static String getAddOrderJsonStr(FileGroupBean mFileGroupBean, OrderModel mOrderModel) {
        // Builds an Items array with exactly one item plus an OrderInfo object; Quantity is
        // appended unquoted as a number while all variable strings pass through escapeJson.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{\"Items\" : [");   //Order

        mBuffer.append("{\"FileID\" : \"" + escapeJson(mFileGroupBean.getFileId()) + "\","); //檔案代號
        mBuffer.append("\"WorkID\" : \"" + escapeJson(mFileGroupBean.getIdentityNumber()) + "\","); //作品代號
        mBuffer.append("\"Quantity\" : " + mFileGroupBean.getFileTotalQuantity() + ","); //數量
        mBuffer.append("\"DeliverAddress\" : \"" + escapeJson(mOrderModel.getDeliverAddress()) + "\","); //地址

        mBuffer.append("\"DeliverCity\" : \"" + escapeJson(mOrderModel.getDeliverCity()) + "\","); //市/縣
        mBuffer.append("\"DeliverCityArea\" : \"" + escapeJson(mOrderModel.getDeliverCityArea()) + "\",");  //區/鄉/行政區/縣轄市
        // Country, province and manufacture are fixed values, not taken from the order model.
        mBuffer.append("\"DeliverCountry\" : \"台灣\",");  // 國家
        mBuffer.append("\"DeliverProvince\" : \"\",");  // 省
        mBuffer.append("\"DeliverType\" : \"" + escapeJson(mOrderModel.getDeliverType()) + "\","); //配送類型

        mBuffer.append("\"DeliverZip\" : \"" + escapeJson(mOrderModel.getDeliverZip()) + "\","); //地址-郵遞區號
        mBuffer.append("\"DeliverName\" : \"" + escapeJson(mOrderModel.getDeliverName()) + "\","); //收件人姓名
        mBuffer.append("\"DeliverPhone\" : \"" + escapeJson(mOrderModel.getDeliverPhone()) + "\","); //聯絡電話
        mBuffer.append("\"PlaceName\" : \"" + escapeJson(mOrderModel.getPlaceName()) + "\","); //地點
        mBuffer.append("\"Manufacture\" : \"\",");  // 加工

        mBuffer.append("\"GdingName\" : \"" + escapeJson(mFileGroupBean.getProductName()) + "\",");
        // ProductMainClassID and SD are fixed to PHOTO and S, the same values getPriceJsonStr
        // sends.
        mBuffer.append("\"ProductMainClassID\" : \"PHOTO\",");
        mBuffer.append("\"productid\" : \"" + escapeJson(mFileGroupBean.getProductId()) + "\",");
        mBuffer.append("\"SD\" : \"S\"");

        mBuffer.append("}");    //End Items

        mBuffer.append("],");
        mBuffer.append("\"OrderInfo\":{"); //OrderInfo
        // InvoiceInfo reuses the delivery name and phone as the invoice contact, with
        // InvoiceSameAsDeliver written as the number 0.
        mBuffer.append("\"InvoiceInfo\":{"); //InvoiceInfo
        mBuffer.append("\"Address\":\"" + escapeJson(mOrderModel.getInvoiceAddress()) + "\",");  //地址
        mBuffer.append("\"BusinessNumber\": \"" + escapeJson(mOrderModel.getInvoiceBusinessNo()) + "\",");  //統一編號
        mBuffer.append("\"InvoiceSameAsDeliver\":0,"); //InvoiceSameAsDeliver
        mBuffer.append("\"Name\":\"" + escapeJson(mOrderModel.getDeliverName()) + "\",");  //收件人名字
        mBuffer.append("\"Phone\":\"" + escapeJson(mOrderModel.getDeliverPhone()) + "\",");  //收件人電話
        mBuffer.append("\"Email\":\"" + escapeJson(mOrderModel.getEmail()) + "\",");  //收件人Mail
        mBuffer.append("\"Title\":\"" + escapeJson(mOrderModel.getInvoiceTitle()) + "\",");  //發票抬頭
        mBuffer.append("\"Type\":\"" + escapeJson(mOrderModel.getInvoiceType()) + "\",");  //發票類型
        mBuffer.append("\"Zip\":\"" + escapeJson(mOrderModel.getInvoiceZip()) + "\"");  //郵遞區號
        mBuffer.append("},"); //End InvoiceInfo
        // Buyer also repeats the delivery name and phone; the same phone is sent once more as SMS
        // at the end of OrderInfo.
        mBuffer.append("\"Buyer\":{");  //Buyer
        mBuffer.append("\"Name\":\"" + escapeJson(mOrderModel.getDeliverName()) + "\",");  //收件人名字
        mBuffer.append("\"Phone\":\"" + escapeJson(mOrderModel.getDeliverPhone()) + "\"");  //收件人電話
        mBuffer.append("},");  //End Buyer
        mBuffer.append("\"PaymentType\":\"" + escapeJson(mOrderModel.getPaymentType()) + "\","); //PaymentType
        mBuffer.append("\"OrderPlatformType\":\"APP_WITHFILE\","); //OrderPlatformType
        // PlaceName is written twice from the same model value, once in the item and once here in
        // OrderInfo.
        mBuffer.append("\"PlaceName\":\"" + escapeJson(mOrderModel.getPlaceName()) + "\",");  //地點

        mBuffer.append("\"SMS\":\"" + escapeJson(mOrderModel.getDeliverPhone()) + "\""); //SMS(收件人電話)

        mBuffer.append("}");  //End OrderInfo
        mBuffer.append("}");
        return mBuffer.toString();
    }

    //取得價格查詢的Post格式
    public static String getPriceJsonStr(String productId, String storerTypeID, String quantity, String payType, String paymentType) throws JSONException {
        // quantity is spliced in raw, neither quoted nor escaped, so the caller must pass numeric
        // text: passing 3 gives quantity:3 as a JSON number.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{");
        mBuffer.append("\"productid\":\"" + escapeJson(productId) + "\","); //產品編號
        mBuffer.append("\"storertypeid\":\"" + escapeJson(storerTypeID) + "\","); //身分別
        mBuffer.append("\"quantity\":" + quantity + ","); //數量
        mBuffer.append("\"sd\":\"S\",");
        mBuffer.append("\"PayType\":\"" + escapeJson(payType) + "\",");
        mBuffer.append("\"PaymentType\":\"" + escapeJson(paymentType) + "\",");
        mBuffer.append("\"productMainClassID\":\"PHOTO\",");
        mBuffer.append("\"OrderPlatformType\":\"APP_WITHFILE\"");
        mBuffer.append("}");
        return mBuffer.toString();
    }

    //取消訂單要傳遞的JSON格式
    public static String getOrderCancelJsonStr(String mOrderid, String mOrderStatus){
        // Both arguments are inserted without quotes or escaping, so they appear as JSON numbers
        // and callers must pass numeric text; 42 and 3 give {"id": 42,"status": 3}.
        return "{\"id\": " + mOrderid + ",\"status\": " + mOrderStatus + "}";
    }

    //取得SaveOrder的取得值
    public static SaveOrderBean getSaveOrder(String result) throws JSONException {
        SaveOrderBean mSaveOrderBean = new SaveOrderBean();
        // All five keys are required; a missing one throws JSONException.
        JSONObject jObject = new JSONObject(result);
        mSaveOrderBean.setSaveResult(jObject.getString("SaveResult"));
        mSaveOrderBean.setOrderId(jObject.getString("OrderId"));
        // TotalAmount may arrive with a fraction; Math.round rounds half up before the cast to
        // int, so 150.5 becomes 151 and 150.4 becomes 150.
        mSaveOrderBean.setTotalAmount((int)Math.round(jObject.getDouble("TotalAmount"))); //TotalAmount
        mSaveOrderBean.setInvoiceInfo(jObject.getString("InvoiceInfo"));
        mSaveOrderBean.setATMAccount(jObject.getString("ATMAccount"));
        return mSaveOrderBean;
    }

    //取得MerchantTradeNo
    public static String getAllpayMerchantTradeNo(String result) throws JSONException {
        JSONObject jObject = new JSONObject(result);
        // The response must first parse as a JSON object; the trade number is then looked up
        // through JsonParserUtil.getTagDataArray with the Data and MerchantTradeNo keys.
        return JsonParserUtil.getTagDataArray(jObject, "Data", "MerchantTradeNo");
    }

    //取得訂單數量
    public static Integer getOrderCount(String result) throws JSONException {
        // The data section is parsed as an object whose OrderCount must be numeric; the int is
        // autoboxed into the Integer return value.
        String jsonStr = JsonParserUtil.getTagData(result, "data");
        JSONObject jObject = new JSONObject(jsonStr);
        return jObject.getInt("OrderCount");
    }

    //取得訂單列表的值
    public static ArrayList<OrderListBean> getOrderList(String result) throws JSONException {
        ArrayList<OrderListBean> pList = new ArrayList<>();
        // The data section must hold an Orders array; each order becomes one OrderListBean
        // carrying its own list of OrderItemsBean.
        String jsonStr = JsonParserUtil.getTagData(result, "data");
        JSONObject jObject = new JSONObject(jsonStr);
        JSONArray jArray = new JSONArray(jObject.getString("Orders"));
        for(int i = 0; i < jArray.length(); i++) {
            JSONObject jObj = jArray.getJSONObject(i);
            OrderListBean mOrderListBean = new OrderListBean();
            // Only the first ten characters of OrderDate are kept; a string shorter than ten
            // characters throws StringIndexOutOfBoundsException, which is not a JSONException.
            mOrderListBean.setOrderDate(jObj.getString("OrderDate").substring(0, 10 ));
            mOrderListBean.setOrderId(jObj.getString("Orderid"));
            // TotalAmount, PaymentType, DeliverTypeInfo and DeliverAddress are optional, while the
            // fields set after them are required.
            if (!jObj.isNull("TotalAmount"))
                mOrderListBean.setTotalAmount(jObj.getString("TotalAmount"));
            if (jObj.has("PaymentType")) {
                // PaymentType and DeliverTypeInfo are nested objects read back from their string
                // form; each supplies Type and Name, and the payment Name is stored as the pay
                // type.
                JSONObject pObj = new JSONObject(jObj.getString("PaymentType"));
                mOrderListBean.setPaymentType(pObj.getString("Type"));
                mOrderListBean.setPayType(pObj.getString("Name"));
            }
            if (jObj.has("DeliverTypeInfo")) {
                JSONObject dtObj = new JSONObject(jObj.getString("DeliverTypeInfo"));
                mOrderListBean.setDeliverType(dtObj.getString("Type"));
                mOrderListBean.setDeliverTypeName(dtObj.getString("Name"));
            }
            if (jObj.has("DeliverAddress"))
                mOrderListBean.setDeliverAddress(jObj.getString("DeliverAddress"));
            mOrderListBean.setPlaceName(jObj.getString("PlaceName"));
            mOrderListBean.setStatus(jObj.getString("Status"));
            mOrderListBean.setStatusCode(jObj.getString("StatusCode"));
            mOrderListBean.setDeliverPhone(jObj.getString("DeliverPhone"));
            mOrderListBean.setDeliverName(jObj.getString("DeliverName"));
            mOrderListBean.setInvoiceType(jObj.getString("InvoiceType"));
            mOrderListBean.setInvoiceTitle(jObj.getString("InvoiceTitle"));
            mOrderListBean.setInvoiceBusinessNo(jObj.getString("BusinessNumber"));

            ArrayList<OrderItemsBean> oList = new ArrayList<>();
            // Items is required even when empty; each item needs Workid, ProductName and an
            // integer Quantity, and their order in the array is kept.
            JSONArray jItemArray = new JSONArray(jObj.getString("Items"));
            for (int j = 0; j < jItemArray.length(); j++) {
                JSONObject jItemObj = jItemArray.getJSONObject(j);
                OrderItemsBean oItemsBean = new OrderItemsBean();
                oItemsBean.setWorkId(jItemObj.getString("Workid"));
                oItemsBean.setProductName(jItemObj.getString("ProductName"));
                oItemsBean.setQuantity(jItemObj.getInt("Quantity"));
                oList.add(oItemsBean);
            }
            mOrderListBean.setOrderItemsList(oList);
            pList.add(mOrderListBean);
        }
        return pList;
    }

    //取得要建立檔案的JSON格式
    public static String getFileTemplateJsonStr(PhotoSelectBean photoSelectBean) {
        // Writes the layout that getPhotoSelectBean reads back: photo settings at the Template
        // level, with frame position, image paths and image transform all inside Frame. Numbers
        // and the DisplayFrameLine boolean are appended by string concatenation, so they appear
        // unquoted.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("{\"Template\": {");
        mBuffer.append("\"PhotoWidth\": " + photoSelectBean.getPhotoW() + ",");
        mBuffer.append("\"PhotoHeight\": " + photoSelectBean.getPhotoH() + ",");
        mBuffer.append("\"PhotoStyleIndex\": " + photoSelectBean.getPhotoStyleIndex() + ",");
        mBuffer.append("\"BackgroundColor\": \"" + escapeJson(photoSelectBean.getBackgroundColor()) + "\",");
        mBuffer.append("\"BackgroundImg\": \"" + escapeJson(photoSelectBean.getBackgroundImg()) + "\",");
        mBuffer.append("\"DisplayFrameLine\": " + photoSelectBean.isDisplayFrameLine() + ",");
        mBuffer.append("\"Quantity\": " + photoSelectBean.getQuantity() + ",");
        mBuffer.append("\"Frame\": {");
        // getmPicframePBean and getmImagePBean must not return null here, because their fields are
        // dereferenced directly while the string is built.
        mBuffer.append("\"FrameX\": " + photoSelectBean.getmPicframePBean().getFramePoint().x + ",");
        mBuffer.append("\"FrameY\": " + photoSelectBean.getmPicframePBean().getFramePoint().y + ",");
        mBuffer.append("\"FrameWidth\": " + photoSelectBean.getmPicframePBean().getFrameSize().getWidth() + ",");
        mBuffer.append("\"FrameHeight\": " + photoSelectBean.getmPicframePBean().getFrameSize().getHeight() + ",");
        mBuffer.append("\"ThumbPath\": \"" + escapeJson(photoSelectBean.getThumbPath()) + "\",");
        mBuffer.append("\"SampleSize\": " + photoSelectBean.getSampleSize() + ",");
        mBuffer.append("\"ImgPath\": \"" + escapeJson(photoSelectBean.getPath()) + "\",");
        mBuffer.append("\"ImgScale\": " + photoSelectBean.getmImagePBean().getImageScale() + ",");
        mBuffer.append("\"ImgX\": " + photoSelectBean.getmImagePBean().getImagePoint().x + ",");
        mBuffer.append("\"ImgY\": " + photoSelectBean.getmImagePBean().getImagePoint().y + ",");
        mBuffer.append("\"ImgR\": " + photoSelectBean.getmImagePBean().getR());
        mBuffer.append("}");  //frame
        mBuffer.append("}");  //Template
        mBuffer.append("}");
        return mBuffer.toString();
    }

    //取得Template的格式
    public static PhotoSelectBean getPhotoSelectBean(String result) throws JSONException {
        PhotoSelectBean mPhotoSelectBean = new PhotoSelectBean();
        // Only the Template section is parsed; every key written by getFileTemplateJsonStr is
        // required here, and a missing one throws JSONException.
        String mDatas = JsonParserUtil.getTagData(result, "Template");
        JSONObject tObj = new JSONObject(mDatas);
        mPhotoSelectBean.setPhotoW(tObj.getInt("PhotoWidth"));
        mPhotoSelectBean.setPhotoH(tObj.getInt("PhotoHeight"));
        mPhotoSelectBean.setPhotoStyleIndex(tObj.getInt("PhotoStyleIndex"));
        mPhotoSelectBean.setBackgroundColor(tObj.getString("BackgroundColor"));
        mPhotoSelectBean.setBackgroundImg(tObj.getString("BackgroundImg"));
        mPhotoSelectBean.setDisplayFrameLine(tObj.getBoolean("DisplayFrameLine"));
        mPhotoSelectBean.setQuantity(tObj.getInt("Quantity"));

        // Frame is read back from its string form; besides the frame geometry it also holds the
        // thumbnail path, sample size, image path and image transform, which is why those are read
        // from fObj rather than tObj.
        JSONObject fObj = new JSONObject(tObj.getString("Frame"));
        PicframePBean mPicframePBean = new PicframePBean();
        mPicframePBean.setFrameSize(new Size(fObj.getInt("FrameWidth"), fObj.getInt("FrameHeight")));
        // Coordinates come back as doubles and are narrowed to float for PointF, matching the
        // float values the builder wrote.
        mPicframePBean.setFramePoint(new PointF((float)fObj.getDouble("FrameX"), (float)fObj.getDouble("FrameY")));
        mPhotoSelectBean.setmPicframePBean(mPicframePBean);

        mPhotoSelectBean.setThumbPath(fObj.getString("ThumbPath"));
        mPhotoSelectBean.setSampleSize(fObj.getInt("SampleSize"));
        mPhotoSelectBean.setPath(fObj.getString("ImgPath"));

        ImagePBean mImagePBean = new ImagePBean();
        // The image transform is rebuilt in a new ImagePBean: position as a PointF, scale narrowed
        // to float, and ImgR read with getInt.
        mImagePBean.setImagePoint(new PointF((float)fObj.getDouble("ImgX"), (float)fObj.getDouble("ImgY")));
        mImagePBean.setImageScale((float)fObj.getDouble("ImgScale"));
        mImagePBean.setR(fObj.getInt("ImgR"));
        mPhotoSelectBean.setmImagePBean(mImagePBean);

        return mPhotoSelectBean;
    }

    //取得價格資訊的值
    public static PriceBean getPriceBean(String result) throws JSONException {
        PriceBean mPriceBean = new PriceBean();
        JSONObject jObject = new JSONObject(result);
        // ProductID is optional; when absent the bean's product id stays unset.
        if (jObject.has("ProductID"))
            mPriceBean.setProductId(jObject.getString("ProductID"));
        // ProductName goes through JsonParserUtil on the raw text rather than through jObject, unlike
        // the other fields here.
        mPriceBean.setProductName(JsonParserUtil.getTagData(result, "ProductName"));
        // OriginalUnitPriceExcTax takes priority; UnitPrice is used only when the first is absent
        // or null, and with neither the unit price is left unset.
        if (jObject.has("OriginalUnitPriceExcTax") && !jObject.isNull("OriginalUnitPriceExcTax"))
            mPriceBean.setUnitPrice((float)jObject.getDouble("OriginalUnitPriceExcTax"));
        else if (jObject.has("UnitPrice") && !jObject.isNull("UnitPrice"))
            mPriceBean.setUnitPrice((float)jObject.getDouble("UnitPrice"));
        // Tax is read as a string and parsed with Float.parseFloat, so a value of 5 becomes 5.0f;
        // text that is not a number throws NumberFormatException rather than JSONException.
        if (!jObject.isNull("Tax"))
            mPriceBean.setTax(Float.parseFloat(jObject.getString("Tax")));
        return mPriceBean;
    }

    //取得活動列表的值
    public static ArrayList<PartyBean> getPartyList(String result) throws JSONException {
        ArrayList<PartyBean> pList = new ArrayList<>();
        // The response is a bare JSON array of activities, each needing all four keys.
        JSONArray jArray = new JSONArray(result);
        for(int i = 0; i < jArray.length(); i++) {
            JSONObject jsonObject = jArray.getJSONObject(i);
            PartyBean mPartyBean = new PartyBean();
            mPartyBean.setActivityName(jsonObject.getString("ActivityName"));
            // Every T in the date text becomes a space, so a date-time with a T separator reads
            // with a space instead; any other T in the string is replaced too.
            mPartyBean.setStartDate(jsonObject.getString("StartDate").replace("T", " "));
            mPartyBean.setEndDate(jsonObject.getString("EndDate").replace("T", " "));
            mPartyBean.setActivityContent(jsonObject.getString("ActivityContent"));
            pList.add(mPartyBean);
        } return pList;
    }

    //將值轉成JSON字串內容(不含前後引號)
    private static String escapeJson(Object value) {
        // JSONObject.quote escapes quotes, backslashes and control characters and wraps the result
        // in double quotes; dropping the first and last character leaves only the escaped body, so
        // the builders supply their own quotes. For example He said "hi" becomes He said \"hi\",
        // and a null value goes through String.valueOf and yields the four letters null.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }
}
