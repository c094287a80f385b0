/*
 * Keeps cached objects on disk and reads them back on a fixed pool of four worker threads, with
 * results handed back through the HTTP client's handler. A single instance is built on first use
 * from the NetClient context and a configured directory, or the app's cache directory when none is
 * configured. Writes are fire-and-forget; reads are tracked as Task entries so callers can cancel
 * them by tag. Starting a new read for a tag or key cancels any earlier read with the same tag or
 * key hash. All storage goes through one DiskCache.
 */
package net.dralafen;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.baidu.duer.net.config.CacheDirPrefs;

import app.http.core.util.HttpUtils;
import net.garrobex.NetClient;
import app.net.util.ErrorUtils;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CacheManager {


    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile CacheManager instance = null;
    private DiskCache diskCache = null;
    private String cacheDir = null;
    private Context context = null;
    private ExecutorService executor = null;
    /**
     * Pending and finished reads started by getAsync; copy-on-write lets cancelTasks remove
     * entries while iterating.
     */
    private CopyOnWriteArrayList<Task> tasks = null;


    /**
     * The context is read from NetClient here, so NetClient.init must run before the first
     * getInstance call, or defaultCacheDir has no context to ask.
     */
    private CacheManager() {
        executor = Executors.newFixedThreadPool(4);
        tasks = new CopyOnWriteArrayList<>();

        context = NetClient.getInstance().getContext();
        diskCache = new DiskCache();

        cacheDir = CacheDirPrefs.getCacheDir();
        if (cacheDir == null) {
            cacheDir = defaultCacheDir();
        }
        diskCache.setDirectory(new File(cacheDir));
    }



    /**
     * Prefers the external cache directory and falls back to internal storage when external
     * storage is unavailable (null).
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private String defaultCacheDir() {
        Context ctx = NetClient.getInstance().getContext();
        File dir = ctx.getExternalCacheDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        return dir.getPath();
    }



    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }


    /**
     * A value that is not Serializable fails the cast, and the exception is only logged, and only
     * in debug mode.
     */
    public void put(String key, Object serializable) {
        try {
            writeAsync(key, (Serializable)serializable);
        } catch (Exception e) {
            if (NetClient.getInstance().isDebug()) {
                Log.e("Net_CachManager", ErrorUtils.getStackTrace(e));
            }
        }
    }


    public void writeAsync(final String key, final Serializable value) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                diskCache.write(value, key);
            }
        });
    }



    public interface Callback {
        void onResult(Object result);
    }

    public void cancel(String tag) {
        cancelTasks(tag, 0);
    }

    /**
     * A task is cancelled when its id equals the given number or its tag equals the given tag;
     * cancel(tag) passes 0, which also matches a key whose hashCode is 0.
     */
    public void cancelTasks(String tag, int except) {
        if (tasks.size() > 0) {
            for (Task task : tasks) {
                if (task.id != except && !task.key.equals(tag)) continue;
                try {
                    if (task.message != null) {
                        task.message.arg1 = -100; // stop callback
                    }
                    if (task.future != null) {
                        task.future.cancel(true);  // cancel task
                    }
                    tasks.remove(task);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Cancels earlier reads with the same tag or the same key hash, so only the newest read
     * delivers a result.
     */
    public void getAsync(String tag, final String cacheKey, final Callback callback) {
        cancelTasks(tag, cacheKey.hashCode());

        Task task = new Task(tag, cacheKey.hashCode());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; null comes back when the entry is missing, expired or
                // unreadable, and the callback still receives it.
                final Serializable serializable = diskCache.read(context, cacheKey);
                // deliver the result through the HTTP client's handler
                HttpUtils.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(serializable);
                        }
                    }
                });
            }
        };
        task.setFuture(executor.submit(runnable));

        tasks.add(task);
    }


    /**
     * Blocks the caller on disk I/O, and a cached value that is not a String throws
     * ClassCastException.
     */
    public String getSync(String cacheKey) {
        return (String) diskCache.read(context, cacheKey);
    }

    /**
     * Links a submitted read's Future to its tag and key hash so cancelTasks can find and
     * interrupt it.
     */
    public class Task {

        public int id;
        public String key;
        public Message message;
        public Future future;

        public Task(String key, int id) {
            this.id = id;
            this.key = key;
        }


        public void setFuture(Future future) {
            this.future = future;
        }

    }
}
