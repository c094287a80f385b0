package com.baidu.duer.superapp.core.network.interceptor;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a GET that failed in transport (IOException) or with a 5xx answer, up to
 * {@link #MAX_RETRY} more times. Other methods are sent once.
 */
public class RetryInterceptor implements Interceptor {
    public static final int MAX_RETRY = 2;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        boolean retryable = "GET".equals(request.method());
        int attempt = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (!retryable || response.code() < 500 || attempt >= MAX_RETRY) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (!retryable || attempt >= MAX_RETRY || chain.call().isCanceled()) {
                    throw e;
                }
            }
            attempt++;
            Logger.t("RetryInterceptor").d("retry " + attempt + ": " + request.url());
        }
    }
}
