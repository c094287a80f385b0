/*
 * Downloads one URL as parallel byte ranges and persists chunk state so a later run can resume.
 * addListener restores cached state or builds a fresh bean, then binds DownloadService. On
 * connection, a resumed task resubmits its restored chunks. A fresh task first fetches file info,
 * then splits the length into threadCount ranges and submits them. Each chunk reports through a
 * ChunkProgressListener, which stores per-chunk bytes, sends throttled progress sums and counts
 * terminal callbacks; the callback that completes the count persists or clears state, notifies
 * listeners and releases. When ranges fail, a single FileDownloader reporting through
 * CompletionNotifier takes over. release unbinds, pauses chunks and stops the service.
 */
package com.baidu.duer.superapp.download.logic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AndroidException;

import com.baidu.duer.superapp.download.util.Hashes;
import com.baidu.duer.superapp.download.bean.DownloadBean;
import com.baidu.duer.superapp.download.bean.DownloadTaskBean;
import com.baidu.duer.superapp.download.DownloadListener;
import com.baidu.duer.superapp.download.store.DownloadCache;
import com.baidu.duer.superapp.download.store.DownloadJsonCodec;
import com.baidu.duer.superapp.download.task.FetchInfoRunnable;
import com.baidu.duer.superapp.download.task.FileDownloader;
import com.baidu.duer.superapp.download.task.RangeDownloadRunnable;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 分段下载任务:通过DownloadService执行下载,并把进度与结果分发给监听者
 */
public class DownloadTask {


    /**
     * Half the available processors, but at least one; 8 cores give 4 chunks, 1 core gives 1.
     */
    private static final int THREAD_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors() / 2);
    private Context context;
    private int threadCount = THREAD_COUNT;
    private String url;
    /**
     * SHA-1 hex of the URL, set in the constructor; two tasks for the same URL share one cache
     * entry.
     */
    private String cacheKey;
    private String userAgent;
    private String fileName;
    private long fileSize;
    private String directory;
    /**
     * Taken from the builder's resumable flag; when false, restoreState starts fresh even if
     * cached state exists.
     */
    private boolean rangeEnabled;
    private AtomicLong totalDownloaded;
    private List<RangeDownloadRunnable> taskList;
    /**
     * Counts terminal chunk callbacks (error, file ready, not partial, finished); the one that
     * reaches threadCount does the final work.
     */
    private AtomicInteger finishedCount;
    /**
     * Chunk index to bytes downloaded by that chunk, keyed 0 to n-1 in taskList order, which
     * sumProgress relies on.
     */
    private ConcurrentHashMap<Integer, Long> chunkProgress;
    private List<DownloadListener> listeners;
    private DownloadService downloadService;
    private DownloadBean downloadBean;
    /**
     * Time of the last progress dispatch, used to throttle listener updates to roughly one per 100
     * ms.
     */
    private AtomicLong lastProgressTime;
    /**
     * Guards against binding twice and turns release into a no-op unless a bind is active.
     */
    private boolean bound = false;
    /**
     * A fair lock that serializes summing and final notifications across chunk threads.
     */
    private Lock lock = new ReentrantLock(true);
    /**
     * Set by restoreState; in onServiceConnected it chooses between resubmitting cached chunks and
     * fetching file info.
     */
    private boolean resumed = false;

    /**
     * 每个DownloadTask对于一个下载service
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds for the LocalBinder returned by DownloadService.onBind.
            downloadService = ((DownloadService.LocalBinder) service).getService();
            if (resumed) {
                //续传模式
                downloadService.submitAll(taskList);
                // Seeds each index with that restored chunk's already downloaded bytes, so sums
                // include earlier progress.
                for (int i = 0; i < taskList.size(); i++) {
                    chunkProgress.put(i, taskList.get(i).getDownloaded());
                }
            } else {
                downloadService.startDownload(downloadBean, new FetchInfoRunnable.FetchListener() {
                    @Override
                    public void onInfoFetched(DownloadBean download) {
                        // Splits using the fetched bean, whose length sets the ranges.
                        taskList = splitTasks(download, threadCount);
                        for (int i = 0; i < taskList.size(); i++) {
                            // Every chunk starts at 0, so sumProgress finds a value at each index.
                            chunkProgress.put(i, 0L);
                        }
                        downloadService.submitAll(taskList);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Codes below 400 fall back to one whole-file download; 400 and above send
                        // each listener a ConnectException and release. A 302 retries whole-file,
                        // while a 404 reports an error.
                        if (code < 400) {
                            startJob(downloadService, downloadBean);
                        } else {
                            if (listeners != null && listeners.size() > 0) {
                                for (DownloadListener l : listeners) {
                                    l.onError(new ConnectException());
                                }
                            }
                            release();
                        }
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Listeners hear of the lost service, but nothing is released and bound stays true.
            if (listeners != null && listeners.size() > 0) {
                for (DownloadListener l : listeners) {
                    l.onError(new AndroidException("service has been killed"));
                }
            }
        }
    };

    /**
     * Callback for the whole-file path; only onDownloaded acts, delivering the file to every
     * listener and then releasing.
     */
    private class CompletionNotifier implements FileDownloader.DownloadCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(float progress, long downLoadSpeed) {

        }

        @Override
        public void onDownloaded(File file) {

            if (listeners != null && listeners.size() > 0) {
                for (DownloadListener l : listeners) {
                    l.onSuccess(file);
                }
            }
            release();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onStop() {
        }
    }

    //进度回调构建
    private class ChunkProgressListener implements RangeDownloadRunnable.ChunkListener {

        /**
         * Position of this chunk in taskList and chunkProgress, fixed when the listener is
         * created.
         */
        private int index;
        private DownloadTaskBean taskBean;

        public ChunkProgressListener(int index) {
            this.index = index;
        }

        @Override
        public void onStart(DownloadTaskBean taskBean) {
            this.taskBean = taskBean;
        }

        @Override
        public void onProgress(int index, long downloaded) {
            // Writes only when i equals this.index, so the bytes land under this listener's own
            // index; the index argument from the callback is not used.
            for (int i = 0; i < threadCount; i++) {
                if (i == this.index) {
                    chunkProgress.put(this.index, downloaded);
                }
            }

            // Only a call more than 100 ms after the last dispatch sums and notifies. If calls
            // come 50 ms and 120 ms after a dispatch, the first is skipped and the second
            // dispatches. Progress is reported against downloadBean's length.
            if ((System.currentTimeMillis() - lastProgressTime.get()) > 100) {
                lastProgressTime.set(System.currentTimeMillis());
                try {
                    lock.lock();
                    sumProgress();
                    if (listeners != null && listeners.size() > 0) {
                        for (DownloadListener l : listeners) {
                            l.onProgress(totalDownloaded.get(), downloadBean.getLength());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        }

        @Override
        public void onError(long downloaded, Throwable error) {
            finishedCount.getAndIncrement();
            // The callback that brings the count to threadCount settles the whole task. With 4
            // chunks, three onFileReady calls do nothing, and a fourth that is onError persists
            // state and reports that error.
            if (finishedCount.get() == threadCount) {
                try {
                    lock.lock();
                    // Saving chunk state before notifying lets a later addListener resume from
                    // these ranges.
                    persistState();
                    sumProgress();
                    if (listeners != null && listeners.size() > 0) {
                        for (DownloadListener l : listeners) {
                            l.onError(error);
                        }
                    }
                    release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }

        }

        @Override
        public void onFileReady(File downloadedFile) {
            finishedCount.getAndIncrement();
            if (finishedCount.get() == threadCount) {
                try {
                    lock.lock();
                    // Dropping the cache entry makes the next run for this URL start fresh instead
                    // of resuming a finished file.
                    DownloadCache.getInstance(context).remove(cacheKey);
                    if (listeners != null && listeners.size() > 0) {
                        for (DownloadListener l : listeners) {
                            l.onSuccess(downloadedFile);
                        }
                    }
                    release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        }

        @Override
        public void onNotPartial() {
            //服务器不支持分区下载
            finishedCount.getAndIncrement();
            // Once the count completes, the whole file is fetched by one FileDownloader instead of
            // ranges.
            if (finishedCount.get() == threadCount) {
                startJob(downloadService, downloadBean);
            }
        }

        @Override
        public void onFinished(long downloaded) {
            finishedCount.getAndIncrement();

            // On the last count, state is persisted and each listener gets the summed total
            // through onSizeKnown before release.
            if (finishedCount.get() == threadCount) {
                try {
                    lock.lock();
                    persistState();
                    sumProgress();
                    if (listeners != null && listeners.size() > 0) {
                        for (DownloadListener l : listeners) {
                            l.onSizeKnown(totalDownloaded.get());
                        }
                    }
                    release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Keeps builder values, derives the cache key from the URL, and creates thread-safe progress
     * and listener collections.
     */
    protected DownloadTask(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.userAgent = builder.userAgent;
        this.fileName = builder.fileName;
        this.directory = builder.directory;
        this.fileSize = builder.fileSize;
        this.rangeEnabled = builder.resumable;
        this.cacheKey = Hashes.sha1Hex(url);
        chunkProgress = new ConcurrentHashMap<>();
        listeners = new CopyOnWriteArrayList<>();
        initCounters();
    }

    private void bindDownloadService() {
        //为什么只有在build后调用addListener()才能绑定下载服务?
        //防止中间调用几次,造成service多次bind
        if (!bound) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("url", url);
            // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected
            // arrives later on the main thread.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    /**
     * Rebuilds the total from scratch each time; {0:100, 1:250, 2:0} gives 350.
     */
    private void sumProgress() {
        totalDownloaded.set(0);
        for (int i = 0; i < chunkProgress.size(); i++) {
            totalDownloaded.addAndGet(chunkProgress.get(i));
        }
    }

    /**
     * 状态持久化
     */
    private void persistState() {
        /**
         * 存更新后的DownloadBean和List<RangeDownloadRunnable>
         */
        JSONObject jsonObject = DownloadJsonCodec.toJson(downloadBean, taskList);
        // A null JSON leaves both the cache entry and the in-memory bean unchanged.
        if (jsonObject != null) {
            DownloadCache.getInstance(context).save(cacheKey, jsonObject);
            //将更新后保存的downloadBean读出来
            downloadBean = DownloadJsonCodec.readBean(jsonObject);
        }
    }

    /**
     * Fresh bean built from the builder fields, used when nothing can be resumed.
     */
    private DownloadBean buildBean() {
        return new DownloadBean
                .Builder()
                .url(url)
                .userAgent(userAgent)
                .fileName(fileName)
                .path(directory)
                .length(fileSize)
                .build();
    }

    private void restoreState() {
        String string = DownloadCache.getInstance(context).getString(cacheKey);
        // A null or empty cache entry, or a non-resumable task, means a fresh start. Any other
        // value resumes.
        if (rangeEnabled && string != null && !("".equals(string))) {
            resumed = true;
            // The bean and the chunk runnables are both decoded from the same cached string.
            downloadBean = DownloadJsonCodec.fromJson(string);
            taskList = parseTasks(string);
        } else {
            resumed = false;
            downloadBean = buildBean();
        }
    }

    /**
     * 切分任务
     */
    private List<RangeDownloadRunnable> splitTasks(DownloadBean bean, int threadCount) {
        List<RangeDownloadRunnable> rangeDownloadRunnableList = new ArrayList<>();
        List<DownloadTaskBean> downloadTaskBeanList = new ArrayList<>();
        // With length 1000 and 3 threads, chunk is 333, giving inclusive ranges 0-332, 333-665 and
        // 666-999. If length is below threadCount, chunk is 0 and every range but the last is 0
        // to -1.
        long chunk = bean.getLength() / threadCount;
        for (int i = 0; i < threadCount; i++) {
            // Each chunk starts right after the previous one ends; the last also absorbs the
            // remainder from integer division.
            long startPosition = i * chunk;
            long endPosition = (i + 1) * chunk - 1;
            if (i == threadCount - 1) {
                endPosition = bean.getLength() - 1;
            }
            DownloadTaskBean taskBean = new DownloadTaskBean.Builder()
                    .url(bean.getLocation())
                    .name(bean.getName())
                    .path(bean.getPath())
                    .userAgent(bean.getUserAgent())
                    .start(startPosition)
                    .end(endPosition)
                    .build();
            downloadTaskBeanList.add(taskBean);
            RangeDownloadRunnable runnable = new RangeDownloadRunnable(taskBean);
            runnable.setListener(new ChunkProgressListener(i));
            rangeDownloadRunnableList.add(runnable);
        }
        // Attaches the range beans to the bean passed in, so they travel with it.
        bean.setDownloadTaskBeanList(downloadTaskBeanList);
        return rangeDownloadRunnableList;
    }

    /**
     * 不分段,整体下载
     */
    private void startJob(DownloadService service, DownloadBean downloadBean) {
        // Whole-file fallback: one downloader with a CompletionNotifier, submitted as a single
        // mission.
        FileDownloader downloader = new FileDownloader(downloadBean);
        downloader.setCallback(new CompletionNotifier());
        service.submit(downloader);
    }

    private void initCounters() {
        totalDownloaded = new AtomicLong(0L);
        // Starting at construction time means the first progress dispatch waits 100 ms after the
        // task is built.
        lastProgressTime = new AtomicLong(System.currentTimeMillis());
        finishedCount = new AtomicInteger(0);
    }

    private List<RangeDownloadRunnable> parseTasks(String string) {
        List<RangeDownloadRunnable> rangeDownloadRunnableList = DownloadJsonCodec.parseTasks(string);
        for (int i = 0; i < rangeDownloadRunnableList.size(); i++) {
            RangeDownloadRunnable runnable = rangeDownloadRunnableList.get(i);
            // Gives each decoded chunk a fresh listener indexed by list position, matching the
            // indexes seeded into chunkProgress on connection.
            runnable.setListener(new ChunkProgressListener(i));
        }
        return rangeDownloadRunnableList;
    }

    /**
     * Does nothing unless bound, so later calls after the first are no-ops. Otherwise it unbinds,
     * pauses each chunk and stops the service.
     */
    public void release() {
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
            if (taskList != null && taskList.size() > 0) {
                for (Runnable r : taskList) {
                    if (r instanceof RangeDownloadRunnable) {
                        RangeDownloadRunnable runnable = (RangeDownloadRunnable) r;
                        runnable.pause();
                    }
                }
            }
            Intent intent = new Intent(context, DownloadService.class);
            context.stopService(intent);
        }
    }

    /**
     * Only a call that binds re-reads cached state and resets the chunk count. Later listeners
     * join the same download.
     */
    public DownloadTask addListener(DownloadListener listener) {
        //1.唤醒service
        //2.下载与事件分发

        if (!bound) {
            // Only the call that will bind re-reads cached state and resets the terminal count.
            restoreState();
            finishedCount.set(0);
        }

        // CopyOnWriteArrayList lets listeners be added while chunk threads iterate without a
        // ConcurrentModificationException.
        listeners.add(listener);

        bindDownloadService();


        return this;
    }

    public static class Builder {

        private Context context;
        private String url;
        private String fileName;
        private String directory;
        private String userAgent;
        private boolean resumable = true; //是否能续传
        private long fileSize;

        public DownloadTask build(Context context) {
            // Keeping the application context stops the task from holding a shorter-lived Context
            // such as an Activity.
            this.context = context.getApplicationContext();
            return new DownloadTask(this);
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setFileName(String fileName) {
            // A null or empty file name is rejected with a NullPointerException.
            if (fileName == null || "".equals(fileName)) {
                throw new NullPointerException("file name is null ?");
            }
            this.fileName = fileName;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setUrl(String url) {
            // A null or empty URL is rejected the same way, since the cache key is hashed from it.
            if (url == null || "".equals(url)) {
                throw new NullPointerException("U want to download, but url is null ?");
            }
            this.url = url;
            return this;
        }

    }
}
