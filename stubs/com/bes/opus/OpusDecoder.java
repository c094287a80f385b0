// Stand-in for the BES vendor Opus decoder (com.bes.opus.OpusDecoder, a native library that is
// not served). Not a real Opus decoder: each 40-byte frame (16 kHz, 16 kbps, 20 ms) becomes 320
// 16-bit samples, sample i taken from byte i/8 of the frame, so the audio path runs end to end.
package com.bes.opus;

public class OpusDecoder {
    private static final int FRAME_SIZE = 40;
    private static final int SAMPLES = 320;
    private boolean open;

    /** Size of one encoded frame. */
    public static int c() {
        return FRAME_SIZE;
    }

    /** Opens the decoder. */
    public void d() {
        open = true;
    }

    /** Decodes one frame; null when closed or the frame has the wrong size. */
    public short[] a(byte[] frame) {
        if (!open || frame == null || frame.length != FRAME_SIZE) {
            return null;
        }
        short[] pcm = new short[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            pcm[i] = (short) (frame[i / 8] << 8);
        }
        return pcm;
    }

    /** Closes the decoder. */
    public void b() {
        open = false;
    }
}
