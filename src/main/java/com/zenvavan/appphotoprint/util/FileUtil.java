/*
 * Helpers for resources, assets and files: opening streams that come back null on bad input
 * instead of throwing, copying streams, extracting a zip under a target folder, deleting a
 * folder's direct children, writing text files and splitting file names. Streams and readers that
 * are returned belong to the caller, who must close them.
 */
package com.zenvavan.appphotoprint.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    public static int getResourceByImgName(Context context, String resName){

        int resourceId = 0;

        try{
            // getIdentifier yields 0 when no drawable of that name exists, so 0 means not found
            // whether or not an exception occurred.
            resourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        }catch (Exception e){
            Log.d("debug" , "getResourceByImgName error: "+ e.getMessage());
        }

        return resourceId;
    }

    public static InputStream getInputStreamFromAssets(Context context, String fileName) {

        // The literal text "null" is treated like a missing name, the same as null and the empty
        // string.
        if(fileName == null || fileName.equals("") || fileName.equals("null")){
            return null;
        }

        InputStream in = null;

        try {
            AssetManager am = context.getResources().getAssets();
            in = am.open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            in = null;
        }

        return in;
    }

    public static InputStream getInputStreamByPath(Context context, String mPath) {

        if(mPath == null || mPath.equals("") || mPath.equals("null")){
            return null;
        }

        InputStream in = null;

        try {
            File file = new File(mPath);
            in = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            in = null;
        }

        return in;
    }

    public static BufferedReader getCsvFile(Context context, String fileName) {

        BufferedReader br = null;

        try {
            InputStream inputStream = getInputStreamFromAssets(context, fileName);
            if(inputStream != null){
                // Decodes with the platform default charset. The result stays null when the asset
                // could not be opened.
                br = new BufferedReader(new InputStreamReader(inputStream));
            }
        } catch (Exception e) {
            Log.d("debug" , "getCsvFile error: "+ e.getMessage());
        }

        return br;


    }

    public static boolean fileExists(String fileName){

        return new File(fileName).exists();
    }

    public static boolean deleteFile(String path){

        if( path == null){
            return false;
        }

        try{
            File mFile;
            mFile = new File(path);
            if(mFile.exists()){
                mFile.delete();
            }
            // Reports true whenever no exception occurs, including when the file was already
            // absent.
            return true;
        }catch (Exception e){
            Log.d("debug", "deleteImage_error: "+ e.getMessage() + " " +path);
            return false;
        }
    }

    public static void inputstreamToFile(InputStream inputstream, File targetFile) {
        // Both streams are closed, after a complete copy or an error. An exception is printed and
        // is not rethrown.
        try (inputstream; OutputStream outputStream = new FileOutputStream(targetFile)) {
            int read;
            byte[] bytes = new byte[8 * 1024];

            //inputstream to file
            while ((read = inputstream.read(bytes, 0, bytes.length)) != -1) {
                outputStream.write(bytes, 0, read);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies src to dst in 1 KB chunks, creating or truncating dst. Errors propagate as
     * IOException, after both files are closed.
     */
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public static void unZipFiles(String zipFile , String unZipFilePath) throws IOException {
        unZipFiles(new File(zipFile), unZipFilePath);
    }


    /**
     * 解压zip到指定的路径
     *
     * @param zipfile zip檔文件
     * @param folderPath 要解壓文件夾名稱
     * @throws IOException IO錯誤
     */
    public static void unZipFiles(File zipfile, String folderPath) throws IOException {
        File desDir = new File(folderPath);

        if (!desDir.exists()) {
            desDir.mkdirs();
        }

        String basePath = desDir.getCanonicalPath();

        ZipFile zf = new ZipFile(zipfile);
        Enumeration<?> entries = zf.entries();
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = ((ZipEntry) entries.nextElement());
            String zipEntryName = zipEntry.getName();
            InputStream in = zf.getInputStream(zipEntry);

            // Entry names are appended to folderPath with no separator added, so folderPath must
            // end with one: "/data/out/" plus "img/a.png" gives "/data/out/img/a.png".
            String filePath = folderPath + zipEntryName;
            // Every asterisk in the path becomes a slash.
            filePath = filePath.replaceAll("\\*", "/");
            String entryPath = new File(filePath).getCanonicalPath();
            // Canonical paths resolve ".." segments, so an entry "../x" under "/data/out/" becomes
            // "/data/x". It fails the prefix test and ends the whole extraction. The separator in
            // the prefix keeps "/data/outer" from matching "/data/out".
            if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                in.close();
                zf.close();
                throw new IOException("Zip entry is outside of the target folder: " + zipEntryName);
            }
            // Creates every missing parent up to the last slash. For a directory entry "img/", the
            // cut removes only the trailing slash, so that folder gets created and the isDirectory
            // check below then skips the entry.
            String parentPath = filePath.substring(0, filePath.lastIndexOf('/'));
            File desFolder = new File(parentPath);
            if (!desFolder.exists()) {
                desFolder.mkdirs();
            }
            File desFile = new File(filePath);
            if (desFile.isDirectory()) {
                continue;
            }
            System.out.println(filePath);
            // Overwrites any file already at that path.
            OutputStream out = new FileOutputStream(filePath);
            byte buff[] = new byte[1024];

            int realLength;
            while ((realLength = in.read(buff)) > 0) {
                out.write(buff, 0, realLength);
            }
            in.close();
            out.close();
        }
        zf.close();

        System.out.println("******************解壓完畢********************");
    }

    public static boolean deleteFolder(String path) {
        if( path == null){
            return false;
        }

        File folder = new File(path);

        // Only direct children are deleted. A child folder that still has contents is left in
        // place, so the final delete of the non-empty folder returns false.
        if (folder.isDirectory()) {
            String[] tempList = folder.list();
            for (int i = 0; i < tempList.length; i++) {
                File temp = new File(folder, tempList[i]);
                temp.delete();
            }
        }

        return folder.delete();
    }

    public static boolean deleteAllFile(String path) {
        if( path == null){
            return false;
        }

        File folder = new File(path);

        // Deletes the direct children the same way as deleteFolder but keeps the folder itself,
        // and returns true for any non-null path.
        if (folder.isDirectory()) {
            String[] tempList = folder.list();
            for (int i = 0; i < tempList.length; i++) {
                File temp = new File(folder, tempList[i]);
                temp.delete();
            }
        }

        return true;
    }

    public static boolean mkdir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // Creates only the last path element, so the result is false when the parent is
            // missing or the path already exists.
            return file.mkdir();
        }

        return false;
    }

    //儲存成xml檔案
    public static boolean saveXmlFile(String string, String targetFile) {

        try {

            File file = new File(targetFile);

            // Any existing file is removed first, and the text is written with the platform
            // default charset.
            if(file.exists()){
                file.delete();
            }

            Writer write = new BufferedWriter(new FileWriter(file));
            write.write(string);
            write.close();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static long getFileSize(String path) {
        long size = 0;
        File file = new File(path);
        // A missing file reports 0, the same as an empty one.
        if (!file.exists()) {
            return 0;
        }
        size = file.length();
        return size;
    }

    public static String getFileMd5(String path){

        String fileMD5 = null;

        try {
            // Delegates to Md5Util; an IOException from it gives null.
            fileMD5 = Md5Util.getFileMD5String( new File(path) );
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return fileMD5;

    }

    public static String getFileName(String path){
        String fileName = "";
        // Keeps the text after the last '/' and drops the last extension: "/a/b/photo.v2.jpg"
        // gives "photo.v2". A name starting with a dot, such as ".nomedia", is kept whole because
        // the first dot must be past index 0.
        fileName = path.substring(path.lastIndexOf("/") + 1, path.length());

        if(fileName.indexOf(".") > 0){
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }

        return fileName;
    }


}
