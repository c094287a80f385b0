/*
 * Callback for one chunk: channel id, two int values, and payload.
 */
package proto;

public interface ChunkCallback {
    void onChunk(int channelId, int startValue, int endValue, byte[] data);
}
