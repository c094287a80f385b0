/*
 * Callback handing over one parsed DataBlock record to its listener.
 */
package proto;

public interface DataBlockCallback {
    void onDataBlock(DataBlock block);
}
