package com.baidu.duer.dma.utils;

import com.baidu.duer.dcs.util.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the DMA debug pages: the recorded wake-up word PCM files, and emptying a folder.
 */
public class FileUtils {
    /** Paths of the .pcm files in the PCM folder, in no particular order; empty when there are none. */
    public static List<String> getWakeupWordFiles() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(FileUtil.getPcmDir()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".pcm")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** Deletes every file directly in the folder; the folder itself stays. */
    public static void delAllFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
