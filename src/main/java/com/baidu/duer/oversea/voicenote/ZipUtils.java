package com.baidu.duer.oversea.voicenote;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a note's text file for upload.
 */
public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Writes src into a new zip at out, as the entry rootPath + src's name; an existing out is
     * replaced. Returns false when writing fails.
     */
    public static boolean zip(File src, File out, String rootPath) {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out));
             InputStream in = new FileInputStream(src)) {
            zos.putNextEntry(new ZipEntry(rootPath + src.getName()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                zos.write(buffer, 0, n);
            }
            zos.closeEntry();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
