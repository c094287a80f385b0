/*
 * Callback for a translation session: a result that may be null, raw voice bytes, and an end
 * signal.
 */
package com.baidu.duer.trans.callback;

import com.baidu.duer.trans.model.VoiceTransData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TransResultCallback {
    void onResult(@Nullable VoiceTransData result);

    void onVoiceData(@NotNull byte[] data);

    void onEnd();
}
