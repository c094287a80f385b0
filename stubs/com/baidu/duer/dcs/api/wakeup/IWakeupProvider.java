// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.wakeup;

public interface IWakeupProvider {
    WakeUpConfig wakeUpConfig();

    boolean wakeAlways();

    BaseWakeup wakeupImpl();

    String warningSource();

    boolean enableWarning();

    int audioType();

    float volume();
}
