// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework;

public class StopVoiceRequestInfo {
    public final StopVoiceRequestReason reason;
    public final String from;

    public StopVoiceRequestInfo(StopVoiceRequestReason reason, String from) {
        this.reason = reason;
        this.from = from;
    }
}
