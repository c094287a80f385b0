/*
 * Callback receiving a batch of DeviceInfo entries as one list.
 */
package proto;

import java.util.List;

public interface BlockListCallback {
    void onBlocks(List<DeviceInfo> blocks);
}
