package com.baidu.duer.superapp.utils;

import java.io.File;

public final class FileExistenceChecker {
    private FileExistenceChecker() {
    }

    /** True for a path that names an existing, non-empty file. */
    public static boolean fileExists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
