/*
 * Turns groups of edited photos into zip archives and uploads them to the order server in chunks,
 * all on a background thread. doInBackground runs four phases in order: it requests an order
 * identity number for each group, renders every photo of a group to a JPEG, zips the JPEGs and
 * checks the zip, adds up sizes and chunk counts for the progress bar, then registers each zip's
 * metadata and posts it in 2 MiB parts. Each group records its own progress (identity number, zip
 * path, upload flag), so running the task again on the same list skips the phases a group has
 * already passed. Status text goes through the shared progressInfo field to onProgressUpdate, and
 * the result reaches the listener in onPostExecute.
 */
package com.zenvavan.appphotoprint.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Size;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenvavan.appphotoprint.bean.FileGroupBean;
import com.zenvavan.appphotoprint.callback.UploadHandlerTackComplete;
import com.zenvavan.appphotoprint.config.WebConfig;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PartyUploadHandlerAsyncTask extends AsyncTask<Void, Integer, Boolean>{

    /**
     * Used to reach the app-private "zip" directory and the asset files for backgrounds.
     */
    private Context mContext = null;

    private UploadHandlerTackComplete listener = null;

    /**
     * Part size for uploads: 2097152 = 2 × 1024 × 1024 bytes (2 MiB), also used as the read buffer
     * size.
     */
    private final int CHUNK_SIZE = 2097152;
    /**
     * Upper bound on a group's total photo size: 2147483648 = 2 × 1024³ bytes (2 GiB). A larger
     * group fails before any file is written.
     */
    private final long FILE_LIMIT_SIZE = 2147483648L;

    /**
     * Set just before each false return in doInBackground, and passed to onUploadHandlerFail.
     */
    private String errorStr = null;

    /**
     * Written on the worker thread just before each publishProgress and read on the UI thread in
     * onProgressUpdate.
     */
    private String progressInfo = null;

    private ArrayList<FileGroupBean> fileGroupList = null;
    private String deliveryPhone = "";
    private String deliveryName = "";
    private String partyName = "";
    private String publicToken = null;
    /**
     * Sent with the order-creation request. publicToken, by contrast, goes only into the file-info
     * update.
     */
    private String token = null;

    private NumberProgressBar mNumberProgressBar = null;
    private TextView mTextView = null;
    private ProgressBar progressUpload = null;



    /**
     * The list, tokens, customer fields, progress bar and text view must be set through the
     * setters before execute(); doInBackground and onProgressUpdate use them without null checks.
     */
    public PartyUploadHandlerAsyncTask (Context mContext, UploadHandlerTackComplete listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        //建立zip目錄
        String zipTmpFilePath = mContext.getDir("zip", Context.MODE_PRIVATE).toString()+ "/";
        // The directory holds the rendered JPEGs, the zips and the chunk part files. All are
        // created and deleted inside this directory.
        Log.d("debug", "mkdir: " +zipTmpFilePath+" "+ FileUtil.mkdir(zipTmpFilePath));

        progressInfo = "取得品項資訊...";
        // publishProgress(null) passes a null varargs array, so onProgressUpdate gets values ==
        // null and updates only the text, not the bar.
        publishProgress(null);

        //產生訂單品項
        for (int i=0; i<fileGroupList.size();i++) {
            FileGroupBean fileGroupBean = fileGroupList.get(i);
            // Only groups that are not uploaded and have no identity number get a new order, so a
            // rerun keeps the numbers it got earlier.
            if ((!fileGroupBean.isUpload()) && (fileGroupBean.getIdentityNumber()==null)) {
                String postjsonStr = DataKeyValueUtil.getMakeBatchOrderPostJsonStr2(fileGroupBean, partyName, deliveryName, deliveryPhone);
                String jsonStr = NetworkHelper.getMakeBatchOrder(WebConfig.URL_MAKE_BATCH_ORDER, token, postjsonStr);
                // The literal text "null", in any case, is treated as no response, the same as a
                // null or empty body.
                if (jsonStr == null || jsonStr.isEmpty() || jsonStr.toLowerCase().equals("null")) {
                    errorStr = "無法取得訂單品項資訊, 伺服器無回應";
                    return false;
                } else {
                    String success = JsonParserUtil.getTagData (jsonStr, "Success");
                    // Boolean.valueOf is true only for "true" ignoring case, so a missing tag or
                    // any other value counts as failure.
                    if (Boolean.valueOf(success)==false) {
                        errorStr = "取得訂單品項資訊失敗";
                        return false;
                    } else {
                        try {
                            fileGroupBean.setIdentityNumber(DataKeyValueUtil.getMakeBatchOrderData(jsonStr).getIdentityNumber());
                            // Name sent to the server as AIPSFileName. With product "P", identity
                            // "A1", party "X" and phone "09" it builds a name of the form
                            // P-{A1}(X+…_09)-1X1V.zip.
                            fileGroupBean.setAIPSFileName(fileGroupBean.getProductName() + "-{"+fileGroupBean.getIdentityNumber()+"}"+"("+partyName+"+"+"客戶電話_"+deliveryPhone+")-1X1V.zip");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("error", "MakeBatchOrderAsyncTack JSONException: " + e.getMessage());
                            errorStr = "MakeBatchOrderAsyncTack JSONException: " + e.getMessage();
                            return false;
                        }
                    }
                }
            }
        }

        //產生zip檔
        for (int i=0; i<fileGroupList.size();i++) {
            FileGroupBean fileGroupBean = fileGroupList.get(i);
            // A group that already has a zip path is not rendered again; the path is set only
            // after the zip passes validation.
            if ((!fileGroupBean.isUpload()) && (fileGroupBean.getZipFilePath()==null)) {
                Long availableMemorySize = PhoneInfoUtil.getAvailableExternalMemorySize();
                if (availableMemorySize==null) {
                    errorStr = "無法取得裝置記憶體資訊";
                    return false;
                } else if (fileGroupBean.getFileTotalSize()>FILE_LIMIT_SIZE) {
                    errorStr = "檔案超過4G限制";
                    return false;
                } else if (availableMemorySize<=fileGroupBean.getFileTotalSize()){
                    errorStr = "裝置儲存空間不足";
                    return false;
                } else {
                    ArrayList<PhotoSelectBean> fileList = fileGroupBean.getFileList();
                    File[] files = new File[fileList.size()];
                    for (int j =0; j<fileList.size();j++) {
                        PhotoSelectBean photoSelectBean = fileList.get(j);
                        String productOptionValueStr = "";
                        // That one option value maps to the code W; every other value, including
                        // an empty string, maps to L.
                        if (fileGroupBean.getProductOptionValue().equals("寬")) {
                            productOptionValueStr = "W";
                        } else {
                            productOptionValueStr = "L";
                        }
                        String filePath = "";
                        // For example, identity "A1", phone "0912", j = 0, class "P4", code L and
                        // quantity 2 give "A1_0912_1-P4(L)-2V.jpg". The index is 1-based.
                        String fileName = fileGroupBean.getIdentityNumber()+"_"+deliveryPhone+"_"+ (j+1)+"-"+fileGroupBean.getProductClassId()+"("+productOptionValueStr+")"+"-"+photoSelectBean.getQuantity()+"V.jpg";
                        filePath =  zipTmpFilePath + fileName;

                        if (FileUtil.fileExists(photoSelectBean.getPath())) {

                            progressInfo = "儲存檔案...("+(j+1)+"/"+fileList.size()+")";
                            publishProgress(null);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has
                            // no alpha, which halves the memory each decoded photo takes.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap mFileBitmap = BitmapFactory.decodeFile(photoSelectBean.getPath(), options);
                            Bitmap tmpBipmap = null;

                            if (mFileBitmap!=null) {
                                // Products of the ID-photo class are drawn onto a fixed 2692×1807
                                // canvas. All other products are cropped to the photo's own width
                                // and height.
                                if (fileGroupBean.getProductClassId().toLowerCase().equals("idphoto2inch_app")) {

                                    tmpBipmap = BitmapUtil.getIDPhoto2InchBitmap(
                                            new Size(2692, 1807),
                                            photoSelectBean.getmPicframePBean().getFrameSize(),
                                            mFileBitmap,
                                            photoSelectBean.getmImagePBean().getR(),
                                            photoSelectBean.getmImagePBean().getImageScale(),
                                            photoSelectBean.getmImagePBean().getImagePoint(),
                                            photoSelectBean.isDisplayFrameLine());
                                } else {
                                    Bitmap mBackgroundBitmap = null;
                                    String backgroundImgStr = photoSelectBean.getBackgroundImg();
                                    // An empty background name means no background bitmap is
                                    // passed to the crop. A non-empty name is loaded from the
                                    // assets folder "style/".
                                    if (!backgroundImgStr.isEmpty()) {
                                        StringBuffer backgroundImgPath = new StringBuffer("style").append("/").append(backgroundImgStr);
                                        try {
                                            mBackgroundBitmap = BitmapUtil.getBitmapFromAssets(mContext, backgroundImgPath.toString());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // An IOException above is only printed, so a failed load
                                        // shows up here as a null bitmap and stops the task.
                                        if (mBackgroundBitmap == null) {
                                            errorStr = "取得背景資源失敗";
                                            return false;
                                        }
                                    }

                                    //裁切照片
                                    tmpBipmap = BitmapUtil.getCropBitmap(new Size(photoSelectBean.getPhotoW(), photoSelectBean.getPhotoH()),
                                            photoSelectBean.getBackgroundColor(),
                                            mBackgroundBitmap,
                                            photoSelectBean.getmPicframePBean().getFrameSize(),
                                            photoSelectBean.getmPicframePBean().getFramePoint(),
                                            mFileBitmap,
                                            photoSelectBean.getmImagePBean().getR(),
                                            photoSelectBean.getmImagePBean().getImageScale(),
                                            photoSelectBean.getmImagePBean().getImagePoint());
                                }

                                if (tmpBipmap==null) {
                                    errorStr = "檔案剪裁失敗";
                                    return false;
                                }


                                // saveBitmap returns null on success and an error text otherwise.
                                // The JPEG is written to the same path stored in filePath.
                                String errorInfo = BitmapUtil.saveBitmap(tmpBipmap, zipTmpFilePath+fileName, Bitmap.CompressFormat.JPEG);
                                if (errorInfo != null) {
                                    errorStr = "儲存失敗:"+ errorInfo;
                                    return false;
                                }
                            } else {
                                errorStr = "取得相片失敗";
                                return false;
                            }

                            // An entry is stored only after its JPEG is saved. Every failure
                            // returns before this point, so all entries are set when zipping
                            // starts.
                            files[j] = new File(filePath);
                        } else {
                            errorStr = "檔案不存在";
                            return false;
                        }
                    }

                    progressInfo = "上傳中，請耐心等待...";
                    publishProgress(null);
                    // The zip is named after the identity number, for example "A1.zip". That name
                    // is later cut back to "A1" for FileSourceName.
                    String zipFileSourceName = fileGroupBean.getIdentityNumber()+".zip";
                    String ZIPFilePath = zipTmpFilePath+zipFileSourceName;

                    //刪除已存在的
                    FileUtil.deleteFile(ZIPFilePath);

                    boolean zipResult = new AntZip().doZip(files, ZIPFilePath, "BIG5");

                    //刪除暫存的圖檔
                    for (int j = 0; j < fileList.size(); j++) {
                        File file = files[j];
                        if (file.exists()==true) {
                            file.delete();
                        }
                    }

                    if (zipResult==false) {
                        FileUtil.deleteFile(ZIPFilePath);
                        errorStr = "產生zip檔失敗，請檢查您的裝置空間是否足夠!";
                        return false;
                    } else {
                        File zipFile = new File(ZIPFilePath);
                        // Only a zip that passes the validity check gets its path recorded. A
                        // failed zip is deleted, so a later run builds it again.
                        if (ZipUtils.isValid(zipFile)) {
                            fileGroupBean.setZipFileSourceName(zipFileSourceName);
                            fileGroupBean.setZipFilePath(ZIPFilePath);
                        } else {
                            FileUtil.deleteFile(ZIPFilePath);
                            errorStr = "zip檔檢查失敗，請重新操作一次!";
                            return false;
                        }
                    }
                }

            }
        }

        //計算檔案上傳總大小
        long fileTotalLenght = 0;
        // Adds up the zip sizes of every group, uploaded ones included. The total is the
        // denominator in the "sent / total" progress text.
        for (int i=0; i<fileGroupList.size();i++) {
            FileGroupBean fileGroupBean = fileGroupList.get(i);
            File file = new File(fileGroupBean.getZipFilePath());
            fileTotalLenght = fileTotalLenght + file.length();
        }
        Log.d("debug", "fileTotalLenght: "+fileTotalLenght);

        int totalChunks = 0;
        for (int i=0; i<fileGroupList.size();i++) {
            FileGroupBean fileGroupBean = fileGroupList.get(i);
            if (fileGroupBean.isUpload()) {
                continue;
            }
            File file = new File(fileGroupBean.getZipFilePath());
            // A file smaller than a chunk counts as 1. Otherwise the count is the size divided by
            // CHUNK_SIZE, rounded up: a 5,000,000-byte zip gives ceil(2.38) = 3.
            totalChunks += (((file.length()<CHUNK_SIZE)?1:((int)Math.ceil(file.length() / (double)CHUNK_SIZE))));
        }
        Log.d("debug", "totalChunks: "+totalChunks);
        final int maxChunks = totalChunks;
        // doInBackground runs off the main thread, so setting the bar's maximum is posted to the
        // UI thread.
        mNumberProgressBar.post(() -> mNumberProgressBar.setMax(maxChunks)); // 於UI執行緒設定

        // Both counters carry across groups, so the bar and the byte text advance over the whole
        // batch rather than restarting for each file.
        int progressIndex = 0;
        long chunkLength = 0;

        for (int i=0; i<fileGroupList.size(); i++) {
            FileGroupBean fileGroupBean = fileGroupList.get(i);
            if (!fileGroupBean.isUpload()) {
                File file = new File(fileGroupBean.getZipFilePath());
                // The upload name is the file ID plus the zip's extension: fileId "F7" with
                // "A1.zip" gives "F7.zip".
                String fileName = fileGroupBean.getFileId() + fileGroupBean.getZipFileSourceName().substring(fileGroupBean.getZipFileSourceName().lastIndexOf("."));
                String fileId = fileGroupBean.getFileId();
                String aipsFileName = fileGroupBean.getAIPSFileName();
                String identityNumber = fileGroupBean.getIdentityNumber();
                String fileSourceName = fileGroupBean.getZipFileSourceName();

                String fileMd5 = "";
                try {Log.d("debug", "fileMd5 start");
                    // The MD5 of the whole zip is computed once and sent both in the file-info
                    // update and with every chunk.
                    fileMd5 = Md5Util.getFileMD5String(file);Log.d("debug", "fileMd5: "+fileMd5);
                } catch (IOException e) {
                    e.printStackTrace();
                    errorStr = "檔案Md5轉換失敗";
                    return false;
                }

                //更新訂單明細
                Map<String,String> updateFileInfo = new HashMap<>();
                updateFileInfo.put("PublicToken", publicToken);
                updateFileInfo.put("IdentityNumber", fileGroupBean.getIdentityNumber());
                updateFileInfo.put("FileSourceName", fileSourceName.substring(0, fileSourceName.indexOf(".")));
                updateFileInfo.put("FileSourceExtension", ".zip");
                updateFileInfo.put("FileSize", String.valueOf(file.length()));
                updateFileInfo.put("FileMD5", fileMd5);
                updateFileInfo.put("FileName", aipsFileName);
                // The server must answer with status "success" (any case) and data.UpdateNumber
                // equal to "1" before any chunk is sent; any other answer ends the task.
                String result = NetworkHelper.getUpdateFileInfo(WebConfig.URL_UPDATE_FILE_INFO, updateFileInfo);
                if (result!=null && !result.isEmpty()) {
                    if (JsonParserUtil.getTagData(result, "status").toLowerCase().equals("success")) {
                        String dataStr = JsonParserUtil.getTagData(result, "data");
                        if (JsonParserUtil.getTagData(dataStr, "UpdateNumber").equals("1")) {

                            //计算chunk总数
                            long chunks = file.length() < CHUNK_SIZE ? 1 : (long) Math.ceil(file.length() / (double) CHUNK_SIZE);
                            Log.d("debug", "FileSourceName: " + fileGroupBean.getZipFileSourceName() + " chunks: " + chunks);

                            // Try-with-resources closes the input stream on every exit, including
                            // the early false returns inside the loop.
                            try (BufferedInputStream bbfi = new BufferedInputStream(new FileInputStream(file))) {
                                //循环上传分块
                                byte[] cunkBuffer = new byte[CHUNK_SIZE];
                                int tmp = 0;
                                int chunk = 0;

                                while ((tmp = bbfi.read(cunkBuffer)) > 0) {
                                    // Parts are named after the zip plus an index, for example
                                    // "A1.zip.part0". An existing non-empty part is deleted before
                                    // it is written.
                                    String chunkFilePath = zipTmpFilePath + file.getName() + ".part" + String.valueOf(chunk);
                                    File tmpFile = new File(chunkFilePath);
                                    if (tmpFile.exists() && tmpFile.length() > 0) {
                                        tmpFile.delete();
                                    }
                                    try (FileOutputStream tmpfos = new FileOutputStream(tmpFile)) {
                                        tmpfos.write(cunkBuffer, 0, tmp);
                                    }

                                    // Counts the bytes written to the part file, so the text shows
                                    // bytes read so far, not bytes confirmed by the server.
                                    chunkLength += tmpFile.length();
                                    progressIndex++;
                                    Log.d("debug", "chunk: " + chunk + " chunkLength: " + chunkLength + " tmp: " + tmp + " ProgressIndex: " + progressIndex);

                                    progressInfo = StringUtil.getBytesFormatStr(chunkLength)+" / "+ StringUtil.getBytesFormatStr(fileTotalLenght)+" ...";
                                    publishProgress(progressIndex);

                                    // Each chunk is sent as its own multipart POST. The form
                                    // fields repeat the file's identity so the server can join the
                                    // parts.
                                    MultipartUtil multipartUtil = new MultipartUtil(WebConfig.URL_UPLOAD_HANDLER, "UTF-8");

                                    multipartUtil.addFormField("name", fileName);
                                    multipartUtil.addFormField("chunk", String.valueOf(chunk));
                                    multipartUtil.addFormField("chunks", String.valueOf(chunks));
                                    multipartUtil.addFormField("FileID", fileId);
                                    multipartUtil.addFormField("FileMD5", fileMd5);
                                    multipartUtil.addFormField("AIPSFileName", aipsFileName);
                                    multipartUtil.addFormField("IdentityNumber", identityNumber);
                                    multipartUtil.addFormField("FileSourceName", fileSourceName);
                                    multipartUtil.addFilePart("file", tmpFile);
                                    String results = multipartUtil.finish();

                                    // The part file is removed after the request whatever the
                                    // response was, so at most one part file exists at a time.
                                    if (tmpFile.exists()) {
                                        tmpFile.delete();
                                    }

                                    // The index goes up before the response is checked. A response
                                    // other than null, empty, "false" or "true" lets the loop send
                                    // the next part.
                                    chunk++;
                                    if (results == null || results.isEmpty()) {
                                        errorStr = "檔案上傳失敗 response null";
                                        return false;
                                    } else if (results.trim().toLowerCase().equals("false")) {
                                        errorStr = "檔案上傳失敗 response false";
                                        return false;
                                    } else if (results.trim().toLowerCase().equals("true")) {
                                        //伺服器回應true表示檔案已接收完成
                                        break;
                                    }
                                }

                                //刪除zip檔案
                                if (file.exists()) {
                                    file.delete();
                                    Log.d("debug", file.getName()+ " delete");
                                }
                                fileGroupBean.setUpload(true);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.d("error", "IOException: " + e.getMessage());
                                errorStr = "IOException: " + e.getMessage();
                                return false;
                            }

                        } else {
                            errorStr = "更新品項資訊回應0";
                            return false;
                        }
                    } else {
                        errorStr = "更新品項資訊回應fail";
                        return false;
                    }
                } else {
                    errorStr = "更新品項資訊失敗";
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // The text is updated on every publish. The bar moves only when a progress index was
        // passed, not for publishProgress(null).
        mTextView.setText(progressInfo);
        if (values!=null) {
            mNumberProgressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The result is unboxed here; it is never null, since doInBackground returns only true or
        // false. The callback runs on the UI thread.
        if (!result) {
            listener.onUploadHandlerFail(errorStr);
        } else {
            listener.onUploadHandlerSuccess();
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    /**
     * The list is kept by reference: doInBackground sets the identity number, zip path and upload
     * flag on these same bean objects.
     */
    public void setFileGroupList(ArrayList<FileGroupBean> fileGroupList) {
        this.fileGroupList = fileGroupList;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPublicToken(String publicToken) {
        this.publicToken = publicToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Needed before execute(): doInBackground posts setMax to this bar and onProgressUpdate sets
     * its progress.
     */
    public void setmNumberProgressBar(NumberProgressBar mNumberProgressBar) {
        this.mNumberProgressBar = mNumberProgressBar;
    }

    /**
     * Needed before execute(): onProgressUpdate writes progressInfo to this view on every publish.
     */
    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public void setProgressUpload(ProgressBar progressUpload) {
        this.progressUpload = progressUpload;
    }

}
