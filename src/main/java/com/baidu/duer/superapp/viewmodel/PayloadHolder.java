/*
 * Holder in a final class that exposes a nullable payload and a non-null tag through final
 * getters, and has no setters of its own.
 */
package com.baidu.duer.superapp.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayloadHolder {
    @Nullable
    private Object  payload;   // 携带的载荷，可能为任意对象或null

    @NotNull
    private String  tag;

    @Nullable
    public final Object getPayload() {
        return payload;
    }

    @NotNull
    public final String getTag() {
        return tag;
    }
}
