package com.baidu.sharememory;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class ShareMemory {
    static {
        System.loadLibrary("sharememory");
    }

    public static native void nativeSetDebug( boolean isDebug );
    public static native void nativeSetLog( boolean enable, int marker );
    public static native void nativeRecycle();

    public static void setDebug( boolean isDebug ) {
        ShareMemory.nativeSetDebug( isDebug );
    }

    public static void setLog(boolean enable, int marker) {
        nativeSetLog( enable, marker );
    }

    public static boolean tagInvalid( String tag ) {
        // Only the whole string matching ASCII letters and digits passes. An empty string fails,
        // and null throws inside Pattern.matches.
        String reg = "^[A-Za-z0-9]+$";
        return !Pattern.matches(reg,tag);
    }

    public static String getFileName( Context context, String tag, boolean global ) {
        // Null or empty tags skip validation and get the default names below.
        if( !TextUtils.isEmpty(tag) && tagInvalid(tag) ) {
            throw new IllegalArgumentException("tag malformed-only numbers/letters are supported");
        }

        String fileName;
        if( global ) {
            if( TextUtils.isEmpty(tag) ) {
                fileName = context.getPackageName();
            } else {
                fileName = tag;
            }
        } else {
            if( TextUtils.isEmpty(tag) ) {
                fileName = getProcessName(context);
            } else {
                // Non-global files are per process. For example, process "app:worker" with tag
                // "cache" gives "app:worker.cache".
                fileName = getProcessName(context) + "." + tag;
            }
        }

        return fileName;
    }

    public static ShareMap createMap( Context context, String tag, boolean global ) {
        return createMap( context, tag, "", global );
    }

    public static ShareMap createMap( Context context, String tag, String cfgList, boolean global ) {
        String fileName = getFileName( context, tag, global );
        String rootPath = (new File(context.getFilesDir(), fileName)).getAbsolutePath();
        // cfgList, not tag, goes into the constructor's tag parameter. The tag itself only shapes
        // the file name.
        return new ShareMap( rootPath, cfgList, global );
    }

    public static ShareQueue createQueue( Context context, String tag, boolean global ) {
        return createQueue( context, tag, "", global );
    }

    public static ShareQueue createQueue(Context context, String tag, String cfgList, boolean global ) {
        String fileName = getFileName( context, tag, global );
        String rootPath = (new File(context.getFilesDir(), fileName)).getAbsolutePath();
        return new ShareQueue( rootPath, cfgList, global );
    }


    public static void recycle() {
        nativeRecycle();
    }

    /**
     * Falls back to the application's process name when no running entry matches this pid or the
     * entry's name is empty.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                    if (proInfo.pid == android.os.Process.myPid()) {
                        return TextUtils.isEmpty(proInfo.processName) ? context.getApplicationInfo().processName : proInfo.processName;
                    }
                }
            }
        }

        // TextUtils.isEmpty("") is true, so this always returns the application's process name.
        return TextUtils.isEmpty("") ? context.getApplicationInfo().processName : "";
    }
}
