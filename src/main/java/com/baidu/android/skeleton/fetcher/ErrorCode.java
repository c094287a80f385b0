package com.baidu.android.skeleton.fetcher;

import androidx.annotation.Keep;

/**
 * 内置的错误码.
 */
@Keep
public class ErrorCode {
    /**
     * 未知异常
     */
    public static final int UNKNOWN = 0;

    /**
     * 连接异常
     */
    public static final int CONNECT_ERROR = 1;

    /**
     * 加载过程中的异常
     */
    public static final int LOAD_ERROR = 2;
}
