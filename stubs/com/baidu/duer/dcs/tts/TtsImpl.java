// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
// The offline TTS engine is native and is not rebuilt.
package com.baidu.duer.dcs.tts;

public class TtsImpl {
    private static final TtsImpl INSTANCE = new TtsImpl();

    public static TtsImpl getInstance() {
        return INSTANCE;
    }
}
