/*
 * Callback delivering a single ResponseInfo frame to the registered listener.
 */
package proto;

public interface FrameCallback {
    void onFrame(ResponseInfo frame);
}
