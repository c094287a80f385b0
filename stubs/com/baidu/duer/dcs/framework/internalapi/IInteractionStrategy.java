// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework.internalapi;

import com.baidu.duer.dcs.api.wakeup.WakeUpWord;

public interface IInteractionStrategy {
    void onWakeUpFinished(WakeUpWord wakeUpWord);

    void onVoiceRequestStart();

    void onVoiceRequestFinished();

    void onInitWakeUpFinished();
}
