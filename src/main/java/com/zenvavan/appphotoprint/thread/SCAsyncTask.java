/*
 * Loads every shopping-cart row from the local database on a background thread and turns each into
 * a ScBean. For each row it deletes file records whose photo no longer exists and sums the
 * quantities of the photos that remain. It then fetches the product's option settings and price
 * from the web service and writes the price, tax, product id and name back to the cart row.
 * Results go to SCTaskComplete on the UI thread: the full list on success, or errorMes as soon as
 * any row fails.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.bean.OptionBean;
import com.zenvavan.appphotoprint.bean.PriceBean;
import com.zenvavan.appphotoprint.bean.ScBean;
import com.zenvavan.appphotoprint.callback.SCTaskComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    private Context mContext = null;
    private SCTaskComplete listener = null;
    /**
     * Beans are added in cursor order, and only after a row has passed every step; the listener
     * gets the list only when all rows succeed.
     */
    private ArrayList<ScBean> list = new ArrayList<>();
    /**
     * Set by doInBackground just before it returns false, and read by onPostExecute for the
     * failure callback.
     */
    private String errorMes = null;

    public SCAsyncTask(Context _context, SCTaskComplete _listener){
        mContext = _context;
        listener = _listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        DB db = new DB(mContext);
        db.open();
        Cursor cursor = db.getShoppingCart();
        while (cursor.moveToNext()){
            ScBean bean = new ScBean();
            bean.setScId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setProductClassId(cursor.getString(cursor.getColumnIndex("productClassId")));
            bean.setThumbPath(cursor.getString(cursor.getColumnIndex("thumbPath")));
            bean.setProductCustomerName(cursor.getString(cursor.getColumnIndex("productClassName")));
            // File records belong to a cart row through its id, so this cursor holds the photos of
            // this row only.
            Cursor fileCursor = db.getFile(bean.getScId());
            int photoQuantity = 0;
            while (fileCursor.moveToNext()) {
                Integer fileId = fileCursor.getInt(fileCursor.getColumnIndex("id"));
                try {
                    // The fileTemplate column holds the photo's JSON; a JSONException leaves that
                    // record in the database and uncounted.
                    PhotoSelectBean photo = DataKeyValueUtil.getPhotoSelectBean(fileCursor.getString(fileCursor.getColumnIndex("fileTemplate")));
                    // Only photos whose file still exists count toward the quantity; missing ones
                    // are removed so later reads skip them. Example: records with quantities 3 and
                    // 2 where the second file is gone give photoQuantity 3, and the second record
                    // is deleted.
                    if(FileUtil.fileExists(photo.getPath())){
                        photoQuantity+=photo.getQuantity();
                    }else{
                        db.deleteFileById(fileId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            fileCursor.close();
            bean.setPhotoQuantity(photoQuantity);
            bean.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
            bean.setProductOptionTypeID(cursor.getString(cursor.getColumnIndex("productOptionTypeId")));
            bean.setProductOptionName(cursor.getString(cursor.getColumnIndex("productOptionName")));
            bean.setProductOptionValue(cursor.getString(cursor.getColumnIndex("productOptionValue")));
            // The query uses fixed class, option and image type values, with ImageType left empty;
            // only the product class id changes per row.
            String optionUrl = WebConfig.URL_GET_PRODUCT_OPTION +
                    "ProductClassID="+ bean.getProductClassId()+"&ProductClassType=620" +
                    "&ProductOptionType=600" +
                    "&ImageType=" +
                    "&ImageUrlID=200";
            Log.d("debug", "getOptionUrl: "+optionUrl);
            String httpOptionResponse = NetworkHelper.get(optionUrl, NetworkHelper.msCookieManager);
            try {
                // Any network or parse failure in this block reaches the catch below and fails the
                // whole task with the option error message.
                JSONObject productInfo = new JSONObject(JsonParserUtil.getTagData(httpOptionResponse,"ProductInfo"));
                if(productInfo.has("ArrayOfProductOptionSetting")) {
                    String productOptionSetting = JsonParserUtil.getTagData(productInfo.getString("ArrayOfProductOptionSetting"), "ProductOptionSetting");
                    JSONArray productOptionSettingArray = new JSONArray(productOptionSetting);
                    // Only the first option setting is used; its type id replaces the one read
                    // from the cart row, and its options become the bean's option list.
                    if (productOptionSettingArray.length() > 0) {
                        JSONObject productOptionSettingObj = productOptionSettingArray.getJSONObject(0);
                        bean.setProductOptionTypeID(productOptionSettingObj.getString("ProductOptionTypeID"));
                        ArrayList<OptionBean> optionList = new ArrayList<>();
                        JSONArray productOptionArray = new JSONArray(JsonParserUtil.getTagData((productOptionSettingObj.getString("ArrayOfProductOption")), "ProductOption"));
                        for (int j = 0; j < productOptionArray.length(); j++) {
                            JSONObject productOptionObj = productOptionArray.getJSONObject(j);
                            OptionBean optionBean = new OptionBean();
                            optionBean.setProductOptionName(productOptionObj.getString("ProductOptionName"));
                            optionBean.setProductOptionValue(productOptionObj.getString("ProductOptionValue"));
                            optionList.add(optionBean);
                        }
                        bean.setOptionList(optionList);
                    } else if (bean.getProductOptionName() == null || bean.getProductOptionName().isEmpty()) {
                        errorMes="取得材質選項異常";
                        return false;
                    }
                }else{
                    // A product without option settings gets one default option, so the fallback
                    // below always has an entry to use.
                    ArrayList<OptionBean> optionList = new ArrayList<>();
                    OptionBean optionBean = new OptionBean();
                    optionBean.setProductOptionName("超光亮相紙");
                    optionBean.setProductOptionValue("光");
                    optionList.add(optionBean);
                    bean.setOptionList(optionList);
                }
            } catch (Exception e){
                e.printStackTrace();
                errorMes="取得材質選項異常";
                return false;
            }

            // A row with no stored option takes the first entry of the option list; every path
            // that reaches here with an empty name has set that list.
            if(bean.getProductOptionName() ==null || bean.getProductOptionName().isEmpty()){
                bean.setProductOptionName(bean.getOptionList().get(0).getProductOptionName());
                bean.setProductOptionValue(bean.getOptionList().get(0).getProductOptionValue());
            }

            String getPriceUrl = null;
            try {
                // The price is requested for the counted existing photos, not for the row's
                // quantity column.
                getPriceUrl = GetPriceAsyncTask.getProdcutPriceUrl(bean.getProductClassId(), String.valueOf(photoQuantity), bean.getProductOptionTypeID(), bean.getProductOptionValue());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                getPriceUrl = null;
            }
            Log.d("debug", "getPriceUrl: "+getPriceUrl);
            String getPriceResponse = NetworkHelper.get(getPriceUrl, NetworkHelper.msCookieManager);
            // A null or empty response stops the task with the price error message.
            if( getPriceResponse==null || getPriceResponse.isEmpty() ){
                errorMes="取得價格失敗";
                return false;
            }else{
                try {
                    PriceBean priceBean = DataKeyValueUtil.getPriceBean(getPriceResponse);
                    bean.setUnitPrice(priceBean.getUnitPrice());
                    // The total is unit price times photo count, rounded; for example, 7.5 per
                    // photo for 3 photos gives 22.5, which rounds to 23.
                    bean.setPrice(Math.round(bean.getUnitPrice()*photoQuantity));
                    bean.setTax(priceBean.getTax());
                    // Price and tax are stored as strings; the next call stores the server's
                    // product id and name along with the option that was chosen.
                    db.updateShoppingCartPrice(bean.getScId(),String.valueOf(bean.getPrice()),String.valueOf(bean.getTax()));
                    db.updateShoppingCartIdName(bean.getScId(),priceBean.getProductId(),priceBean.getProductName(), bean.getProductOptionTypeID(), bean.getProductOptionName(), bean.getProductOptionValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMes="JSONException: "+e.getMessage();
                    return false;
                }
            }
            list.add(bean);
        }
        cursor.close();
        db.close();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the UI thread; a false result passes the message set in doInBackground.
        if(result==false){
            listener.onGetPriceTaskFail(errorMes);
        }else{
            listener.onGetPriceTaskSuccess(list);
        }
    }

}
