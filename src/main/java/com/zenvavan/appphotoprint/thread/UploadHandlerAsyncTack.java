/*
 * Turns an order's photo groups into printed-size JPEGs, zips each group, and uploads the zips in
 * chunks on a background thread. doInBackground runs four passes in order. First it gets a batch
 * order identity for each group, then it renders, zips and checks each group. Next it totals the
 * sizes and chunk counts, and last it sends each zip in 2 MB parts. State lives on the OrderModel
 * and its FileGroupBeans (identity number, zip path, upload flag, totals), so a rerun on the same
 * model skips finished work. Progress text and the chunk index reach the UI through
 * publishProgress, and onPostExecute reports stop, failure or success to the listener.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenvavan.appphotoprint.bean.BatchOrderBean;
import com.zenvavan.appphotoprint.bean.FileGroupBean;
import com.zenvavan.appphotoprint.callback.UploadHandlerTackComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.OrderModel;
import com.zenvavan.appphotoprint.util.AntZip;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.Md5Util;
import com.zenvavan.appphotoprint.util.MultipartUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.appphotoprint.util.StringUtil;
import com.zenvavan.appphotoprint.util.ZipUtils;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.util.BitmapUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Before execute, the caller must set the number progress bar and text view through their setters,
 * since the worker and progress callbacks use them without null checks.
 */
public class UploadHandlerAsyncTack extends AsyncTask<Void, Integer, Boolean> {

    //檔案chunk最大值 2M
    private final int CHUNK_SIZE = 2* 1024 * 1024;
    //檔案單次上傳限制大小 2G
    private final long FILE_LIMIT_SIZE = 2L* 1024 * 1024 * 1024;

    private Context mContext;
    private UploadHandlerTackComplete listener;
    private OrderModel mOrderModel;
    /**
     * Set just before each false return in doInBackground and passed to the listener's fail
     * callback; it stays null if nothing failed.
     */
    private String errorStr =null;
    /**
     * Written on the worker thread before each publishProgress and read on the UI thread in
     * onProgressUpdate, so each update shows the latest text.
     */
    private String progressInfo = null;
    private NumberProgressBar mNumberProgressBar = null;
    private TextView mTextView = null;
    private ProgressBar progressUpload = null;
    /**
     * Polled at the start of groups and photos; once true, the next check returns false, and
     * onPostExecute then reports a stop instead of a failure.
     */
    private boolean isStop = false;

    public UploadHandlerAsyncTack(Context context, UploadHandlerTackComplete listener, OrderModel orderModel) {
        this.mContext = context;
        this.listener = listener;
        this.mOrderModel = orderModel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        //取得暫存目錄
        String tempPath = mContext.getDir("zip", Context.MODE_PRIVATE).toString() + "/";
        FileUtil.mkdir(tempPath);

        DB db = new DB(mContext);
        db.open();
        // Read once here, because the database is closed before the upload pass that sends this
        // token.
        String PublicToken = db.getMemberPublicToken();

        ArrayList<FileGroupBean> fileGroupList = mOrderModel.getFileGroupList();
        // Groups are rebuilt from the shopping cart only when the model holds none; a model that
        // already has groups, such as on a retry, keeps its state.
        if (fileGroupList.size() == 0) {
            Cursor cursor = db.getShoppingCart();
            while (cursor.moveToNext()) {
                String fileId = null;
                try {
                    // Each group gets a fresh Base64 form of a device UUID as its file id.
                    // Android's DEFAULT flag ends the output with a newline, which trim removes.
                    fileId = Base64.encodeToString(PhoneInfoUtil.getUUID().getBytes("UTF-8"), Base64.DEFAULT).trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String productClassId = cursor.getString(cursor.getColumnIndex("productClassId"));
                String productMainClassId = cursor.getString(cursor.getColumnIndex("productMainClass"));
                String productClassName = cursor.getString(cursor.getColumnIndex("productClassName"));
                String productId = cursor.getString(cursor.getColumnIndex("productId"));
                String productName = cursor.getString(cursor.getColumnIndex("productName"));
                String productOptionValue = cursor.getString(cursor.getColumnIndex("productOptionValue"));
                String price = cursor.getString(cursor.getColumnIndex("totalPrice"));
                String taxesPirce = cursor.getString(cursor.getColumnIndex("taxes"));
                Integer quantity = cursor.getInt(cursor.getColumnIndex("quantity"));

                // The memo is the option value with a leading plus sign, for example "+寬".
                String memo = "+" + productOptionValue;

                FileGroupBean mFileGroupBean = new FileGroupBean();
                mFileGroupBean.setFileId(fileId);
                mFileGroupBean.setProductClassId(productClassId);
                mFileGroupBean.setProductMainClassId(productMainClassId);
                mFileGroupBean.setProductClassname(productClassName);
                mFileGroupBean.setProductId(productId);
                mFileGroupBean.setProductName(productName);
                mFileGroupBean.setProductOptionValue(productOptionValue);
                mFileGroupBean.setMemo(memo);
                mFileGroupBean.setTotalPrice(price);
                mFileGroupBean.setTaxesPirce(taxesPirce);
                mFileGroupBean.setQuantity(String.valueOf(quantity));

                ArrayList<PhotoSelectBean> photoPrintList = new ArrayList<>();
                long fileTotalSize = 0;
                int totalQuantity = 0;
                // Each cart row's stored files are parsed into photo beans; the photo quantities
                // and the on-disk byte lengths are summed for this group.
                Cursor cursorPhoto = db.getFile(id);
                while (cursorPhoto.moveToNext()) {
                    PhotoSelectBean mPhoto = null;
                    try {
                        mPhoto = DataKeyValueUtil.getPhotoSelectBean(cursorPhoto.getString(cursorPhoto.getColumnIndex("fileTemplate")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    photoPrintList.add(mPhoto);
                    // For example, photos with quantities 2 and 3 and sizes 1 MB and 4 MB give a
                    // total quantity of 5 and a total size of 5 MB.
                    totalQuantity += mPhoto.getQuantity();

                    File file = new File(mPhoto.getPath());
                    fileTotalSize += file.length();
                }
                cursorPhoto.close();
                mFileGroupBean.setFileTotalQuantity(String.valueOf(totalQuantity));
                mFileGroupBean.setFileTotalSize(fileTotalSize);
                // Style records how many distinct photos the group has.
                mFileGroupBean.setStyle(String.valueOf(photoPrintList.size()));
                mFileGroupBean.setFileList(photoPrintList);

                mOrderModel.getFileGroupList().add(mFileGroupBean);
            }
            cursor.close();
        }
        db.close();

        // 取得批次處理編號
        progressInfo = "取得品項資訊...";
        // A null value array tells onProgressUpdate to change only the text and leave the bar as
        // it is.
        publishProgress((Integer[]) null);
        for (int i=0; i<fileGroupList.size(); i++) {
            FileGroupBean fileGroup = fileGroupList.get(i);

            // 上傳完後 不進行呼叫
            if (fileGroup.isUpload()) {
                continue;
            }

            // A group that already holds an identity number got it on an earlier run, so no new
            // batch order is made.
            if (fileGroup.getIdentityNumber() != null) {
                continue;
            }

            if (this.isStop) {
                return false;
            }

            String pickupWay = mOrderModel.getDeliverType();
            String pickupWayName = "";

            // Delivery type "1" becomes self-pickup at the place name, "2" freight and "3"
            // dedicated delivery; any other value sends an empty name.
            switch (pickupWay) {
                case "1":
                    pickupWayName = mOrderModel.getPlaceName() + "自取";
                    break;
                case "2":
                    pickupWayName = "貨運";
                    break;
                case "3":
                    pickupWayName = "專車配送";
                    break;
            }
            String makeBatchOrderJsonStr = DataKeyValueUtil.getMakeBatchOrderPostJsonStr(fileGroup, pickupWayName, mOrderModel.getDeliverPhone());
            String makeBatchOrderStr = NetworkHelper.getMakeBatchOrder(WebConfig.URL_MAKE_BATCH_ORDER, mOrderModel.getRequestVerificationToken(), makeBatchOrderJsonStr);

            // A missing body, an empty body, or the literal text "null" are all taken as no answer
            // from the server.
            if (makeBatchOrderStr == null || makeBatchOrderStr.isEmpty() || makeBatchOrderStr.toLowerCase().equals("null")) {
                errorStr = "無法取得訂單品項資訊, 伺服器無回應";
                return false;
            }

            // Boolean.valueOf gives true only for the text "true" in any case, so a missing or
            // other Success value counts as failure.
            Boolean isSuccess = Boolean.valueOf(JsonParserUtil.getTagData(makeBatchOrderStr, "Success"));
            if (!isSuccess) {
                errorStr = "取得訂單品項資訊失敗";
                return false;
            }

            try {
                BatchOrderBean makeBatchOrderBean = DataKeyValueUtil.getMakeBatchOrderData(makeBatchOrderStr);
                // Saving the identity number here lets later passes name the rendered files and
                // the zip, and lets a rerun skip this group.
                fileGroup.setIdentityNumber(makeBatchOrderBean.getIdentityNumber());
                fileGroup.setAIPSFileName(makeBatchOrderBean.getAIPSFileName());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("error", "MakeBatchOrderAsyncTack JSONException: " + e.getMessage());
                errorStr = "MakeBatchOrderAsyncTack JSONException: " + e.getMessage();
                return false;
            }
        }

        // 上傳檔案 對分類的檔案進行製作
        for (int i=0; i<fileGroupList.size(); i++) {
            FileGroupBean fileGroup = fileGroupList.get(i);
            // 上傳完後 不進行製作

            if (fileGroup.isUpload()) {
                continue;
            }

            // A group with a zip path already has its zip built, so rendering is not repeated.
            if (fileGroup.getZipFilePath() != null) { // 已製作zip檔
                continue;
            }

            // Free external storage is read once per group, because each group's files take up
            // space before the next group is built.
            Long externalSize = PhoneInfoUtil.getAvailableExternalMemorySize();
            if (externalSize == null) {
                errorStr = "無法取得裝置記憶體資訊";
                return false;
            }

            // 判斷檔案是否超過限制
            if (fileGroup.getFileTotalSize() > FILE_LIMIT_SIZE) {
                errorStr = "檔案超過4G限制";
                return false;
            }

            //判斷檔案大小是否超過儲存限制
            if (externalSize <= fileGroup.getFileTotalSize()) {
                errorStr = "裝置儲存空間不足";
                return false;
            }

            ArrayList<PhotoSelectBean> photoList = fileGroup.getFileList();
            File[] files = new File[photoList.size()];
            for (int j=0; j<photoList.size(); j++) {
                // 是否停止
                if (this.isStop) {
                    return false; //stop
                }

                PhotoSelectBean photoBean = photoList.get(j);
                String OP = "";
                // The product option "寬" maps to W and every other value maps to L.
                if (fileGroup.getProductOptionValue().equals("寬")) {
                    OP = "W";
                } else {
                    OP = "L";
                }
                // For example, identity "A1", the first photo, class "P4", option 寬 and quantity 2
                // give "A1_1-P4(W)-2V.jpg".
                String newFileName = fileGroup.getIdentityNumber() + "_" + String.valueOf((j + 1)) + "-" + fileGroup.getProductClassId() + "(" + OP + ")-" + photoBean.getQuantity() + "V" +".jpg";
                String newFilePath = tempPath + newFileName;
                // The target files are collected here so the zip pass can take them all, even
                // before they are written.
                files[j] = new File(newFilePath);

                if (!FileUtil.fileExists(photoBean.getPath())) {
                    errorStr = "檔案不存在";
                    return false;
                }

                progressInfo = "儲存檔案...(" + String.valueOf((j + 1)) + "/" + String.valueOf(photoList.size()) + ")";
                publishProgress((Integer[]) null);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 decodes with two bytes per pixel and no alpha, which keeps large photos
                // smaller in memory.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap sourceBitmap = BitmapFactory.decodeFile(photoBean.getPath(), options);
                if (sourceBitmap == null) {
                    errorStr = "取得相片失敗";
                    return false;
                }

                Bitmap outputBitmap = null;
                // The ID photo class, matched in any case, is drawn on a fixed-size canvas with
                // its frame line option. Every other class uses the general crop path below.
                if (fileGroup.getProductClassId().toLowerCase().equals("idphoto2inch_app")) {
                    outputBitmap = BitmapUtil.getIDPhoto2InchBitmap(new Size(2692, 1807),
                            photoBean.getmPicframePBean().getFrameSize(),
                            sourceBitmap,
                            photoBean.getmImagePBean().getR(),
                            photoBean.getmImagePBean().getImageScale(),
                            photoBean.getmImagePBean().getImagePoint(),
                            photoBean.isDisplayFrameLine());
                } else {
                    //取得背景圖
                    Bitmap bgBitmap = null;
                    String bgPath = photoBean.getBackgroundImg();
                    // An empty background name means no background image, and null is passed to
                    // the crop. A named one is loaded from the app assets under "style/", and a
                    // failed load stops the task.
                    if (!bgPath.isEmpty()) {
                        StringBuffer path = new StringBuffer();
                        path.append("style/");
                        path.append(bgPath);
                        try {
                            bgBitmap = BitmapUtil.getBitmapFromAssets(mContext, path.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bgBitmap == null) {
                            errorStr = "取得背景資源失敗";
                            return false;
                        }
                    }

                    // Builds the output at the photo's stored width and height, using its
                    // background color or image, its frame placement and the image's rotation,
                    // scale and position.
                    outputBitmap = BitmapUtil.getCropBitmap(new Size(photoBean.getPhotoW(), photoBean.getPhotoH()),
                            photoBean.getBackgroundColor(),
                            bgBitmap,
                            photoBean.getmPicframePBean().getFrameSize(),
                            photoBean.getmPicframePBean().getFramePoint(),
                            sourceBitmap,
                            photoBean.getmImagePBean().getR(),
                            photoBean.getmImagePBean().getImageScale(),
                            photoBean.getmImagePBean().getImagePoint());
                }

                //裁切失敗
                if (outputBitmap == null) {
                    errorStr = "檔案剪裁失敗";
                    return false;
                }

                //儲存檔案
                String errorInfo = BitmapUtil.saveBitmap(outputBitmap, tempPath + newFileName, Bitmap.CompressFormat.JPEG);
                if (errorInfo != null) {
                    errorStr = "儲存失敗:" + errorInfo;
                    return false;
                }
            }
            progressInfo = "上傳中，請耐心等待...";
            publishProgress((Integer[]) null);

            String zipName = fileGroup.getIdentityNumber() + ".zip";
            String zipPath = tempPath + zipName;

            // Any zip left from an earlier attempt is removed, so the new archive does not build
            // on stale content.
            FileUtil.deleteFile(zipPath);
            // 製作該品項的ZIP檔
            AntZip antZip = new AntZip();
            // Entry names are encoded as BIG5 in the archive.
            Boolean isSuccess = antZip.doZip(files, zipPath, "BIG5");

            // 刪除已壓縮完的檔案
            for (File file : files) {
                if (file.exists())
                    file.delete();
            }

            if (!isSuccess) {
                FileUtil.deleteFile(zipPath);
                errorStr = "產生zip檔失敗，請檢查您的裝置空間是否足夠!";
                return false;
            }
            // A zip that was written but fails to read back is deleted too, so no broken zip is
            // recorded on the group.
            if (!ZipUtils.isValid(new File(zipPath))) {
                FileUtil.deleteFile(zipPath);
                errorStr = "zip檔檢查失敗，請重新操作一次!";
                return false;
            }

            // Recording the zip name and path marks this group as built, for the skip check above
            // and for the upload pass.
            fileGroup.setZipFileSourceName(zipName);
            fileGroup.setZipFilePath(zipPath);
        }

        // 檔案資訊 總共大小
        if (mOrderModel.getFileTotalLenght() == 0) {
            long lenghts = 0;
            for (int i=0; i<fileGroupList.size(); i++) {
                FileGroupBean fileGroup = fileGroupList.get(i);
                File file = new File(fileGroup.getZipFilePath());
                lenghts += file.length();
            }
            mOrderModel.setFileTotalLenght(lenghts);
            Log.d("debug", "fileTotalLenght: " + mOrderModel.getFileTotalLenght());
        }

        // 檔案資訊 chunk 大小
        if (mOrderModel.getTotalChunks() == 0) {
            int chunks = 0;
            for (int i=0; i<fileGroupList.size(); i++) {
                FileGroupBean fileGroup = fileGroupList.get(i);
                File file = new File(fileGroup.getZipFilePath());
                if (file.length() < CHUNK_SIZE) {
                    chunks += 1;
                } else {
                    chunks += Math.ceil(file.length() / (double) CHUNK_SIZE);
                }
            }
            mOrderModel.setTotalChunks(chunks);
            Log.d("debug", "totalChunks: " + mOrderModel.getTotalChunks());
            // The bar is a view, so its maximum must be set on the UI thread, and post queues the
            // call there.
            mNumberProgressBar.post(() -> mNumberProgressBar.setMax(this.mOrderModel.getTotalChunks())); // 於UI執行緒設定
        }

        //對zip的檔案進行上傳
        int progressIndex = 0;
        mOrderModel.setProgressIndex(progressIndex);
        for (int i=0; i<fileGroupList.size(); i++) {
            FileGroupBean fileGroup = fileGroupList.get(i);

            if(fileGroup.isUpload()) {
                continue;
            }

            if (this.isStop) {
                return false; //stop
            }

            // Bytes already sent on an earlier run are kept, so the progress text continues from
            // where it stopped.
            long chunkLenghts = mOrderModel.getChunkLenghts();
            File file = new File(fileGroup.getZipFilePath());

            // The upload name is the group's file id plus the zip's extension, for example fileId
            // + ".zip".
            String fileName = fileGroup.getFileId() + fileGroup.getZipFileSourceName().substring(fileGroup.getZipFileSourceName().lastIndexOf("."));
            String fileId = fileGroup.getFileId();
            String aipsFileName = fileGroup.getAIPSFileName();
            String identityNumber = fileGroup.getIdentityNumber();
            String zipFileName = fileGroup.getZipFileSourceName();

            // 先更新 在進行上傳
            String fileMD5 = null;
            try {
                Log.d("debug", "fileMd5 start");
                // The MD5 of the whole zip is computed before any part is sent. It goes to the
                // file info update and is repeated in every chunk request.
                fileMD5 = Md5Util.getFileMD5String(file);
                Log.d("debug", "fileMd5: " + fileMD5);
            } catch (IOException e) {
                e.printStackTrace();
                errorStr = "檔案Md5轉換失敗";
                return false;
            }

            Map<String, String> updatefileInfoPrams = new HashMap<>();
            updatefileInfoPrams.put("PublicToken", PublicToken);
            updatefileInfoPrams.put("IdentityNumber", fileGroup.getIdentityNumber());
            // The source name is the zip name up to its first dot, which is the identity number
            // when that holds no dot.
            updatefileInfoPrams.put("FileSourceName", zipFileName.substring(0, zipFileName.indexOf(".")));
            updatefileInfoPrams.put("FileSourceExtension", ".zip");
            updatefileInfoPrams.put("FileSize", String.valueOf(file.length()));
            updatefileInfoPrams.put("FileMD5", fileMD5);

            String updateFileInfo = NetworkHelper.getUpdateFileInfo(WebConfig.URL_UPDATE_FILE_INFO, updatefileInfoPrams);
            if (updateFileInfo == null || updateFileInfo.isEmpty()) {
                errorStr = "更新品項資訊失敗";
                return false;
            }

            String status = JsonParserUtil.getTagData(updateFileInfo, "status");
            if (!status.toLowerCase().equals("success")) {
                errorStr = "更新品項資訊回應fail";
                return false;
            }

            String data = JsonParserUtil.getTagData(updateFileInfo, "data");
            String updateNumber = JsonParserUtil.getTagData(data, "UpdateNumber");
            // The server must report that exactly one record was updated; any other count stops
            // the upload before chunks are sent.
            if (!updateNumber.equals("1")) {
                errorStr = "更新品項資訊回應0";
                return false;
            }

            // Uses the same rule as the total count: 1 below 2 MB, otherwise the ceiling. For
            // example, a 5 MB zip is sent as parts of 2 MB, 2 MB and 1 MB, numbered 0 to 2.
            long chunks = 1;
            if (file.length() < CHUNK_SIZE) {
                chunks = 1;
            } else {
                chunks = (long) Math.ceil(file.length()/(double)CHUNK_SIZE);
            }

            Log.d("debug", "FileSourceName: " + fileGroup.getZipFileSourceName() + " chunks: " + chunks);

            try (BufferedInputStream in = new BufferedInputStream(
                        new FileInputStream(file))) {
                //以分割檔案大小為基準
                byte[] buffer = new byte[CHUNK_SIZE];

                // Each pass reads the next block of up to CHUNK_SIZE bytes, writes it to a part
                // file, uploads it and deletes it. The loop ends at end of file or after the last
                // expected chunk.
                for (int j=0; ; j++) {
                    //讀取檔案
                    int len = in.read(buffer);
                    if (len <= 0) {
                        break;
                    }

                    // 分片檔案
                    String partFileName = tempPath + file.getName() + ".part" + String.valueOf(j);
                    File partFile = new File(partFileName);
                    // A non-empty part file left from an earlier attempt is removed before the new
                    // bytes are written.
                    if (partFile.exists() && partFile.length() > 0) {
                        partFile.delete();
                    }

                    try (FileOutputStream out = new FileOutputStream(partFile)) {
                        out.write(buffer, 0, len);
                    }

                    // The part's on-disk length, not the read count, is added to the running byte
                    // total and saved on the model after every chunk.
                    chunkLenghts += partFile.length();
                    mOrderModel.setChunkLenghts(chunkLenghts);
                    progressIndex++;
                    mOrderModel.setProgressIndex(progressIndex);

                    Log.d("debug", "chunk: " + j + " chunkLength: " + mOrderModel.getChunkLenghts() + " tmp: " + len + " ProgressIndex: " + mOrderModel.getProgressIndex());

                    progressInfo = StringUtil.getBytesFormatStr(chunkLenghts) + " / " + StringUtil.getBytesFormatStr(mOrderModel.getFileTotalLenght()) + " ...";
                    // The chunk index goes to the progress bar, whose maximum is the total chunk
                    // count set earlier.
                    publishProgress(mOrderModel.getProgressIndex());

                    // 上傳
                    // name: 檔案名稱
                    // chunk: 第幾個chunk
                    // chunks: 總共有多少個chunk
                    // FileID: 就是在make batch的File 底下的 FileID
                    // AIPSFileName: 在make batch 要保留這個欄位
                    // IdentityNumber: 品項號碼
                    MultipartUtil multipart = new MultipartUtil(WebConfig.URL_UPLOAD_HANDLER, "UTF-8");
                    multipart.addFormField("name", fileName); // 檔案名稱 該品項的fileGroup fileId + 副檔名
                    multipart.addFormField("chunk", String.valueOf(j)); // 第幾塊分割
                    multipart.addFormField("chunks", String.valueOf(chunks)); // 共分割幾塊
                    multipart.addFormField("FileID", fileId); // file -> fileId
                    multipart.addFormField("FileMD5", fileMD5); // file MD5
                    multipart.addFormField("AIPSFileName", aipsFileName); // 該品項 batch AIPSFileName
                    multipart.addFormField("IdentityNumber", identityNumber); // 該品項 identityNumber
                    multipart.addFormField("FileSourceName", zipFileName); // zip 檔案名稱
                    multipart.addFilePart("file", partFile);
                    // finish sends the request and returns the response body. Every chunk must get
                    // a non-empty reply, and only the last one is checked for "true".
                    String response = multipart.finish(); // 最後一塊回應 'true'
                    // The part file is deleted before the response is checked, so failed chunks
                    // leave no part file behind.
                    if (partFile.exists()) {
                        partFile.delete();
                    }

                    if (response == null || response.isEmpty()) {
                        errorStr = "檔案上傳失敗 response null";
                        return false;
                    }

                    // Matching on the computed chunk count ends the loop right after the last part
                    // is accepted, without another read.
                    if (j == chunks -1) {
                        if (!response.trim().toLowerCase().equals("true")) {
                            errorStr = "檔案上傳失敗 response false";
                            return false;
                        }
                        break;
                    }

                }  //end _ part file

                // The zip is deleted only after every chunk is sent, and the group is then flagged
                // so a rerun skips it in all passes.
                if (file.exists()) {
                    file.delete();
                    Log.d("debug", file.getName() + " delete");
                }

                fileGroup.setUpload(true);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("error", "IOException: " + e.getMessage());
                errorStr = "IOException: " + e.getMessage();
                return false;
            }
        } // end _ 檔案上傳

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        mTextView.setText(this.progressInfo);
        if(values != null) {
            mNumberProgressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (this.isStop) {
            this.listener.onUploadHandlerStop();
            return;
        }

        if(!result) {
            this.listener.onUploadHandlerFail(errorStr);
            return;
        }
        this.listener.onUploadHandlerSuccess();
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    public void setProgressUpload(ProgressBar progressUpload) {
        this.progressUpload = progressUpload;
    }

    /**
     * Sets the flag doInBackground polls; the work ends at the next check, not at once.
     */
    public void setStop(boolean stop) {
        this.isStop = stop;
    }

    public void setmNumberProgressBar(NumberProgressBar mNumberProgressBar) {
        this.mNumberProgressBar = mNumberProgressBar;
    }

    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }
}
