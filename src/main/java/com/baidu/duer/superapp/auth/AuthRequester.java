/*
 * Starts an authorization request from a report id, product key, bduss and client IP, all
 * non-null, with a callback passed alongside.
 */
package com.baidu.duer.superapp.auth;

import org.jetbrains.annotations.NotNull;

public interface AuthRequester {
    void requestAuth(@NotNull String reportId,
                     @NotNull String productKey,
                     @NotNull String bduss,
                     @NotNull String clientIp,
                     @NotNull AuthCallback callback);
}
