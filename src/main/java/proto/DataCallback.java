/*
 * Callback delivering one RemoteFoldersStatus value to the registered listener.
 */
package proto;

public interface DataCallback {
    void onData(RemoteFoldersStatus data);
}
