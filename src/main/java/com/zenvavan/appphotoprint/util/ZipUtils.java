/*
 * Checks a zip file before it is uploaded.
 */
package com.zenvavan.appphotoprint.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /** True when the file opens as a zip and every entry reads through to its end (CRCs checked). */
    public static boolean isValid(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                try (InputStream in = zip.getInputStream(e.nextElement())) {
                    while (in.read(buffer) > 0) ;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
