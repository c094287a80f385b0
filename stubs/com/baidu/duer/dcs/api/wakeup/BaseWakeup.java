// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.wakeup;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;

public abstract class BaseWakeup {
    protected final BaseAudioRecorder audioRecorder;

    protected BaseWakeup(BaseAudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
    }

    public BaseAudioRecorder getAudioRecorder() {
        return audioRecorder;
    }
}
