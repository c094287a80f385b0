/*
 * Declares the contract a translation engine uses to drive speech recognition: start a request per
 * engine key with its audio, listener and config, end or exit it, release everything, set per-key
 * error listeners and record per-key status.
 */
package com.baidu.duer.superapp.trans.link;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TwsTransConfig;
import com.baidu.duer.superapp.trans.ValueListener;
import com.baidu.duer.superapp.trans.link.event.TransEventListener;

import java.io.InputStream;

public interface AsrTransCommand {

    void beginTransRequest(String engineKey, InputStream audioStream, String requestInfo, TransEventListener transEventListener, TwsTransConfig config);
    // 代表这一句已经翻译完成
    void endTransRequest(String engineKey, SucceedListener successlistener);
    // 代表Asr彻底退出
    void handleAsrExit(String engineKey);

    void release();

    void setErrorListener(String engineKey, ValueListener listener);

    void updateAsrEventStatus(String engineKey, AsrEventStatus status);
}
