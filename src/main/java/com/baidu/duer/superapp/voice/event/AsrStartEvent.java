/*
 * Holds the initiator type, the peripheral wake-up flag and the audio scene of a recognition
 * start; toString labels audioScene as audioSence.
 */
package com.baidu.duer.superapp.voice.event;

public class AsrStartEvent {

    public String initiatorType;//请求发起的来源

    public boolean peripheralWakeUp;//是否是外设唤醒

    public String audioScene;//音频场景

    /**
     * Argument order differs from field order, and the two String arguments sit next to each
     * other, so swapping them still compiles.
     */
    public AsrStartEvent(boolean peripheralWakeUp, String initiatorType, String audioScene) {
        this.peripheralWakeUp = peripheralWakeUp;
        this.initiatorType = initiatorType;
        this.audioScene = audioScene;
    }

    @Override
    public String toString() {
        return "AsrStartEvent{" +
                "audioSence='" + audioScene + '\'' +
                ", peripheralWakeUp=" + peripheralWakeUp +
                ", initiatorType='" + initiatorType + '\'' +
                '}';
    }
}
