// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes PCM chunks to a file under the app's pcm directory. */
public class SavePcmDataUtil {
    private FileOutputStream out;

    public SavePcmDataUtil(String fileName) {
        try {
            File dir = new File(FileUtil.getPcmDir());
            dir.mkdirs();
            out = new FileOutputStream(new File(dir, fileName));
        } catch (IOException e) {
            out = null;
        }
    }

    public void write(byte[] data) {
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
        } catch (IOException ignored) {
        }
    }

    public void close() {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
    }
}
