// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.DcsRequestBody;

public interface IDcsRequestBodySentListener {
    void onDcsRequestBody(DcsRequestBody dcsRequestBody);
}
