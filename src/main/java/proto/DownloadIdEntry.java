/*
 * Wraps a FileDownloader as a queue entry and moves it through its states, changing them only
 * while locked on the downloader. enqueue marks it pending and stops its worker threads, and pause
 * acts according to the current state. start spawns a thread that, from pending only, prepares a
 * Looper and Handler, begins the download and loops until the looper quits, then shuts down the
 * executor. That thread then removes the entry from the DownloadEngine and queues an IdleState.
 * The task must be a FileDownloader and the observer a DownloadEngine.EngineObserver, or the casts
 * fail.
 */
package proto;

import android.os.Handler;
import android.os.Looper;

import com.baidu.loglib.LogUtils;

import proto.DownloadStateListener;
import proto.TaskObserver;
import proto.FileDownloader;
import proto.ThreadManager;

import java.util.concurrent.ThreadPoolExecutor;

public class DownloadIdEntry extends BaseTaskState {
    public final DownloadStateListener task;

    public DownloadIdEntry(DownloadStateListener task) {
        this.task = task;
    }

    @Override
    public void enqueue() {
        FileDownloader target = (FileDownloader) this.task;
        // mark the downloader as pending (-2)
        synchronized (target) {
            target.state = -2;
            LogUtils.d("download pending=%s", target.taskKey);
            // Worker threads are stopped while the downloader lock is held, so other state changes
            // wait until they stop.
            target.threadManager.shutDownAndWait();
        }
    }

    @Override
    public void pause() {
        FileDownloader target = (FileDownloader) this.task;
        // pause according to the current state: -1 preparing, -2 pending, 3 paused
        synchronized (target) {
            // Preparing leaves the state unchanged; pending moves to paused without touching
            // threads; any other state with no handler is only logged.
            if (target.state == -1) {
                LogUtils.e("pause download(preparing)=%s", target.taskKey);
                return;
            } else if (target.state == -2) {
                target.state = 3;
                LogUtils.i("pause download(pending)=%s", target.taskKey);
                target.notifyState(target.state);
                return;
            } else if (target.handler == null) {
                LogUtils.w("unexpected state(%d)=%s", target.state, target.taskKey);
                return;
            }
            target.state = 3;
            LogUtils.i("pause download(running)=%s", target.taskKey);
            target.threadManager.shutDownAndWait();
            // notify base listener download status
            target.finish(target.state);
        }
    }

    @Override
    public String getId() {
        FileDownloader target = (FileDownloader) this.task;
        return target.taskKey;
    }

    @Override
    public boolean isFinished() {
        FileDownloader target = (FileDownloader) this.task;
        // Reports the downloader's isPaused() result as its finished flag.
        return target.isPaused();
    }

    @Override
    public void start(TaskObserver observer) {
        // make new thread to run job
        new Thread(new Runnable() {

            @Override
            public void run() {
                FileDownloader target = (FileDownloader) task;
                boolean started = false;
                //check downloader work state
                synchronized (target) {
                    // Any state but pending skips the download, but the cleanup at the end still
                    // runs.
                    if (target.state != -2) {
                        LogUtils.w("start with state(%d)=%s", target.state, target.taskKey);
                    } else {
                        // change downloader state to preparing
                        target.state = -1;
                        // prepare event looper and message handler
                        Looper.prepare();
                        target.handler = new Handler(Looper.myLooper());
                        LogUtils.v("download starting=%s", target.taskKey);
                        target.notifyState(target.state);
                        target.startDownload(false);
                        started = true;
                    }
                }

                if (started) {
                    // enter { MessageQueue/Handler } message loop
                    Looper.loop();
                    // when the loop quits go here
                    LogUtils.i("download quited=%s", target.taskKey);
                    ThreadManager threadManager = target.threadManager;
                    ThreadPoolExecutor executor = threadManager.executor;
                    // The executor is shut down only if it exists and is not already shut down.
                    if (executor != null && !executor.isShutdown()) {
                        threadManager.executor.shutdown();
                    }
                    target.notifyState(target.state);
                }

                // finish the job in the manager, which then goes back to idle
                String id = getId();
                DownloadEngine manager = ((DownloadEngine.EngineObserver) observer).manager;
                // Under the engine lock, the entry leaves runningEntries, workerStarted is cleared
                // and an IdleState is queued.
                synchronized (manager) {
                    manager.runningEntries.remove(id);
                    manager.log("DownloadManager:finishJob[%s]", id);
                    manager.workerStarted.set(false);
                    manager.enqueue(new IdleState());
                }
            }

        }, "download").start();
    }

}
