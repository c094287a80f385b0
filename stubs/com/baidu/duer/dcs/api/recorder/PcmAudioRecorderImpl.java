// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.recorder;

/**
 * Recorder fed from outside (e.g. the headset's PCM stream): data written while recording is
 * handed to the listeners.
 */
public class PcmAudioRecorderImpl extends BaseAudioRecorder {
    private volatile boolean isStartRecord;

    @Override
    public void startRecord() {
        isStartRecord = true;
    }

    @Override
    public void stopRecord() {
        isStartRecord = false;
    }

    public void writeData(byte[] data) {
        if (isStartRecord && data != null) {
            fireData(data);
        }
    }
}
