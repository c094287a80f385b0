/*
 * Static lookup from numeric error codes to fixed messages, filled once at class load; codes
 * without an entry yield null, and codes 20004 and 501 share one text.
 */
package com.baidu.duer.superapp.trans;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessages {
    private static final Map<Integer, String> ERROR_MESSAGES = new HashMap<>();
    static {
        ERROR_MESSAGES.put(10001, "解析语音翻译数据异常");
        ERROR_MESSAGES.put(10003, "语音识别配置信息不对");
        ERROR_MESSAGES.put(20002, "网络不可用");
        ERROR_MESSAGES.put(20003, "读取语音流超时");
        ERROR_MESSAGES.put(20004, "语音tts云端合成错误");
        ERROR_MESSAGES.put(501, "语音tts云端合成错误");
    }

    public static String getErrorMessage(int errorCode) {
        return ERROR_MESSAGES.get(errorCode);
    }

}
