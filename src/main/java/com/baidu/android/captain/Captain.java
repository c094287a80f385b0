package com.baidu.android.captain;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs missions: work on background threads, with follow-up steps on the main thread.
 */
public class Captain {

    private static volatile Captain sInstance;

    final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private Captain() {
    }

    /**
     * Sets up the shared instance early; missions need nothing from the context.
     */
    public static void init(Context context) {
        getInstance();
    }

    public static Captain getInstance() {
        if (sInstance == null) {
            synchronized (Captain.class) {
                if (sInstance == null) {
                    sInstance = new Captain();
                }
            }
        }
        return sInstance;
    }

    public Mission<Void> newMissionFromRunnable(final Runnable runnable) {
        return new Mission<Void>(this, new Transformer<Void, Void>() {
            @Override
            public Void transform(Void input) {
                runnable.run();
                return null;
            }
        });
    }

    public <T> Mission<T> newMissionFromFunction(Transformer<Void, T> function) {
        return new Mission<T>(this, function);
    }
}
