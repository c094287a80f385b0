/*
 * Mutable holder for an error passed to listener onError callbacks, carrying a numeric code, a
 * message, a detail message and an optional throwable, all set through setters. The recorders
 * obtain these from CtrError.getTrError using codes such as 1003 or 2002.
 */
package com.baidu.tts.customtimbre;

public class TimbreRecorderError {
    private Throwable throwable;
    private int code;
    private String message;
    private String detailMessage;

    public int getCode() {
        return code;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
