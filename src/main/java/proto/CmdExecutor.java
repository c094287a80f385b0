/*
 * Runs commands through one single-thread worker per group key. execute puts a command on its
 * group's blocking queue from getOrCreateQueue, which also makes this executor the channel's
 * listener and makes sure a live one-thread pool exists for the key. The worker task drains the
 * queue, handing each command to the group's CmdChannel.run. When no command arrives for 180
 * seconds, the worker exits and release removes and shuts down the pool, so the next call builds a
 * new one. execute and release both lock on this instance.
 */
package proto;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.commands.OtaCommand;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CmdExecutor implements CmdChannel.Listener {

    public static volatile CmdExecutor instance;

    public final Map<String, ThreadPoolExecutor> executors = new ConcurrentHashMap<>();
    public final Map<String, BlockingQueue<OtaCommand>> queues = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile field means a thread that sees a non-null instance also
     * sees it fully constructed.
     */
    public static CmdExecutor getInstance() {
        if (instance == null) {
            synchronized (CmdExecutor.class) {
                if (instance == null) {
                    instance = new CmdExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Called from execute while holding its lock. release leaves the queue in place, so commands
     * and the queue survive from one worker to the next.
     */
    public final BlockingQueue<OtaCommand> getOrCreateQueue(final String key) {
        BlockingQueue<OtaCommand> q = queues.get(key);
        if (Objects.isNull(q)) {
            q = new LinkedBlockingQueue<>();
            queues.put(key, q);

            CmdChannel channel = CmdChannel.forKey(key);
            if (channel.listener != this) {
                channel.listener = this;
            }
        }
        ThreadPoolExecutor executor = executors.get(key);
        boolean fresh = false;
        // A pool that release removed or shut down is replaced with a new one holding no worker,
        // which forces a new worker task below.
        if (Objects.isNull(executor) || executor.isTerminated() || executor.isShutdown()) {
            fresh = true;
            executor = new ThreadPoolExecutor(1, 1, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
            executors.put(key, executor);
        }
        // For example, if a worker is already polling an empty queue, a new call sees fresh false,
        // q empty and size 0. It then submits a second worker task, which waits behind the first
        // and runs only after it ends. Later calls see size 1 and return early.
        int size = executor.getQueue().size();
        LogUtils.i("runTask=%s,queueSize=%d", key, size);
        // Pending commands or a queued worker task mean a worker already exists or will start, so
        // none is added, unless the executor was just created and has no worker yet.
        if (!fresh && (!q.isEmpty() || size != 0)) {
            return q;
        }

        final BlockingQueue<OtaCommand> queueCopy = q;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker ends once no command arrives within 180 seconds.
                    for (OtaCommand cmd = queueCopy.poll(180, TimeUnit.SECONDS);
                         !Objects.isNull(cmd); cmd = queueCopy.poll(180, TimeUnit.SECONDS)) {
                        try {
                            CmdChannel.forKey(key).run(cmd);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                        LogUtils.i("executed:size:%d", queueCopy.size());
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                } finally {
                    // The finally block also covers an interruption thrown by poll, so the pool is
                    // always released when the worker stops.
                    release(key);
                }
            }
        });
        return q;
    }

    public void execute(OtaCommand cmd) {
        synchronized (this) {
            try {
                LogUtils.i("putCommand %s", cmd.getType().toString());
                // put on the unbounded LinkedBlockingQueue does not wait for space. The command
                // goes to the queue named by its group, which the worker may already be polling.
                getOrCreateQueue(cmd.group).put(cmd);
            } catch (Exception e) {
                LogUtils.e("putCommand error:%s", e.toString());
            }
        }
    }

    public final void release(final String key) {
        synchronized (this) {
            CmdChannel channel = CmdChannel.forKey(key);
            LogUtils.i("[%s] CmdExecutor idle=%b", key, channel.running.isEmpty());
            // The pool is taken out of the map before shutdown, so the next getOrCreateQueue
            // creates a fresh pool. Tasks already submitted to the old pool still run after
            // shutdown.
            ThreadPoolExecutor executor = executors.remove(key);
            if (executor != null) {
                LogUtils.i("CmdExecutor idle recycle:%s", key);
                executor.shutdown();
            }
        }
    }
}
