package com.baidu.duer.superapp.core.network.interceptor;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.service.user.BdussExpiredEvent;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches answers for an expired account session (HTTP 401) and posts a
 * {@link BdussExpiredEvent}; the answer itself still goes to the caller's error path.
 */
public class SessionCheckInterceptor implements Interceptor {
    public static final int CODE_SESSION_EXPIRED = 401;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == CODE_SESSION_EXPIRED) {
            Logger.t("SessionCheck").w("session expired: " + chain.request().url());
            EventBus.getDefault().post(new BdussExpiredEvent("SessionCheckInterceptor"));
        }
        return response;
    }
}
