// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;

import java.util.HashMap;

public abstract class BaseDeviceModule {
    protected final String namespace;
    protected IMessageSender messageSender;

    public BaseDeviceModule(String namespace) {
        this(namespace, null);
    }

    public BaseDeviceModule(String namespace, IMessageSender messageSender) {
        this.namespace = namespace;
        this.messageSender = messageSender;
    }

    public String getNameSpace() {
        return namespace;
    }

    public abstract ClientContext clientContext();

    public abstract void handleDirective(Directive directive) throws HandleDirectiveException;

    public abstract void release();

    public abstract HashMap<String, Class<?>> supportPayload();
}
