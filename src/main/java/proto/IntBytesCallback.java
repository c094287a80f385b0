/*
 * Callback delivering an int value together with its byte array.
 */
package proto;

public interface IntBytesCallback {
    void onIntBytes(int value, byte[] data);
}
