/*
 * Pipes byte chunks from a queue into a SafeBuffer on a write executor, and hands that buffer's
 * input stream to a listener on a response executor as soon as the first chunk arrives. Producers
 * add arrays to queue.chunks, call handleData to start the writer, and set queue.ended when done.
 * Executors are either supplied by the caller and left running, or created here as single-thread
 * pools that each task shuts down after its run. sendInterrupt drops pending chunks and cancels
 * both tasks.
 */
package com.baidu.duer.dcs.link.puffer.util;

import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SafeBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class DataToInputStream {
    private ExecutorService writeExecutor;
    private ExecutorService responseExecutor;
    private ResponseListener listener;

    private FutureTask writeFuture;
    private FutureTask responseFuture;

    public DataQueue queue;
    private volatile boolean interrupted = false;
    /**
     * True only with the listener-only constructor; every shutdown call in this class checks it,
     * so supplied executors are never shut down here.
     */
    private volatile boolean ownsExecutors = false;

    public void interrupt() {
        sendInterrupt();
    }

    public void sendInterrupt() {
        LogUtil.ic("DataToInputStream", "sendInterrupt() " + this);
        interrupted = true;
        // Pending chunks are dropped first; the writer then closes both ends of the buffer on its
        // way out, because interrupted is already true.
        queue.chunks.clear();
        if (ownsExecutors) {
            writeExecutor.shutdown();
        }
        if (writeFuture != null) {
            writeFuture.cancel(true);
        }
        if (ownsExecutors) {
            responseExecutor.shutdown();
        }
        if (responseFuture != null) {
            responseFuture.cancel(true);
        }
    }

    public DataToInputStream(ExecutorService writeExecutor, ExecutorService responseExecutor, ResponseListener listener) {
        ownsExecutors = false;
        this.writeExecutor = writeExecutor;
        this.responseExecutor = responseExecutor;
        this.listener = listener;
        queue = new DataQueue();
    }

    public DataToInputStream(ResponseListener listener) {
        ownsExecutors = true;
        this.writeExecutor = Executors.newSingleThreadExecutor();
        this.responseExecutor = Executors.newSingleThreadExecutor();
        this.listener = listener;
        queue = new DataQueue();
    }

    public void handleData() {
        // Only the first call for a queue starts a writer: idle is cleared here and never set
        // back, so later calls return at once.
        if (!queue.idle || interrupted) {
            return;
        }
        queue.idle = false;
        final DataQueue dataQueue = this.queue;
        final LinkedBlockingDeque<byte[]> chunks = dataQueue.chunks;
        // idle is already false at this point, so if the executor is shut down this queue gets no
        // writer from any later call either.
        if (writeExecutor.isShutdown()) {
            LogUtil.ec("DataToInputStream", "writeExecutor is shutdown " + this);
            return;
        }
        writeFuture = (FutureTask) writeExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogUtil.ic("DataToInputStream", "handleDcsData is run " + this);
                while (true) {
                    if (dataQueue.ended && chunks.size() <= 0) {
                        break;
                    }
                    if (Thread.currentThread().isInterrupted() || interrupted) {
                        break;
                    }
                    try {
                        byte[] data = chunks.poll(10, TimeUnit.MILLISECONDS);
                        if (null != data) {
                            // The buffer is created from the first chunk only, and the listener is
                            // scheduled right after, before that chunk is written.
                            if (dataQueue.buffer == null) {
                                dataQueue.buffer = new SafeBuffer(computeBufferSize(data));
                                fireResponse();
                            }
                            dataQueue.buffer.outputStream().write(data);
                            dataQueue.buffer.outputStream().flush();
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        LogUtil.wc("DataToInputStream", "InterruptedException，" + this);
                        closeOutput(dataQueue.buffer);
                        break;
                    } catch (IOException e) {
                        LogUtil.wc("DataToInputStream", "ioException，" + this);
                        closeOutput(dataQueue.buffer);
                        break;
                    }
                }
                chunks.clear();
                closeOutput(dataQueue.buffer);
                // Input is closed as well only on interruption; after a normal end, the response
                // task closes it once the listener returns.
                if (Thread.currentThread().isInterrupted() || interrupted) {
                    closeInput(dataQueue.buffer);
                }
                if (ownsExecutors) {
                    writeExecutor.shutdown();
                }
                LogUtil.ic("DataToInputStream", "handleDcsData is end " + this);
            }
        });
    }

    private int computeBufferSize(byte[] data) {
        // Takes twice the first chunk's size when it exceeds 8 KiB, else 8 KiB: a 4000-byte chunk
        // gives 8192, a 10000-byte chunk gives 20000.
        return (data.length > 1024 * 8) ? data.length * 2 : 1024 * 8;
    }

    private void fireResponse() {
        // Runs on the writer thread right after queue.buffer is set, so the captured buffer is the
        // one just created.
        final SafeBuffer buffer = queue.buffer;
        if (responseExecutor.isShutdown()) {
            return;
        }
        responseFuture = (FutureTask) responseExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt that arrives before this task runs skips the listener, but the
                    // input side is still closed below.
                    if (buffer != null && !interrupted) {
                        LogUtil.ic("DataToInputStream", "fireResponse onResponse" + this);
                        listener.onResponse(buffer.inputStream());
                    }
                } catch (Exception e) {
                    LogUtil.ec("DataToInputStream", "fireResponse Exception" + this);
                    e.printStackTrace();
                } finally {
                    // The input side closes as soon as onResponse returns or throws, so the
                    // listener has to consume the stream within that call.
                    closeInput(buffer);

                    if (ownsExecutors) {
                        responseExecutor.shutdown();
                    }
                }
            }
        });
    }

    private void closeInput(SafeBuffer buffer) {
        if (buffer != null) {
            buffer.closeInputStream();
        }
    }

    private void closeOutput(SafeBuffer buffer) {
        if (buffer != null) {
            buffer.closeOutputStream();
        }
    }

    public class DataQueue {

        /**
         * Cleared by handleData and never set back.
         */
        volatile boolean idle = true;
        public volatile boolean ended = false;
        public final LinkedBlockingDeque<byte[]> chunks;

        /**
         * Set and read only on the writer thread, since fireResponse is called from the write
         * task.
         */
        SafeBuffer buffer;

        DataQueue() {
            chunks = new LinkedBlockingDeque<byte[]>();
        }
    }

    public interface ResponseListener {
        void onResponse(InputStream inputStream);
    }
}
