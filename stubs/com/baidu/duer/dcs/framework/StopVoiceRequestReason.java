// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework;

public enum StopVoiceRequestReason {
    CLOSED_BY_CLICK,
    CLOSED_BY_REWAKE_UP
}
