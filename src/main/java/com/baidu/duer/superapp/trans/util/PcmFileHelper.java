package com.baidu.duer.superapp.trans.util;

import com.baidu.duer.dcs.util.util.FileUtil;

import java.io.File;

/** Where debuggable builds write the audio of each translation ASR session (the SDK's pcm folder). */
public final class PcmFileHelper {
    private PcmFileHelper() {
    }

    public static String getPcmDirectory() {
        File dir = new File(FileUtil.getPcmDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** "<pcm dir>/AudioAsr_<mode>_<pid>_<current millis>.pcm", as TransCommand names its files. */
    public static String buildPcmFilePath(int pid, String mode) {
        return getPcmDirectory() + File.separator + "AudioAsr_" + mode + "_" + pid + "_"
                + System.currentTimeMillis() + ".pcm";
    }
}
