/*
 * Splits one fixed image under external storage into numbered parts of at most 512 KiB and writes
 * them to a separate folder. The constructor only stores its arguments, and startTest just runs
 * splitFile. Each part is read into one reusable buffer and written out before the next read, so
 * only the bytes counted by the current read are valid.
 */
package com.zenvavan.appphotoprint.test;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zenvavan.appphotoprint.bean.FileBean;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileTest {
    private Context mContext;
    private ArrayList<FileBean> fileList;

    public FileTest(Context context, ArrayList<FileBean> list){
        this.mContext = context;
        this.fileList = list;
    }

    // 分割檔案
    public void splitFile(){
        java.io.File file = new java.io.File(Environment.getExternalStorageDirectory().getPath() + "/mimiPhoto/IMG_9676.jpg");
        final long FILE_LIMIT_SIZE = 512*1024L;
        System.out.println("file size: " + file.length());
        if( file.length() >= FILE_LIMIT_SIZE  ){
            double splitChunkNum = Math.ceil( (double)file.length() / FILE_LIMIT_SIZE);
        }
        // 將檔案分割成多個 512k 以內的檔案
        byte[] myByte = new byte[ (int)FILE_LIMIT_SIZE ];
        int len = 0;
        int partCount = 1;
        try (FileInputStream fin = new FileInputStream(file); BufferedInputStream bis = new BufferedInputStream(fin)) {
            String fileName = file.getName();
            while ((len = bis.read(myByte)) > 0) {
                // The suffix is the part counter, zero-padded to four digits and starting at 0001.
                // The counter is incremented after it is formatted.
                String partFilePath = Environment.getExternalStorageDirectory().getPath() + "/ZenvaVan/AppCustomerService/"+fileName+"." + String.format("%04d", partCount++);
                java.io.File outFile = new java.io.File(partFilePath);
                if (outFile.exists() && outFile.length() > 0) {
                    outFile.delete();
                }
                try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
                    // Only len bytes are written, because after a short final read the rest of the
                    // buffer still holds data from the previous part.
                    outputStream.write(myByte, 0, len);
                }
                if (outFile.exists() && outFile.length() > 0) {
                    System.out.println("chunkFile.exists(): " + outFile.length());
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.d("debug", "IOException: " + ex.getMessage());
        }
    }
    public void startTest(){
        splitFile();
    }
}
