/*
 * Callbacks for one environment noise check: recording start, captured audio and volume, end of
 * recording, errors, and the final result with the mean noise level.
 */
package com.baidu.tts.customtimbre;

public abstract interface EnvDetectorListener {
    public abstract void onError(TimbreRecorderError er);

    public abstract void onComplete(int resault, float nosie_level);

    public abstract void onRecordStart();

    public abstract void onRecordVolume(int volue);

    public abstract void onRecordData(byte[] data);

    public abstract void onRecordFinished();
}
