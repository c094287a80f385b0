/*
 * Accounts for one chunk of received bytes. It adds the chunk to the downloader's counters, then
 * feeds SpeedStats: the first call starts the clocks, a call 2 s or more after the last heartbeat
 * logs throughput, and a call 10 s or more after the last speed check measures speed. That check
 * either picks a worker level or steers sleepTime toward the speed limit, and posts the level to
 * the handler as a SpeedCallbackTask. At most once per configured progress interval it then saves
 * the block and reports progress.
 */
package proto;

import proto.BlockInfo;
import com.baidu.loglib.LogUtils;

import java.util.Objects;

public class ProgressTask implements Runnable {
    public final int bytes;
    public final BlockInfo block;
    public final FileDownloader downloader;

    public ProgressTask(FileDownloader downloader, int bytes, BlockInfo block) {
        this.downloader = downloader;
        this.bytes = bytes;
        this.block = block;
    }

    @Override
    public void run() {
        FileDownloader downloader = this.downloader;
        int bytes = this.bytes;
        BlockInfo block = this.block;

        downloader.receivedBytes += bytes;
        downloader.downloadedBytes += bytes;

        SpeedStats stats = downloader.speedStats;
        Objects.requireNonNull(stats);
        long delta = System.currentTimeMillis() - stats.lastSpeedTime;
        long delta2 = System.currentTimeMillis() - stats.lastHeartbeatTime;
        if (stats.lastSpeedTime == 0) {
            stats.lastSpeedTime = System.currentTimeMillis();
            stats.lastHeartbeatTime = stats.lastSpeedTime;
        } else if (delta2 >= 2000) {
            stats.lastHeartbeatTime = System.currentTimeMillis();
            stats.heartbeatBytes += bytes;
            // Bytes per millisecond divided by 1.024 gives KB per second: 2,048,000 bytes in 2000
            // ms gives 1000.
            int spdSpan = (int) (stats.heartbeatBytes / 1.024 / delta2);
            stats.heartbeatBytes = 0;
            LogUtils.v("speed heartbeat:%d KB", spdSpan);
        } else if (delta >= 10000) {
            stats.lastSpeedTime = System.currentTimeMillis();
            stats.speedBytes += bytes;
            int spdSpan = (int) (stats.speedBytes / 1.024 / delta);
            stats.speedBytes = 0;
            int size = 1;

            // With no limit the speed sets the level, e.g. 800 KB/s gives 3 and anything over 3072
            // gives maxLevel, which FileDownloader sets to 6.
            if (stats.speedLimit <= 0) {
                if (spdSpan <= 128) {
                    size = 1;
                } else if (spdSpan <= 256) {
                    size = 2;
                } else if (spdSpan <= 1024) {
                    size = 3;
                } else if (spdSpan <= 2048) {
                    size = 4;
                } else if (spdSpan <= 3072) {
                    size = 5;
                } else {
                    size = stats.maxLevel;
                }
            } else {
                // With a limit the level stays 1 and sleepTime is adjusted instead.
                if (spdSpan <= 0) {
                    stats.sleepTime = 0;
                } else {
                    long newSleep = stats.sleepTime;
                    if (stats.speedLimit < spdSpan) {
                        // Limit 500: speed 1200 has integer ratio 2 and adds (int) (1200 / 500 *
                        // 5) = 12; speed 600 has ratio 1 and adds 3.
                        if (spdSpan / stats.speedLimit > 1) {
                            newSleep += (int) (spdSpan * 1.f / stats.speedLimit * 5);
                        } else {
                            newSleep += 3;
                        }
                    } else if (stats.speedLimit > spdSpan) {
                        // Limit 1000: speed 300 subtracts (int) (1000 / 300 * 2) = 6; speed 900
                        // subtracts 2 since (1000 - 900) / 10 = 10; speed 990 changes nothing.
                        if (stats.speedLimit / spdSpan > 1) {
                            newSleep -= (int) (stats.speedLimit * 1.f / spdSpan * 2);
                        } else if ((stats.speedLimit - spdSpan) / 10 > 1) {
                            newSleep -= 2;
                        }
                        // A result below zero keeps the previous value rather than clamping to
                        // zero.
                        if (newSleep < 0)
                            newSleep = stats.sleepTime;
                    }
                    if (newSleep != stats.sleepTime)
                        stats.sleepTime = newSleep;
                }
            }
            LogUtils.i("speed:sleep=%d,limit=%d,speed=%d,size=%d",
                    stats.sleepTime, stats.speedLimit, spdSpan, size);
            if (stats.listener != null) {
                FileDownloader listener = (FileDownloader) stats.listener;
                listener.handler.post(new SpeedCallbackTask(listener, size));
            }
        } else {
            stats.speedBytes += bytes;
            stats.heartbeatBytes += bytes;
        }

        // update progress notification
        if (System.currentTimeMillis() - downloader.lastProgressTime
                <= downloader.session.config.getProgressInterval()) {
            return;
        }

        downloader.lastProgressTime = System.currentTimeMillis();
        if (downloader.totalLength > 0) {
            // Blocks are saved and progress reported only when the total length is known.
            if (block != null) {
                downloader.session.saveBlock(block);
            }
            downloader.session.config.getBlockState().onProgress(downloader.downloadedBytes, downloader.totalLength);
        } else {
            LogUtils.w("single task download bytes=%d", downloader.downloadedBytes);
        }
    }

}
