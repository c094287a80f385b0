/*
 * Concrete TransClient returned by TransClient.create; each listener setter hands its listener to
 * the TransRequest from getTransController, and release only runs the base teardown.
 */
package com.baidu.duer.superapp.trans;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;

public final class TransClientImpl extends TransClient {

    public TransClientImpl(BaseAudioRecorder audioRecorder, TwsTransConfig configProvider) {
        super(audioRecorder, configProvider);
    }

    @Override
    public void setTextListener(MessageListener listener) {
        // getTransController is set in the base constructor, so these calls work on any
        // constructed instance.
        getTransController().addTextListener(listener);
    }

    @Override
    public void setSucceedListener(SucceedListener listener) {
        getTransController().setSucceedCallback(listener);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void cancel() {
        getTransController().start();
    }

    @Override
    public void setResultListener(TransResultListener listener) {
        getTransController().addResultListener(listener);
    }

    @Override
    public void setErrorListener(LevelListener listener) {
        getTransController().addErrorListener(listener);
    }
}
