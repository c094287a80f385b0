/*
 * Starts or stops the given SuperAudioRecorderImpl only when its type is BUILD_IN, checked on each
 * call; starting goes through its startRecord, so the permission, recording and foreground checks
 * still apply.
 */
package com.baidu.duer.superapp.core.dcs.audiorecord;

/**
 * 内置录音开启和关闭的开关，当类型是 PCM 的时候，该开关不会执行任何操作
 */
public class BuiltInRecorderToggle {

    private SuperAudioRecorderImpl superRecorder;

    public BuiltInRecorderToggle(SuperAudioRecorderImpl superRecorder) {
        this.superRecorder = superRecorder;
    }

    public void stopIfBuiltIn() {
        if (superRecorder.getRecorderType() == SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN) {
            superRecorder.stopRecord();
        }
    }

    public void startIfBuiltIn() {
        if (superRecorder.getRecorderType() == SuperAudioRecorderImpl.AudioRecorderType.BUILD_IN) {
            superRecorder.startRecord();
        }
    }

}
