package com.baidu.duer.superapp.core;

/** Styleable attributes of the core views (read from R). */
public final class ResStyleable {
    private ResStyleable() {
    }

    public static final int[] CustomLoading = R.styleable.CustomLoading;
    public static final int CustomLoading_loadingColor = R.styleable.CustomLoading_loadingColor;
}
