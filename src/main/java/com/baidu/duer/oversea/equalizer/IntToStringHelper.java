/*
 * Converts an int to its decimal string through String.valueOf, so intToString(-7) gives "-7",
 * alongside a shared singleton INSTANCE.
 */
package com.baidu.duer.oversea.equalizer;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class IntToStringHelper {

    private IntToStringHelper() {

    }

    @NotNull
    public static final IntToStringHelper INSTANCE=new IntToStringHelper();
    @JvmStatic
    @NotNull
    public static final String intToString(int i) {
        return String.valueOf(i);
    }
}
