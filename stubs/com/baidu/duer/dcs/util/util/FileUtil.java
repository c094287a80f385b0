// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static String getPcmDir() {
        Context context = SystemServiceManager.getAppContext();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        return new File(base, "pcm").getAbsolutePath();
    }
}
