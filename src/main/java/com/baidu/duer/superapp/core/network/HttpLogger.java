package com.baidu.duer.superapp.core.network;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

/** Writes OkHttp's request and response log lines to the app log under the tag "Http". */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(@NonNull String message) {
        Logger.t("Http").d(message);
    }
}
