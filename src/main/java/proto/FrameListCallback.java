/*
 * Callback receiving a list of parsed ExtendedFrame objects in one call.
 */
package proto;

import java.util.List;

public interface FrameListCallback {
    void onFrames(List<ExtendedFrame> frames);
}
