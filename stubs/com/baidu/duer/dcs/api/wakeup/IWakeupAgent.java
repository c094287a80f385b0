// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.api.wakeup;

import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.util.DcsErrorCode;

import java.util.HashMap;
import java.util.List;

public interface IWakeupAgent {
    interface IWakeupAgentListener {
        void onInitWakeUpSucceed();

        void onInitWakeUpFailed(String errorMessage);

        void onStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean isAutoStop, boolean isRestart, String extra);

        void onWakeupSucceed(WakeUpWord wakeUpWord);

        void onWakeupFailed(DcsErrorCode errorCode, HashMap<String, Object> options);

        void onWarningCompleted();

        void onWarningError(String errorMessage, IMediaPlayer.ErrorType errorType);
    }

    class SimpleWakeUpAgentListener implements IWakeupAgentListener {
        @Override
        public void onInitWakeUpSucceed() {
        }

        @Override
        public void onInitWakeUpFailed(String errorMessage) {
        }

        @Override
        public void onStartWakeupSuccess(List<WakeUpWord> wakeUpWords, boolean isAutoStop, boolean isRestart, String extra) {
        }

        @Override
        public void onWakeupSucceed(WakeUpWord wakeUpWord) {
        }

        @Override
        public void onWakeupFailed(DcsErrorCode errorCode, HashMap<String, Object> options) {
        }

        @Override
        public void onWarningCompleted() {
        }

        @Override
        public void onWarningError(String errorMessage, IMediaPlayer.ErrorType errorType) {
        }
    }

    void addWakeupAgentListener(IWakeupAgentListener listener);

    void removeWakeupAgentListener(IWakeupAgentListener listener);
}
