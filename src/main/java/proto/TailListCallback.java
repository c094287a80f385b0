/*
 * Callback receiving a list of RemoteMusicFolderInfo entries in one call.
 */
package proto;

import java.util.List;

public interface TailListCallback {
    void onTails(List<RemoteMusicFolderInfo> tails);
}
