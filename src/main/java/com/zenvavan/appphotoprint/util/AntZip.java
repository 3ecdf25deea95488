/*
 * Packs files into one zip, entry names written in the given encoding (BIG5 for the print service).
 */
package com.zenvavan.appphotoprint.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AntZip {

    /** Zips the files flat (by name) into zipPath; false when any of them can't be read or written. */
    public boolean doZip(File[] files, String zipPath, String encoding) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath), Charset.forName(encoding))) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Log.d("error", "AntZip doZip " + zipPath + ": " + e);
            return false;
        }
    }
}
