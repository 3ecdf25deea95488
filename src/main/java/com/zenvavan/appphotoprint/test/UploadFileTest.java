/*
 * Test screen whose button starts a background upload of a fixed zip file in 2 MiB pieces. The
 * task shows a progress dialog and hashes the whole file with MD5. For each piece it writes a
 * temporary part file, posts it as multipart form data with the hash, the piece index and the
 * piece count, and then deletes the part. Any failure stores a message in errorStr and returns
 * false. onPostExecute then hides the dialog and shows that message.
 */
package com.zenvavan.appphotoprint.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.util.InjectView;
import com.zenvavan.appphotoprint.util.Injector;
import com.zenvavan.appphotoprint.util.Md5Util;
import com.zenvavan.appphotoprint.util.MultipartUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadFileTest extends AppCompatActivity {
    @InjectView(id=R.id.btn_start)
    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_upload_file);

        Injector.getInstance().injectView(this);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadStart();
            }
        });
    }
    private void uploadStart(){
        // A new task is built on each click because an AsyncTask instance can be executed only
        // once.
        new UploadFileAsyncTack(UploadFileTest.this).execute();
    }
    class UploadFileAsyncTack extends AsyncTask<Void, Integer, Boolean> {
        private Context mContext;
        private final int CHUNK_SIZE = 2*1024*1024;
        private final long FILE_LIMIT_SIZE = 2*1024*1024*1024L;
        /**
         * Written in doInBackground before it returns false, and read on the main thread in
         * onPostExecute.
         */
        private String errorStr = null;
        private boolean isStop = false;

        public UploadFileAsyncTack(Context context){
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showProgressDialog(mContext);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            String pathName = Environment.getExternalStorageDirectory().getPath() + "/ZenvaVan/AppCustomerService/";
            java.io.File file = new java.io.File(pathName + "8117131544081.zip");
            if(file.exists()){
                System.out.println("");
            }else {
                System.out.println("");
            }
            String fileMd5String;
            try{
                Log.d("debug", "fileMd5 start");
                // The hash covers the whole file and is computed once, so every piece is sent with
                // the same FileMd5 value.
                fileMd5String = Md5Util.getFileMD5String(file);
                Log.d("debug", "fileMd5: " + fileMd5String);
            }catch (IOException ex){
                ex.printStackTrace();
                errorStr = "檔案Md5轉換失敗";
                return false;
            }

            // 將原始檔案分割成 2M 上傳
            long chunks;
            // This is the chunk count sent with each piece. A 5,000,000-byte file gives
            // ceil(5,000,000 / 2,097,152) = 3 pieces, indexed 0 to 2, with the last holding
            // 805,696 bytes. An empty file still reports 1, but the first read returns -1, so no
            // request is made.
            if( file.length() < CHUNK_SIZE ){
                chunks = 1;
            }else {
                chunks = (long) Math.ceil((double)file.length() / CHUNK_SIZE);
            }

            byte[] myByte = new byte[ CHUNK_SIZE ];
            int len = 0, chunk = 0;
            try (FileInputStream fin = new FileInputStream(file); BufferedInputStream bis = new BufferedInputStream(fin)) {
                while ((len = bis.read(myByte)) > 0) {
                    // 將分割後的檔案上傳
                    String partFilePath = pathName + file.getName() + ".part" + String.valueOf(chunk);
                    java.io.File partFile = new java.io.File(partFilePath);
                    if (partFile.exists() && partFile.length() > 0) {
                        partFile.delete();
                    }
                    try (FileOutputStream outputStream = new FileOutputStream(partFile)) {
                        outputStream.write(myByte, 0, len);
                    }
                    // The base URL comes from the shop.server system property and falls back to a
                    // local address.
                    MultipartUtil multipart = new MultipartUtil(System.getProperty("shop.server", "http://127.0.0.1:8080/") + "UploadService/UploadFileV2", "UTF-8");
                    multipart.addFormField("FileName", "測試測試");
                    multipart.addFormField("FileType", "zip");
                    multipart.addFormField("FileMd5", fileMd5String);
                    multipart.addFormField("Chunk", String.valueOf(chunk));
                    multipart.addFormField("Chunks", String.valueOf(chunks));
                    multipart.addFormField("OrderId", "0000001");
                    multipart.addFilePart("File", partFile);		// partFile 為要上傳的分割檔案
                    // The response is only printed; the loop goes on to the next piece whatever it
                    // says.
                    String response = multipart.finish();
                    System.out.println("chunk: " + chunk + " response: " + response);
                    // An IOException thrown before this point skips the deletion and leaves the
                    // part file on disk.
                    if (partFile.exists()) {
                        partFile.delete();
                    }
                    chunk++;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Log.d("error", "IOException: " + ex.getMessage());
                errorStr = "IOException: " + ex.getMessage();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The dialog is hidden on both outcomes, and the toast shows only on failure.
            ProgressDialogUtil.hideProgressDialog();
            if(!success){
                Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
