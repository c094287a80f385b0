/*
 * Queues download entries per named engine and starts them from one worker thread. getInstance
 * hands out one engine per name from a static registry; createEntry builds an entry from a config,
 * and enqueue puts it on the pending queue and, if no worker is active, submits a worker to the
 * engine's single-thread executor. The worker skips finished entries, records the first unfinished
 * one in runningEntries and starts it with the shared observer. If the queue stays empty for 30
 * seconds, the engine shuts its executor down and leaves the registry, so a later getInstance with
 * that name builds a new engine.
 */
package proto;

import proto.TaskObserver;
import proto.DownloadState;
import proto.DownloadIdEntry;

import com.baidu.loglib.LogUtils;

import proto.DownloadConfig;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadEngine {
    public final String name;
    public final TaskObserver observer = new EngineObserver();
    /**
     * Set once a worker task is submitted, so concurrent enqueue calls submit at most one; cleared
     * only when the engine recycles itself.
     */
    public final AtomicBoolean workerStarted = new AtomicBoolean(false);
    public final Map<String, DownloadState> runningEntries = new ConcurrentHashMap<>();
    public final BlockingQueue<DownloadState> pendingQueue = new LinkedBlockingQueue<>();
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Registry shared by all engines; an engine removes its own name when it recycles.
     */
    public static final Map<String, DownloadEngine> managers = new ConcurrentHashMap<>();

    public DownloadEngine(String name) {
        this.name = name;
        LogUtils.i("DownloadManager(%s)", name);
    }

    public static DownloadEngine getInstance(String name) {
        DownloadEngine manager;
        // Locking the map makes get-then-put atomic, so two callers with the same name receive the
        // same engine.
        synchronized (managers) {
            manager = managers.get(name);
            if (manager == null) {
                manager = new DownloadEngine(name);
                managers.put(name, manager);
            }
        }
        return manager;
    }

    public final DownloadState createEntry(DownloadConfig config) {
        // The id is the decimal hashCode of the config id joined with the URL, so equal id and URL
        // pairs give equal ids, while distinct pairs can collide.
        String id = String.valueOf(String.format("%s%s", config.getId(), config.getUrl()).hashCode());
        ConfigBytes tmpFile = new ConfigBytes(config);
        FileDownloader downloader;
        // Configs carrying cached data get a ResumableFetcher; others get a plain FileDownloader.
        if (config.hasCachedData()) {
            config.getCachedData();
            downloader = new ResumableFetcher(tmpFile, id);
        } else {
            downloader = new FileDownloader(tmpFile, id);
        }
        return new DownloadIdEntry(downloader);
    }

    /**
     * Synchronized on the engine, the same lock the worker takes before recycling, so no entry can
     * be offered between the worker's empty check and its shutdown.
     */
    public final synchronized void enqueue(DownloadState entry) {
        entry.enqueue();
        this.pendingQueue.offer(entry);
        log("DownloadManager:enqueueJob[%s]", entry.getId());
        // Once recycled, the executor stays shut down; entries enqueued on this instance are
        // queued and logged but not started.
        if (this.executor.isShutdown()) {
            LogUtils.e("DownloadManager:taskThreadPool has shutdown");
        } else if (this.workerStarted.compareAndSet(false, true)) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // 30 秒内取不到任务则回收该管理器
                    DownloadState entry = null;
                    // Each poll waits up to 30 seconds; finished entries are logged and dropped
                    // until an unfinished one arrives or the wait times out.
                    do {
                        try {
                            entry = pendingQueue.poll(30, TimeUnit.SECONDS);
                        } catch (Exception e) {
                            LogUtils.w(e.toString());
                        }
                        if (entry == null) {
                            break;
                        }
                        log("DownloadManager:pollJob[%s]", entry.getId());
                    } while (entry.isFinished());
                    if (entry == null) {
                        synchronized (DownloadEngine.this) {
                            // An entry may arrive after the poll timed out; enqueue then saw
                            // workerStarted true and submitted nothing, so the worker resubmits
                            // itself instead of shutting down.
                            if (pendingQueue.isEmpty()) {
                                workerStarted.set(false);
                                executor.shutdown();
                                managers.remove(name);
                                log("DownloadManager:recycle(%d)", managers.size());
                                return;
                            }
                        }
                        executor.execute(this);
                        return;
                    }
                    String key = entry.getId();
                    log("DownloadManager:runJob[%s]", key);
                    // The entry is recorded in runningEntries before start is called.
                    runningEntries.put(key, entry);
                    entry.start(observer);
                }
            });
        }
    }

    public final void log(String format, Object... args) {
        // Example: log("pollJob[%s]", "7") with two queued and one running prints
        // "pollJob[7]:[queue=2,run=1]".
        LogUtils.d("%s:[queue=%d,run=%d]", String.format(Locale.ROOT, format, args), this.pendingQueue.size(), this.runningEntries.size());
    }

    /**
     * Observer handed to every started entry; it exposes the owning engine through manager.
     */
    public class EngineObserver implements TaskObserver {
        public final DownloadEngine manager = DownloadEngine.this;
    }
}
