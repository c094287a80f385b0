package com.baidu.duer.superapp.trans.data.db;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.trans.data.TransData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DeviceTransManager's writer of finished sentences into the history store. Writes run on one
 * background thread, in the order they were handed over.
 */
public class TransDatabase {
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public void insertTransData(final TransData transData) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                TransHistoryDatabase.getInstance(BaseApplication.getAppContext()).transDataDao().insert(transData);
            }
        });
    }

    /** Lets the queued writes finish, then releases the database. */
    public void clear() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                TransHistoryDatabase.release();
            }
        });
    }
}
