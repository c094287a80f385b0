/*
 * A bound Android service that runs download work on Captain background missions. Clients bind,
 * reach the instance through LocalBinder, then hand it a FetchInfoRunnable through startDownload,
 * a list of range runnables through submitAll, or one whole-file FileDownloader through submit.
 * Each runnable becomes its own mission, started at once.
 */
package com.baidu.duer.superapp.download.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.android.captain.Captain;
import com.baidu.duer.superapp.download.bean.DownloadBean;
import com.baidu.duer.superapp.download.task.FetchInfoRunnable;
import com.baidu.duer.superapp.download.task.FileDownloader;
import com.baidu.duer.superapp.download.task.RangeDownloadRunnable;

import java.util.List;

public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes Captain with this service before any submit method asks for its instance.
        Captain.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    public void submit(FileDownloader downloader) {
        Captain.getInstance().newMissionFromRunnable(downloader).runOnBackground().start();
    }


    /**
     * Each range runnable gets a separate mission, so the chunks download in parallel.
     */
    public void submitAll(List<RangeDownloadRunnable> rangeDownloadRunnableList) {
        for (RangeDownloadRunnable task : rangeDownloadRunnableList) {
            Captain.getInstance().newMissionFromRunnable(task).runOnBackground().start();
        }
    }

    public void startDownload(DownloadBean downloadBean, FetchInfoRunnable.FetchListener listener) {
        // The fetch runnable receives this service along with the bean and listener.
        Captain.getInstance().newMissionFromRunnable(new FetchInfoRunnable(this, downloadBean, listener)).runOnBackground().start();
    }

    public class LocalBinder extends Binder {

        /**
         * Hands the bound client this service instance; DownloadTask casts the IBinder to
         * LocalBinder to reach it.
         */
        public DownloadService getService() {
            return DownloadService.this;
        }
    }
}
