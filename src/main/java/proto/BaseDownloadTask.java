/*
 * Holds a download task's identity and outcome. setResult stores the error code, time and byte
 * counts. When the error is 0, it also adds taskId to the shared CdnCache set and persists that
 * set. In every case it then drops the accumulated cost stored under key.
 */
package proto;

public abstract class BaseDownloadTask implements DownloadHandle {
    public final String group;
    public final String taskId;
    public String key = "";

    public long costTime;
    public long bytes;
    public long lastBytes;
    public int errorCode = 0;

    public BaseDownloadTask(String group, String taskId) {
        this.group = group;
        this.taskId = taskId;
    }

    public void setResult(int errno, long cost, long bytes, long lastBytes) {
        this.errorCode = errno;
        this.costTime = cost;
        this.bytes = bytes;
        this.lastBytes = lastBytes;
        if (errno == 0) {
            CdnCache.getInstance().taskIds.add(taskId);
            CdnCache.getInstance().saveTaskSet();
        }
        CdnCache.getInstance().costs.remove(key);
    }
}
