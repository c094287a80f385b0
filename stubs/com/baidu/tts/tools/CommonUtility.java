// Stand-in for the TTS SDK (com.baidu.tts, not served): only the members the app calls.
package com.baidu.tts.tools;

public class CommonUtility {
    /** Level of 16-bit little-endian PCM in dB (0 for silence). */
    public static float computePower(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0f;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0f : (float) (20 * Math.log10(rms));
    }

    public static byte[] addAll(byte[] a, byte[] b) {
        if (a == null) {
            return b == null ? null : b.clone();
        }
        if (b == null) {
            return a.clone();
        }
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
