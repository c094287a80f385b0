/*
 * Holds the settings of one voice request, and the private constructor leaves the nested Builder
 * as the only way to create one. build() rejects a null or empty asrScene or initiatorType, while
 * unset flags default to false and twsDmaStatus defaults to an empty string.
 * VoiceEngine.setRequestContext takes the result.
 */
package com.baidu.duer.superapp.voice;

import android.text.TextUtils;

public class VoiceRequestContext {
    public boolean playWarning;     //是否播放提示音

    public boolean peripheralWakeUp;//表示本轮唤醒是否是由外设触发的，true表示外设唤醒，false代表非外设唤醒

    public String asrScene;         //表示处理发生时的应用场景

    public String initiatorType;    //表示这次voice请求发起的来源

    public String twsDmaStatus;     //表示这次voice请求发生时，TWS的DMA状态

    @Override
    public String toString() {
        return "VoiceRequestContext{" +
                "asrScene='" + asrScene + '\'' +
                ", playWarning=" + playWarning +
                ", peripheralWakeUp=" + peripheralWakeUp +
                ", initiatorType='" + initiatorType + '\'' +
                ", twsDmaStatus='" + twsDmaStatus + '\'' +
                '}';
    }

    /**
     * Parameter order differs from field order and mixes two Strings with two booleans, so
     * swapping arguments of the same type still compiles; build() is the caller here.
     */
    private VoiceRequestContext(String asrScene, boolean playWarning, String initiatorType, boolean peripheralWakeUp, String twsDmaStatus) {
        this.asrScene = asrScene;
        this.playWarning = playWarning;
        this.peripheralWakeUp = peripheralWakeUp;
        this.initiatorType = initiatorType;
        this.twsDmaStatus = twsDmaStatus;
    }

    public static class Builder {
        private boolean playWarning = false;
        private boolean peripheralWakeUp = false;
        private String asrScene;
        private String initiatorType;
        /**
         * Starts as "" while asrScene and initiatorType start as null, so a context built without
         * setTwsDmaStatus prints twsDmaStatus='' rather than 'null'.
         */
        private String twsDmaStatus = "";

        public Builder setPlayWarning(boolean shouldPlayNetworkErrorHintInThisDialog) {
            this.playWarning = shouldPlayNetworkErrorHintInThisDialog;
            return this;
        }

        public Builder setPeripheralWakeUp(boolean peripheralWakeUp) {
            this.peripheralWakeUp = peripheralWakeUp;
            return this;
        }

        public Builder setAsrScene(String asrScene) {
            this.asrScene = asrScene;
            return this;
        }

        public Builder setInitiatorType(String initiator) {
            this.initiatorType = initiator;
            return this;
        }

        public Builder setTwsDmaStatus(String twsDmaStatus) {
            this.twsDmaStatus = twsDmaStatus;
            return this;
        }

        public VoiceRequestContext build() {
            // TextUtils.isEmpty is true for null and for "", so both throw here; a string of
            // spaces passes the check.
            if (TextUtils.isEmpty(asrScene)) {
                throw new IllegalArgumentException("build voiceRequestContext failed caused by audioScene is null...");
            }
            if (TextUtils.isEmpty(initiatorType)) {
                throw new IllegalArgumentException("build voiceRequestContext failed caused by initiatorType is null...");
            }
            return new VoiceRequestContext(asrScene, playWarning, initiatorType, peripheralWakeUp, twsDmaStatus);
        }
    }
}
