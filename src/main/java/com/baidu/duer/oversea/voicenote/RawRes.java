package com.baidu.duer.oversea.voicenote;

/** Raw resources of the voice-note screens (read from R). */
public final class RawRes {
    private RawRes() {
    }

    public static final int common_duloading = R.raw.common_duloading;
}
