/*
 * Adds to IOauth one method, onAuthResult, which receives a RequestCallback for reporting success
 * headers or failure.
 */
package com.baidu.duer.superapp.voice.manager.auth;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.superapp.voice.api.RequestCallback;

public interface AuthListener extends IOauth {
    void onAuthResult(RequestCallback callback);
}
