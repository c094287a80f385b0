// Stand-in for the native LAME library "lamemp3" behind SimpleLame, which cannot load on the JVM: a Robolectric
// shadow that encodes nothing but writes silent MPEG-2 layer III frames (16, 22.05 or 24 kHz) at the rate and
// bitrate given to init, as many as the PCM fed in lasts, so the files play and have the right duration.
// Enabled with shadows=com.baidu.duer.lamemp3.ShadowSimpleLame and instrumentedPackages=com.baidu.duer.lamemp3
// (Robolectric makes System.loadLibrary a no-op in instrumented classes).
package com.baidu.duer.lamemp3;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SimpleLame.class)
public class ShadowSimpleLame {
    private static final int SAMPLES_PER_FRAME = 576;
    private static final int[] KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATES = {22050, 24000, 16000};

    private int rate = 16000;
    private int kbps = 32;
    private int channels = 1;
    private long pendingSamples;

    @Implementation
    protected void init(int inSampleRate, int outNumChannels, int outSampleRate, int outBitrate, boolean enableVBR) {
        rate = indexOf(RATES, outSampleRate) >= 0 ? outSampleRate : 16000;
        kbps = indexOf(KBPS, outBitrate) > 0 ? outBitrate : 32;
        channels = outNumChannels;
        pendingSamples = 0;
    }

    @Implementation
    protected int encodeTwoChannelData(short[] pcmData, int numSamples, byte[] mp3Buf) {
        return frames(numSamples, mp3Buf, false);
    }

    @Implementation
    protected int encode(short[] bufferL, short[] bufferR, int samples, byte[] mp3Buf) {
        return frames(samples, mp3Buf, false);
    }

    @Implementation
    protected int flush(byte[] mp3Buf) {
        return frames(0, mp3Buf, true);
    }

    private int frames(int samples, byte[] out, boolean last) {
        pendingSamples += samples;
        int length = SAMPLES_PER_FRAME / 8 * kbps * 1000 / rate;
        int written = 0;
        while ((pendingSamples >= SAMPLES_PER_FRAME || last && pendingSamples > 0) && written + length <= out.length) {
            java.util.Arrays.fill(out, written, written + length, (byte) 0);
            out[written] = (byte) 0xFF;
            out[written + 1] = (byte) 0xF3; // MPEG-2, layer III, no CRC
            out[written + 2] = (byte) (indexOf(KBPS, kbps) << 4 | indexOf(RATES, rate) << 2);
            out[written + 3] = (byte) (channels == 1 ? 0xC0 : 0x00); // mono or stereo
            written += length;
            pendingSamples = Math.max(0, pendingSamples - SAMPLES_PER_FRAME);
        }
        return written;
    }

    private static int indexOf(int[] values, int v) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == v) {
                return i;
            }
        }
        return -1;
    }
}
