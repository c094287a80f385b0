package com.baidu.duer.oversea.calltrans;

/** Common dimensions used by the call-transcription screens (read from R). */
public final class CommonDimensRes {
    private CommonDimensRes() {
    }

    public static final int common_20dp = R.dimen.common_20dp;
}
