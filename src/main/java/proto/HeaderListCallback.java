/*
 * Callback receiving a list of FolderCountInfo headers in one call.
 */
package proto;

import java.util.List;

public interface HeaderListCallback {
    void onHeaders(List<FolderCountInfo> headers);
}
