/*
 * Moves audio chunks from a blocking queue into a SafeBuffer on a task from the shared TTS thread
 * pool, so a reader can consume them as one stream. Producers put byte arrays on audioQueue and
 * set finished after the last one; start submits the copy loop, which polls every 10 ms. The loop
 * exits once finished is set and the queue is empty, or on interruption. sendInterrupt may come
 * from any thread; it cancels the task, closes both ends of the buffer and drops queued chunks.
 */
package com.baidu.duer.dcs.link.puffer.util;

import com.baidu.duer.dcs.util.async.AsyncCaller;
import com.baidu.duer.dcs.util.async.ThreadPoolManager;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SafeBuffer;

import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * 本类完成AudioDataQueue数据的吃掉  以及数据往buffer里面转发
 */
public class AudioDataToInputStream {

    public LinkedBlockingDeque<byte[]> audioQueue;
    public SafeBuffer buffer;
    /**
     * Set by the producer after its last chunk; the loop still drains whatever is queued before
     * stopping.
     */
    public volatile boolean finished;
    private Future<?> writeTask;
    private AsyncCaller asyncCaller;
    /**
     * Volatile so the loop sees a flag that sendInterrupt sets from another thread, including one
     * set before the task was ever submitted.
     */
    private volatile boolean interrupted = false;

    public AudioDataToInputStream() {
        audioQueue = new LinkedBlockingDeque<>();
        buffer = new SafeBuffer(1024);
        asyncCaller = ThreadPoolManager.getInstance().getTtsAsyncCaller();
    }

    private void startWrite() {
        LogUtil.ic("AudioDataToInputStream", "Decoder-startWrite");
        // An interrupt that arrived before start closes both ends and drops queued data here,
        // without submitting any task.
        if (interrupted) {
            buffer.closeOutputStream();
            buffer.closeInputStream();
            audioQueue.clear();
            LogUtil.wc("AudioDataToInputStream", "Decoder-startWrite isInterrupted return");
            return;
        }
        writeTask = asyncCaller.submit(new Runnable() {
            @Override
            public void run() {
                LogUtil.ic("AudioDataToInputStream", "startWrite run:" + this);
                boolean isFirst = true;
                while (true) {
                    // Checked before the interrupt test, so after a normal finish every chunk
                    // queued before finished was set gets written.
                    if (finished && audioQueue.size() <= 0) {
                        break;
                    }
                    if (Thread.currentThread().isInterrupted() || interrupted) {
                        break;
                    }
                    try {
                        // A timed poll instead of a blocking take, so when no data arrives the
                        // finished and interrupt flags are rechecked at least every 10 ms.
                        byte[] output = audioQueue.poll(10, TimeUnit.MILLISECONDS);
                        if (null != output) {
                            // For example, a 3000-byte first chunk is written as a 1024-byte head
                            // and a 1976-byte rest, each flushed. isFirst turns false only on this
                            // path, so if the first chunk is 1024 bytes or less, a later chunk
                            // over 1024 bytes is split the same way once.
                            if (isFirst && output.length > 1024) {
                                //首块数据超过1024字节时 分两次写
                                LogUtil.ec("AudioDataToInputStream", "Audio-write-before:" + output.length);
                                byte[] head = new byte[1024];
                                System.arraycopy(output, 0, head, 0, 1024);
                                buffer.outputStream().write(head);
                                buffer.outputStream().flush();
                                LogUtil.ec("AudioDataToInputStream", "1024 byte Audio flush-done");
                                byte[] rest = new byte[output.length - 1024];
                                System.arraycopy(output, 1024, rest, 0, output.length - 1024);
                                buffer.outputStream().write(rest);
                                buffer.outputStream().flush();
                                isFirst = false;
                            } else {
                                buffer.outputStream().write(output);
                                buffer.outputStream().flush();
                            }
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt status, so the check after the loop also closes
                        // the input side.
                        Thread.currentThread().interrupt();
                        LogUtil.wc("AudioDataToInputStream", "InterruptedException," + this);
                        buffer.closeOutputStream();
                        break;
                    } catch (IOException e) {
                        LogUtil.wc("AudioDataToInputStream", "ioException," + this);
                        buffer.closeOutputStream();
                        break;
                    }
                }
                // Output is closed on every exit. The input side is closed only on interruption,
                // so after a normal finish it is left open for the reader.
                audioQueue.clear();
                buffer.closeOutputStream();
                if (Thread.currentThread().isInterrupted() || interrupted) {
                    buffer.closeInputStream();
                }
                LogUtil.ic("AudioDataToInputStream", "handleAudioData is end " + this);
            }
        });
    }

    public void start() {
        // With the pool shut down no task can run, so both ends are closed and queued data is
        // dropped at once.
        if (!asyncCaller.isShutdown()) {
            startWrite();
        } else {
            buffer.closeOutputStream();
            buffer.closeInputStream();
            audioQueue.clear();
            LogUtil.ec("AudioDataToInputStream", "asyncCaller is shutdown!" + this);
        }
    }

    public void sendInterrupt() {//这个方法使得本实例内部流程中断 用于外部打断
        LogUtil.ic("AudioDataToInputStream", "sendInterrupt() " + this);
        interrupted = true;
        // Reads the field once into a local, so the null check and the cancel act on the same
        // Future.
        Future<?> writeFuture = writeTask;
        if (writeFuture != null) {
            // cancel(true) interrupts the worker thread; the loop notices it inside poll or at its
            // interrupt check.
            writeFuture.cancel(true);
        }
        buffer.closeOutputStream();
        buffer.closeInputStream();
        audioQueue.clear();
    }

}
