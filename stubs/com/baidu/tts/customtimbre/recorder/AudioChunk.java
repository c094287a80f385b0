// Stand-in for the TTS SDK (com.baidu.tts, not served): only the members the app calls.
package com.baidu.tts.customtimbre.recorder;

public class AudioChunk {
    public final byte[] data;

    public AudioChunk(byte[] data) {
        this.data = data;
    }
}
