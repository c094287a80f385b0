package proto;

/**
 * Callback that delivers a single raw byte array to its listener.
 */
public interface ByteArrayCallback {
    void onBytes(byte[] data);
}
