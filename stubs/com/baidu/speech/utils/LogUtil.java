// Stand-in for the speech SDK's com.baidu.speech.utils.LogUtil (SDK not served): keeps the log
// level the translation link sets (trans/link/AsrParams).
package com.baidu.speech.utils;

public class LogUtil {
    private static int level;

    public static void setLogLevel(int l) {
        level = l;
    }
}
