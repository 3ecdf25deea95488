/*
 * Creates an encrypted thumbnail file from an original image on a background thread. It decodes
 * the image downsampled by sampleSize, writes it through KeyStoreHelper.aesEncrypt to
 * thumbFilePath, and reports to SaveThumbAsyncTaskComplete. All setters must be called before
 * execute, because doInBackground and onPostExecute read those fields.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.editorsdk.util.BitmapUtil;

import java.io.FileNotFoundException;

public class SaveThumbAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    private Context mContext = null;
    private SaveThumbAsyncTaskComplete listener;
    private int sampleSize;
    private String originalPath;
    private String thumbFilePath=null;

    public SaveThumbAsyncTask(Context _context){
        mContext = _context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try{
            // A thumbnail that already exists is reused without decoding, and success is reported
            // with the current sampleSize.
            if(FileUtil.fileExists(thumbFilePath)){
                return true;
            }
            Bitmap bitmap = BitmapUtil.getBitmapByPath(originalPath, BitmapUtil.getOptions(originalPath), sampleSize);
            // If decoding gives null, nothing is written and the task fails.
            if(bitmap!=null) {
                KeyStoreHelper.aesEncrypt(bitmap,thumbFilePath);
                return true;
            }
        }catch (FileNotFoundException fe){
            Log.d("error","SaveThumbAsyncTask FileNotFoundException: "+fe.getMessage());
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The listener must be set; on success it receives the target path and the sample size.
        if(result==false){
            listener.onFail();
        }else{
            listener.onSuccess(thumbFilePath,sampleSize);
        }
    }

    public void setListener(SaveThumbAsyncTaskComplete listener) {
        this.listener = listener;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }
}
