package com.baidu.android.skeleton.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Lists the classes of a package that are in the app's installed dex file.
 */
public class ClassScanner {

    public static Set<String> scanPackage(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        Set<String> classNames = new HashSet<>();
        DexFile dexFile = new DexFile(info.sourceDir);
        try {
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                if (className.startsWith(packageName)) {
                    classNames.add(className);
                }
            }
        } finally {
            dexFile.close();
        }
        return classNames;
    }
}
