// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework.internalapi;

import com.baidu.duer.dcs.util.message.Directive;

public interface IDirectiveReceivedListener {
    void onDirective(Directive directive);
}
