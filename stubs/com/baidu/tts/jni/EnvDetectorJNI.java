// Stand-in for the TTS SDK (com.baidu.tts, not served): only the members the app calls.
// The native noise detector cannot load on the JVM: this stand-in measures the mean level of the
// PCM it is given, in dB below full scale.
package com.baidu.tts.jni;

import java.util.HashMap;
import java.util.Map;

public class EnvDetectorJNI {
    private static final Map<Long, Float> levels = new HashMap<>();
    private static long nextHandle = 1;

    public static String getEnvDetectorVersion() {
        return "stand-in";
    }

    public static synchronized long createEnvDetector(byte[] pcm, int pcmSize, int sampleRate, int channels) {
        long handle = nextHandle++;
        double sum = 0;
        int n = Math.min(pcmSize, pcm.length / 2);
        for (int i = 0; i < n; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = n == 0 ? 0 : Math.sqrt(sum / n);
        levels.put(handle, (float) (20 * Math.log10(Math.max(rms, 1) / 32768.0)));
        return handle;
    }

    public static synchronized float getNoiseMeanLevel(long handle) {
        Float level = levels.get(handle);
        return level == null ? 0f : level;
    }

    public static synchronized void destroyEnvDetector(long handle) {
        levels.remove(handle);
    }
}
