/*
 * Callbacks for an OTA update: the start and end of each step, with a status that may be null, and
 * progress reported as a float.
 */
package com.baidu.duer.supperapp.dmaota;

import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import org.jetbrains.annotations.Nullable;

public interface OtaListener {
    void onStepStarted(@Nullable OtaStepStatus otaStepStatus);

    void onStepFinished(@Nullable OtaStepStatus otaStepStatus);

    void onProgress(float progress);
}
