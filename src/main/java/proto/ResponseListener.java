/*
 * Receives one frame; BluzTransceiver calls it on its reader thread, and packet is never null.
 */
package proto;

public interface ResponseListener {

    void onResponse(int key, int arg1, int arg2, byte[] packet);
}
