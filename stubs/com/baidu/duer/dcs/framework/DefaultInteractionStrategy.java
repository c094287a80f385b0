// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.framework.internalapi.IInteractionStrategy;

public abstract class DefaultInteractionStrategy implements IInteractionStrategy {
    protected final DcsSdkImpl sdk;

    public DefaultInteractionStrategy(DcsSdkImpl sdk) {
        this.sdk = sdk;
    }
}
