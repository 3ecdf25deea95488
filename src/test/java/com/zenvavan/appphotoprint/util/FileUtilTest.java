/*
 * Zips a single 3-byte entry inside a subfolder and extracts it with FileUtil.unZipFiles into an
 * out directory. It checks the extracted size, then scans this process's open file descriptors to
 * confirm none still points at the zip after extraction.
 */
package com.zenvavan.appphotoprint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Extracting a zip under a folder (plain JUnit; open files read from Linux's /proc/self/fd). */
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipExtractsAndLeavesTheZipClosed() throws Exception {
        File zip = tmp.newFile("photos.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("img/a.png"));
            out.write(new byte[] {1, 2, 3});
        }
        // The target path ends in a slash and the img folder does not exist yet, so extraction has
        // to create it.
        FileUtil.unZipFiles(zip, tmp.getRoot() + "/out/");
        assertEquals(3, new File(tmp.getRoot(), "out/img/a.png").length());
        // toRealPath resolves symlinks, so the path can equal the descriptor link targets, which
        // are real paths.
        Path zipPath = zip.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> {
                try {
                    // Each entry under /proc/self/fd is a symlink to the file that descriptor
                    // holds open.
                    return zipPath.equals(Files.readSymbolicLink(fd));
                } catch (IOException e) { // closed meanwhile
                    return false;
                }
            }));
        }
    }
}
