/*
 * Registers audio event callbacks per token and checks whether a token is valid.
 */
package com.baidu.duer.superapp.service.audio;

import org.jetbrains.annotations.NotNull;

public interface AudioCallbackHandler {
    void registerCallback(@NotNull String token, @NotNull AudioEventCallback callback);
    boolean isValid(@NotNull String token);
}
