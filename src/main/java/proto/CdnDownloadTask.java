/*
 * CDN download task that can pause its entry in the group's DownloadEngine and write its outcome
 * into a report event. The inner listener wraps another BlockState and forwards every callback to
 * it while timing the download. onPrepare stamps a start time, and onPaused adds the elapsed span
 * to CdnCache.costs under key. onFinished or onFailed add the final span to that stored total and
 * pass it to setResult, which then clears the total.
 */
package proto;

import com.baidu.loglib.LogUtils;

import proto.DownloadState;
import proto.BlockState;
import proto.DownloadEngine;
import proto.ReportSender;

public final class CdnDownloadTask extends BaseDownloadTask {

    public CdnDownloadTask(String group, String taskId) {
        super(group, taskId);
    }

    @Override
    public void stop() {
        String pid = group;
        String url = key;
        DownloadEngine dm = DownloadEngine.getInstance(pid);
        DownloadState downloadEntry;
        // Lookup and pause happen under the engine's lock. Running entries are searched by key
        // first, then the pending queue, through an array snapshot, by matching getId.
        synchronized (dm) {
            downloadEntry = dm.runningEntries.get(url);
            if (downloadEntry == null) {
                for (DownloadState de : dm.pendingQueue.toArray(new DownloadState[]{})) {
                    if (url.equals(de.getId())) {
                        downloadEntry = de;
                        break;
                    }
                }
            }
            if (downloadEntry == null) {
                LogUtils.w("DownloadManager:stop fail,[%s] not found", url);
            } else {
                LogUtils.i("DownloadManager:stop[%s]", url);
                downloadEntry.pause();
            }
        }
    }

    @Override
    public void fillReport(ReportSender.ReportEvent event) {
        // All four result fields are sent as decimal strings.
        event.put("cdn_err_code", errorCode + "");
        event.put("cdn_bytes", bytes + "");
        event.put("cdn_last_bytes", lastBytes + "");
        event.put("cdn_time", costTime + "");
    }

    /**
     * Inner, non-static class, so every callback reads the enclosing task's current key and
     * reports through its setResult.
     */
    public class CdnProgressListener implements BlockState {
        public final BlockState originCallback;
        public long startTime = 0;
        public long cost = 0;

        public CdnProgressListener(BlockState uniqueTag) {
            originCallback = uniqueTag;
        }

        @Override
        public void onPending() {
            originCallback.onPending();
            LogUtils.d("[cdn] onPending");
        }

        @Override
        public void onStart() {
            LogUtils.d("[cdn] onStart");
            originCallback.onStart();
        }

        @Override
        public void onPaused() {
            // Time since the last onPrepare; it is added to any cost already stored
            // for key.
            cost = System.currentTimeMillis() - startTime;
            LogUtils.d("[cdn] onPause(cost=%d ms)", cost);
            Long prev = CdnCache.getInstance().costs.get(key);
            // Accumulates across pauses. With one stored span of 2000 ms and a new span of 1500
            // ms, the map holds 3500 for key.
            CdnCache.getInstance().costs.put(key, (prev == null ? 0L : (long) prev) + cost);
            originCallback.onPaused();
        }

        @Override
        public void onFinished(long costFileSize, long totalFileSize, String fileName) {
            long lastTime = 0;
            // Elapsed time counts only when the first argument is non-zero. With no pause, prepare
            // at 1000 ms and finish at 4000 ms: 4000 - 1000 = 3000, plus nothing stored.
            if (costFileSize != 0) {
                lastTime = System.currentTimeMillis() - startTime;
            }
            LogUtils.v("lastTime=%d", lastTime);
            Long val = CdnCache.getInstance().costs.get(key);
            lastTime += val == null ? 0L : (long) val;
            LogUtils.v("totalTime=%d", lastTime);
            LogUtils.d("[cdn] onFinished(cost=%d,last=%d,time=%d ms)", costFileSize, totalFileSize, lastTime);
            // Error code 0 makes setResult record taskId in the persisted CdnCache set and remove
            // key from costs.
            CdnDownloadTask.this.setResult(0, lastTime, costFileSize, totalFileSize);
            originCallback.onFinished(costFileSize, totalFileSize, fileName);
        }

        @Override
        public void onFailed(int costFileSize, String totalFileSize, long fileSize, long lastFileSize) {
            long lastTime = 0;
            // As in onFinished, the final span counts only when the byte count passed here, the
            // third argument, is non-zero. The stored total from earlier pauses is added either
            // way.
            if (fileSize != 0) {
                lastTime = System.currentTimeMillis() - startTime;
            }
            LogUtils.v("lastTime=%d", lastTime);
            Long val = CdnCache.getInstance().costs.get(key);
            lastTime += val == null ? 0L : (long) val;
            LogUtils.v("totalTime=%d", lastTime);
            // A first argument of 1 maps to error 13 and any other value maps to 12. The mapped
            // code, not the raw argument, goes to both setResult and the wrapped callback.
            int errno = costFileSize == 1 ? 13 : 12;
            LogUtils.w("[cdn] onFail[%d,%s]", errno, totalFileSize);
            CdnDownloadTask.this.setResult(errno, lastTime, fileSize, lastFileSize);
            originCallback.onFailed(errno, totalFileSize, fileSize, lastFileSize);
        }

        @Override
        public void onPrepare(boolean fresh, float progress) {
            // Each prepare restarts the timer, so only time since the latest prepare counts toward
            // the next span.
            startTime = System.currentTimeMillis();
            LogUtils.d("[cdn] onPrepare");
            originCallback.onPrepare(fresh, progress);
        }

        @Override
        public void onProgress(long cur, long max) {
            originCallback.onProgress(cur, max);
            LogUtils.v("[cdn] onProgress(soFar=%d,file=%d)", cur, max);
        }
    }
}
