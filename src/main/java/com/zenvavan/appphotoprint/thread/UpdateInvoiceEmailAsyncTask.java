/*
 * Sends a new invoice e-mail address to the web service on a background thread, with a progress
 * dialog shown for the whole call, then reports through the nested UpdateInvoiceEmailTaskComplete.
 * A null or empty response, or the status "error", counts as failure with a message; anything else
 * is success. setStop lets the caller suppress the callback, while the dialog is still hidden.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvavan.appphotoprint.bean.SaveOrderBean;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

import org.json.JSONObject;

public class UpdateInvoiceEmailAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    private Context mContext;
    private UpdateInvoiceEmailTaskComplete listener;
    private String invoiceEmail;
    private String errorStr=null;
    private String resultStr=null;
    private String orderId=null;
    private SaveOrderBean mSaveOrderBean=null;
    /**
     * Checked only in onPostExecute; it does not stop the request itself.
     */
    private boolean isStop=false;

    public UpdateInvoiceEmailAsyncTask(Context _context, UpdateInvoiceEmailTaskComplete _listener, String _invoiceEmail){
        mContext = _context;
        listener = _listener;
        invoiceEmail = _invoiceEmail;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProgressDialogUtil.showProgressDialog(mContext);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // JSONObject.quote adds the quotes and escapes the address, so input containing quotes
        // still gives valid JSON; for example, a"b becomes "a\"b".
        String updateInvoiceEmailObj ="{\"InvoiceEmail\":" +
                JSONObject.quote(invoiceEmail)+"}";

        String updateInvoiceEmailJson = NetworkHelper.updateInvoiceEmail(WebConfig.URL_UPDATE_INVOCIE_EMAIL, updateInvoiceEmailObj);
        if(updateInvoiceEmailJson==null || updateInvoiceEmailJson.isEmpty()){
            errorStr = "更新發票Email失敗";
            return false;
        }else{
            String status = JsonParserUtil.getTagData(updateInvoiceEmailJson,"status");
            String message = JsonParserUtil.getTagData(updateInvoiceEmailJson,"message");
            // Any status other than "error" is taken as success.
            if(status.equals("error")){
                errorStr = message;
                return false;
            }else{
                return true;
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is hidden before the stop check, so it is dismissed even when the callback is
        // suppressed.
        ProgressDialogUtil.hideProgressDialog();
        if(isStop){
            return;
        }
        if(result==false){
            listener.onUpdateInvoiceEmailFail(errorStr);
        }else{
            listener.onUpdateInvoiceEmailSuccess();
        }
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public interface UpdateInvoiceEmailTaskComplete{
        void onUpdateInvoiceEmailSuccess();
        void onUpdateInvoiceEmailFail(String message);
    }
}
