/*
 * Maps an error code to a short fixed message, then packs the code, that message, an optional
 * detail text and an optional cause into a new TimbreRecorderError; the shorter overloads pass
 * null for whatever they omit.
 */
package com.baidu.tts.customtimbre;

/**
 * Builds the TimbreRecorderError handed to listeners for an error code.
 */
public class CtrError {

    static String messageOf(int code) {
        switch (code) {
            case 1002:
                return "recorder init failed";
            case 1003:
                return "recorder start failed";
            case 1004:
                return "recorder read failed";
            case 1005:
                return "recorder is busy";
            case 2002:
                return "already running";
            case 4001:
                return "server rejected the audio";
            // A code without its own case gets a generic text; for example, code 3001 gives "error
            // 3001".
            default:
                return "error " + code;
        }
    }

    public static TimbreRecorderError getTrError(int code) {
        return getTrError(code, null, null);
    }

    public static TimbreRecorderError getTrError(int code, String detailMessage) {
        return getTrError(code, detailMessage, null);
    }

    /**
     * Every call builds a fresh error object, so callers never share one instance.
     */
    public static TimbreRecorderError getTrError(int code, String detailMessage, Throwable throwable) {
        TimbreRecorderError error = new TimbreRecorderError();
        error.setCode(code);
        error.setMessage(messageOf(code));
        error.setDetailMessage(detailMessage);
        error.setThrowable(throwable);
        return error;
    }
}
