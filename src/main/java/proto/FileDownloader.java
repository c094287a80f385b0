/*
 * Runs one file download from start to end. startDownload learns the length with a HEAD request
 * when it is unknown. prepareBlocks then either rebuilds blocks from saved JSON state or deletes
 * any old file and splits it anew. It saves that state, opens the target file, totals bytes
 * already done and starts a worker through ThreadManager. RetryTask, ThreadCheckTask, ProgressTask
 * and SpeedCallbackTask read and change this object's public counters and state. finish records
 * the end state, closes the file and quits the handler's looper, so handler must be set before
 * finish runs.
 */
package proto;

import android.os.Handler;

import proto.BlockInfo;
import proto.DownloadStateListener;
import proto.SpeedListener;
import com.baidu.loglib.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import proto.HttpConnection;
import proto.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import ota.util.OtaUtils;

public class FileDownloader implements DownloadStateListener, SpeedListener {

    /**
     * finish quits its looper, and ProgressTask posts SpeedCallbackTask to it.
     */
    public Handler handler;
    public RandomAccessFile raf;
    public final String taskKey;
    public final File targetFile;
    /**
     * Error text from the workers of the current attempt; startDownload clears it, and the phrase
     * "No space left on device" in it marks a full disk.
     */
    public final StringBuffer errors = new StringBuffer();

    // total file length, 0 while unknown
    public long totalLength = 0L;

    /**
     * Counted up by RetryTask and compared with the config's retry count.
     */
    public int retryCount = 0;
    // bytes received by this downloader
    public long receivedBytes = 0L;

    // bytes already downloaded when the download was started
    public long completedBytes = 0L;

    // total downloaded bytes, including bytes from earlier sessions
    public long downloadedBytes = 0L;

    // time of the last progress notification
    public long lastProgressTime = 0L;

    public final DownloadSession session;
    // -2 initial, 1 running, 2 finished, 3 paused, 4 failed
    public volatile int state = -2;
    public final ThreadManager threadManager = new ThreadManager();

    public final SpeedStats speedStats;

    /**
     * Speed levels allow up to 6 workers and the limit comes from the config; the downloader
     * registers itself as listener of both the stats and the session.
     */
    public FileDownloader(DownloadSession session, String taskKey) {
        this.taskKey = taskKey;
        this.session = session;
        this.totalLength = session.getFileLength();
        this.speedStats = new SpeedStats(this, 6, session.getSpeedLimit());
        session.setSpeedStats(speedStats);
        session.setStateListener(this);
        targetFile = new File(session.getFilePath());
    }

    /**
     * Splits the file into download blocks, at most 10.
     */
    public void createBlocks() {
        session.blockQueue.clear();
        if (totalLength > 0L) {
            // 50 MiB is 52,428,800 / 20,971,520 = 2 blocks; 300 MiB gives 15, capped at 10;
            // anything under 20 MiB gives 1.
            long blockSize = totalLength / (20 * 1024 * 1024); // default: 20M per part
            if (blockSize < 1L) {
                session.maxThreads = 1;
            } else if (blockSize <= 10L) {
                session.maxThreads = (int) blockSize;
            } else {
                session.maxThreads = 10;
            }

            long start = 0, end = 0, len = 0, blockLen = totalLength / session.maxThreads;
            LogUtils.d("init:block_size=%d,block_len=%d,total_len=%d,thread=%d",
                    session.maxThreads, blockLen, totalLength, Math.min(session.maxThreads, 6));
            for (int i = 0; i < session.maxThreads; i++) {
                start = blockLen * i;
                end = (i + 1) * blockLen - 1;
                // The last block takes the division remainder: 50 MiB in 2 blocks gives
                // 0..26,214,399 and 26,214,400..52,428,799.
                if (i == session.maxThreads - 1) {
                    end = totalLength - 1;
                }
                len = end - start + 1;

                BlockInfo block = new DownloadBlock(i, targetFile, totalLength,
                        start, len, len, false, null);
                session.blockQueue.offer(block);
            }
        } else {
            // Unknown length: a single block with all lengths zero.
            BlockInfo block = new DownloadBlock(0, targetFile, 0L, 0L, 0L,
                    0L, false, null);
            session.blockQueue.offer(block);
        }
    }

    public final void notifyState(int newState) {
        LogUtils.i("notify state(%d)=%s", newState, taskKey);
        // Codes not listed below are ignored; the finished and failed reports carry receivedBytes
        // and completedBytes.
        switch (newState) {
            case 2: { // finished
                session.config.getBlockState()
                        .onFinished(receivedBytes, completedBytes, session.fileSign);
                break;
            }
            case 4: { // failed
                String err = errors.toString();
                LogUtils.w("download error(%s)=%s", err, taskKey);
                // The flag is 1 when the disk check in prepareBlocks or a worker error left that
                // phrase in the text.
                boolean diskFull = err.contains("No space left on device");
                session.config.getBlockState()
                        .onFailed(diskFull ? 1 : 0, err, receivedBytes, completedBytes);
                break;
            }
            case 0: // downloading
                session.config.getBlockState().onStart();
                break;
            case -1: // refresh
                notifyRefresh();
                break;
            case 3: // paused
                session.config.getBlockState().onPaused();
                break;
        }
    }

    public void closeFile(boolean success) throws IOException {
        if (raf == null)
            return;
        // Trims the extra byte openFile added, and only on success, so a failed or paused file
        // never has exactly totalLength bytes.
        if (success && totalLength > 0L)
            raf.setLength(totalLength);
        raf.close();
        raf = null;
    }

    public final void finish(int newState) {
        this.state = newState;

        boolean success = newState == 2;
        try {
            closeFile(success);
        } catch (Exception e) {
            LogUtils.w(e.toString());
        } finally {
            LogUtils.i("download quiting=%s", taskKey);
            // In finally so the looper stops even when closing the file throws.
            handler.getLooper().quit();
        }
    }

    public void openFile(boolean resume) throws IOException {
        // "rws" writes content and metadata to storage synchronously on every update.
        raf = new RandomAccessFile(targetFile, "rws");
        if (totalLength > 0L)
            raf.setLength(totalLength + 1L);
    }

    public boolean isPaused() {
        synchronized (this) {
            return state == 3;
        }
    }

    public void notifyRefresh() {
        session.config.getBlockState().onPrepare(false, 0.0F);
    }

    public final void startDownload(boolean retry) {
        HttpConnection connection = null;
        try {
            LogUtils.i("start download,try(%b)=%s", retry, taskKey);
            errors.setLength(0);
            // The HEAD request runs only when the length is unknown; a length already in the
            // config skips it.
            if (totalLength == 0L) {
                connection = HttpConnection.create(session.config.getUrl(), session.config.getVersion());
                connection.headers.put("User-Agent", session.config.getUserAgent());
                connection.headers.put("Referer", session.config.getReferer());
                int code = connection.execute(0, "HEAD");
                HttpRequest request = (HttpRequest) connection.transport;
                totalLength = request.contentLength;
                LogUtils.i("http code=%d,fileLength:%d", code, totalLength);
                // Only 200 and 206 are accepted; anything else throws and ends in finish(4) below.
                if (code != 200 && code != 206)
                    throw new Exception("code " + code);
                session.config.setLength(totalLength);
            }
            prepareBlocks(retry);
        } catch (Exception e) {
            LogUtils.w("start error:%s", e.toString());
            errors.append(e.toString());
            finish(4);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    public final void prepareBlocks(boolean resume) throws IOException {
        // diff[0] means every saved block is complete; diff[1] means some block's file is missing
        // and the state must be rewritten.
        Boolean[] diff = new Boolean[2];
        Arrays.fill(diff, Boolean.FALSE);
        boolean loaded = false;

        // rebuild blocks from the saved state
        synchronized (session) {
            session.blockQueue.clear();
            // Saved state is looked up by the expected file size.
            JSONObject je = session.blockStore.getCacheFor(session.config.getFileSize());
            if (je != null) {
                JSONArray array = je.optJSONArray("ls");
                if (null != array && array.length() != 0) {
                    // The saved "fs" sign is later passed to onFinished.
                    session.fileSign = je.optString("fs");
                    boolean dirty = false;
                    boolean done = true;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            DownloadBlock b = new DownloadBlock(object);
                            dirty |= b.missing;
                            done &= b.isComplete();
                            session.blockQueue.offer(b);
                        }
                    }
                    // The block cap follows the restored block count.
                    session.maxThreads = session.blockQueue.size();
                    diff[0] = done;
                    diff[1] = dirty;
                    loaded = true;
                }
            }
        }

        // check file's already exist
        if (loaded && diff[0]) {
            receivedBytes = 0L;
            completedBytes = totalLength;
            LogUtils.w("file's already exist=%s", taskKey);
            finish(2);
            return;
        }

        notifyState(0);

        // Without saved state the old bytes can't be matched to blocks, so the file is deleted.
        if (!loaded) {
            if (targetFile.exists()) {
                long len = targetFile.length();
                boolean del = targetFile.delete();
                LogUtils.w("remote file's changed,len=%d,del=%b", len, del);
            }
        }

        if (!loaded) {
            // The appended phrase is what notifyState and RetryTask look for.
            if (!OtaUtils.checkDiskSpace(totalLength,
                    session.config.getSpaceReserve(), targetFile.getAbsolutePath())) {
                errors.append("No space left on device");
                finish(4);
                return;
            }

            createBlocks();
            // Fresh blocks always need saving.
            diff[1] = true;
        }

        if (diff[1]) {
            // A null block makes the store persist the whole queue.
            session.saveBlock(null);
        }

        openFile(loaded);

        long current = 0L;
        synchronized (session) {
            for (BlockInfo block : session.blockQueue) {
                current += block.getDownloaded();
            }
        }
        downloadedBytes = current;
        // Set only on the first start, so retries keep the amount that was on disk when the
        // download began.
        if (!resume) {
            completedBytes = current;
        }
        LogUtils.i("read last bytes:%d", current);

        this.state = 1;

        // A pool shut down earlier is replaced; createExecutor also restarts thread ids at 0.
        if (threadManager.executor.isShutdown()) {
            threadManager.executor = threadManager.createExecutor();
        }
        // Starts one worker; SpeedCallbackTask adds more as the speed level rises.
        threadManager.increaseThread(session);
    }


}
