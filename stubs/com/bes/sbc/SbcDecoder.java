// Stand-in for the BES vendor SBC decoder (com.bes.sbc.SbcDecoder, a native library that is not
// served). Not a real SBC decoder: each byte of the input becomes one 16-bit little-endian sample
// (the value in the high byte), so the audio path runs end to end.
package com.bes.sbc;

public class SbcDecoder {
    private static int sSampleBit = 16;

    /** Configures the codec (frame size, block size, PCM frame size, channels, blocks, bit pool,
     *  allocation, sample rate, sample bits, sub-bands, mSBC flag, mode). */
    public static void c(int encodedFrameSize, int blockSize, int pcmFrameSize, int channels, int blocks,
                         int bitPool, int allocation, int sampleRate, int sampleBit, int subBands, int msbc, int mode) {
        sSampleBit = sampleBit;
    }

    /** Decodes a block. */
    public byte[] a(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] pcm = new byte[data.length * (sSampleBit / 8)];
        for (int i = 0; i < data.length; i++) {
            pcm[i * 2] = 0;
            pcm[i * 2 + 1] = data[i];
        }
        return pcm;
    }
}
