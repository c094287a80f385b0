/*
 * Callback receiving a list of MusicFolderEntry descriptors in one call.
 */
package proto;

import java.util.List;

public interface DescriptorListCallback {
    void onDescriptors(List<MusicFolderEntry> descriptors);
}
