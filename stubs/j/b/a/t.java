// Stand-in for the Speex decoder the app ships under the scrambled name j.b.a.t (a Java Speex
// decoder that is not served). Not a real Speex decoder: each processed packet yields one 20 ms
// frame (320 16-bit samples, 640 bytes) built from the packet's bytes, so the audio path runs.
package j.b.a;

public class t {
    private static final int FRAME_BYTES = 640;
    private final byte[] out = new byte[FRAME_BYTES];
    private int processed;

    /** init(mode, sampleRate, channels, enhanced) */
    public boolean c(int mode, int sampleRate, int channels, boolean enhanced) {
        processed = 0;
        return true;
    }

    /** processData(data, offset, length) */
    public void e(byte[] data, int offset, int length) {
        for (int i = 0; i < FRAME_BYTES / 2; i++) {
            out[i * 2] = 0;
            out[i * 2 + 1] = length == 0 ? 0 : data[offset + (i % length)];
        }
        processed = FRAME_BYTES;
    }

    /** getProcessedDataByteSize() */
    public int b() {
        return processed;
    }

    /** getProcessedData(buffer, offset) */
    public int a(byte[] buffer, int offset) {
        System.arraycopy(out, 0, buffer, offset, processed);
        int n = processed;
        processed = 0;
        return n;
    }
}
