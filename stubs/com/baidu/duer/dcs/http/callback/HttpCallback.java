// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.http.callback;

import com.baidu.duer.dcs.http.HttpCall;
import com.baidu.duer.dcs.http.HttpResponse;

public abstract class HttpCallback {
    public abstract void onResponse(HttpCall httpCall, HttpResponse response);

    public abstract void onError(HttpCall httpCall, Exception exception, int requestId);

    public void onCancel() {
    }
}
