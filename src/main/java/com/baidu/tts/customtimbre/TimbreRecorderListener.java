/*
 * Callbacks for one TimbreRecorder session, each carrying the session id built in startRecoder:
 * start, data, volume, end of recording, errors, and onFinish with the server's JSON result.
 */
package com.baidu.tts.customtimbre;

public abstract interface TimbreRecorderListener {
    public abstract void onError(String sessionId, TimbreRecorderError error);

    public abstract void onFinish(String sessionId, int errorCode, String result);

    public abstract void onRecordStart(String sessionId);

    public abstract void onRecordVolume(String sessionId, int volume);

    public abstract void onRecordData(String sessionId, byte[] data);

    public abstract void onRecordFinished(String sessionId);

}
