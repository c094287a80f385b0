// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
// The wake-up engine itself (native) is a host not rebuilt: this stand-in only keeps the recorder.
package com.baidu.duer.dcs.api.wakeup;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;

public class KittWakeUpImpl extends BaseWakeup {
    public KittWakeUpImpl(BaseAudioRecorder audioRecorder) {
        super(audioRecorder);
    }
}
