/*
 * A per-thread worker whose run calls doWork. doWork takes BlockInfo items one at a time from the
 * session's shared queue, locking on the session, and fetches each block's byte range over HTTP
 * into the block's file at its write position. The bytes pass through a BlockChecker, and the
 * block is then saved. The result code (0 queue empty, 1 paused, 2 error) decides which task run
 * posts to the downloader's handler. shutdown may be called from another thread and sets the
 * volatile shutdownState, which the read loop checks between chunks. Each report casts the
 * session's stateListener, so it must be a FileDownloader.
 */
package com.baidu.downloadlib.impl;

import android.text.TextUtils;

import com.baidu.loglib.LogUtils;

import proto.BlockChecker;
import proto.DownloadSession;
import proto.FileDownloader;
import proto.ProgressTask;
import proto.RetryTask;
import proto.SpeedStats;
import proto.ThreadCheckTask;
import proto.BlockInfo;
import proto.DownloadStateListener;
import proto.DownloadWorker;
import proto.HttpConnection;
import proto.HttpRequest;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * 每个线程分配一个DownloadTask
 * <p>
 * 负责从队列中获取block，以及相应的http请求
 * 一个线程完成一个block后再从队列中获取新的block，直到队列中所有block完成
 * 如果中断，将block放回队列，并返回中断结果；如果出错，返回错误结果
 * 如果完成，则返回完成结果
 */
public class DownloadTask implements DownloadWorker {
    public final int threadIndex;
    public final DownloadSession session;
    /**
     * Set only by doWork's poll and read by requeueBlock, so it stays null until doWork first
     * runs.
     */
    public volatile BlockInfo block;
    /**
     * 0 while running, 1 after shutdown(false), -1 after shutdown(true); written by another thread
     * and polled by the download loops.
     */
    public volatile int shutdownState = 0;
    public volatile RandomAccessFile file;
    /**
     * -1 before run, -2 while doWork runs, then doWork's code; isDone is true only once a code is
     * stored.
     */
    public int state = -1;
    /**
     * Holds the failure text when doWork returns 2, and is reset to empty at the start of each
     * doWork call.
     */
    public String errorMessage;

    public DownloadTask(int threadIndex, DownloadSession session) {
        this.threadIndex = threadIndex;
        this.session = session;
    }

    /**
     * @return 线程序号
     */
    @Override
    public int getThreadIndex() {
        return threadIndex;
    }

    /**
     * The range is inclusive: start=0 and end=99 send "bytes=0-99" for 100 bytes. If execute
     * throws, the connection is closed before rethrowing. A returned connection belongs to the
     * caller, which closes it in its own finally block. Any status other than 206 or 200 throws.
     */
    public final HttpConnection openRange(String url, int connectTimeout, int readTimeout,
                                          long start, long end) throws Exception {
        HttpConnection conn = HttpConnection.create(url, session.config.getVersion());
        String range = String.format(Locale.ROOT, "bytes=%d-%d", start, end);
        conn.headers.put("Range", range);
        conn.readTimeout = readTimeout;
        conn.connectTimeout = connectTimeout;
        int code;
        try {
            code = conn.execute(3, "GET");
        } catch (Exception e) {
            conn.close();
            throw e;
        }
        if (code != 206 && code != 200) {
            throw new Exception("http code:" + code);
        }
        return conn;
    }

    /**
     * Fetches the block's trailing paddingLen bytes in a separate request. It does nothing when
     * there is no padding or when a non-empty IV is already stored. It throws PauseException
     * before connecting if a shutdown was requested.
     */
    public final void readPadding(BlockChecker checker, int paddingLen, String url,
                                  int connectTimeout, int readTimeout,
                                  long start, long end) throws Exception {
        if (paddingLen <= 0) {
            return;
        }
        final byte[] iv = block.getIv();
        if (iv != null && iv.length > 0) {
            // 在iv存在时，padding被忽略
            return;
        }
        if (shutdownState != 0) {
            throw new PauseException("thread[" + threadIndex + "] interrupted:" + shutdownState);
        }
        LogUtils.d("thread[%d] block[%d] read padding:%d", threadIndex, block.getIndex(), paddingLen);
        HttpConnection conn = null;
        try {
            conn = openRange(url, connectTimeout, readTimeout, start, end);
            InputStream is = ((HttpRequest) conn.transport).inputStream;
            byte[] padding = new byte[paddingLen];
            // Reads until paddingLen bytes arrive; a stream that ends early throws.
            int len = 0;
            while (len < paddingLen) {
                int n = is.read(padding, len, paddingLen - len);
                if (n <= 0) {
                    break;
                }
                len += n;
            }
            if (len != paddingLen) {
                throw new Exception("read padding len error:except=" + paddingLen + ",real=" + len);
            }
            // Set here, before doWork calls checker.verify and saveBlock.
            block.setDigest(padding);
            checker.write(null, 0, len, 0);
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Streams start..end into the checker in chunks of up to 10 KiB, until the stream ends or
     * shutdownState becomes non-zero. A range where start >= end makes no request.
     */
    public final void downloadBlock(BlockChecker checker,
                                    String url, int connectTimeout, int readTimeout,
                                    long start, long end, boolean blockStart) throws Exception {
        if (start >= end) {
            return;
        }
        HttpConnection conn = null;
        try {
            conn = openRange(url, connectTimeout, readTimeout, start, end);

            InputStream is = ((HttpRequest) conn.transport).inputStream;
            byte[] buf = new byte[10 * 1024];
            // 读取数据
            boolean needRead = block.isEncrypted() && blockStart;
            while (shutdownState == 0) {
                int read = is.read(buf);
                if (read <= 0) {
                    break;
                }
                if (needRead) {
                    LogUtils.d("thread[%d] block[%d] read iv", threadIndex, block.getIndex());
                    byte[] iv = new byte[16];
                    System.arraycopy(buf, 0, iv, 0, 16);
                    block.setIv(iv);
                    needRead = false;
                    checker.write(buf, 16, read, read - 16);
                } else {
                    checker.write(buf, 0, read, read);
                }

                // 回报进度
                DownloadStateListener listener = session.stateListener;
                BlockInfo infoCopy = block;
                FileDownloader downloader = (FileDownloader) listener;
                // The count reported includes the 16 IV bytes of the first chunk.
                downloader.handler.post(new ProgressTask(downloader, read, infoCopy));

                // 流控
                SpeedStats stats = session.speedStats;
                // Without stats there is no throttling; otherwise each chunk, whatever its size,
                // is followed by sleepTime milliseconds of sleep.
                long delay = stats == null ? 0 : stats.sleepTime;
                if (delay > 0) {
                    Thread.sleep(delay);
                }
            }
            // A shutdown, as opposed to the end of the stream, surfaces as PauseException, so
            // doWork treats it as an interruption rather than an error.
            if (shutdownState != 0) {
                throw new PauseException("thread[" + threadIndex + "] interrupted:" + shutdownState);
            }
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Puts the current block back under the same session lock that doWork's poll uses, so the next
     * worker resumes it from its readPos and writePos. It always posts a ThreadCheckTask that
     * carries whether the shutdown was a cancel.
     */
    public final void requeueBlock() {
        if (block != null) {
            final DownloadSession session = this.session;
            final BlockInfo blockCopy = this.block;
            synchronized (session) {
                session.blockQueue.offer(blockCopy);
            }
            LogUtils.i("thread[%d] block[%d] interrupted", threadIndex, block.getIndex());
        }
        DownloadStateListener listener = session.stateListener;
        FileDownloader downloader = (FileDownloader) listener;
        downloader.handler.post(new ThreadCheckTask(downloader, threadIndex, shutdownState == -1));
    }

    /**
     * Each finished or skipped block leads to a recursive call for the next block, so the returned
     * code comes from the last call. On 1, the interrupted block stays in the field for
     * requeueBlock.
     */
    public final int doWork() {
        errorMessage = "";
        final DownloadSession session = this.session;
        synchronized (session) {
            block = session.blockQueue.poll();
        }
        if (block == null) {
            // 没有block了，任务完成，退出线程执行
            LogUtils.d("thread[%d] no more blocks.", threadIndex);
            return 0;
        }
        // 计算各个长度和序号
        final long start = block.getReadPos();
        final long end = block.getEnd();
        final long pos = block.getWritePos();
        // True when nothing of the block has been read yet; this is what makes downloadBlock read
        // an IV.
        final boolean blockStart = (start == block.getStart());
        LogUtils.d("thread[%d] block[%d] start work:(from=%d,to=%d,len=%d,writePos=%d)",
                threadIndex, block.getIndex(), start, end, (end - start + 1), pos);
        // A block whose read position has reached its end is skipped, except when end is 0.
        if (start >= end && end != 0) {
            // 本block已经下载完成，不需启动请求，继续下一个
            LogUtils.d("thread[%d] block[%d] already finished.", threadIndex, block.getIndex());
            return doWork();
        }
        boolean interrupted = false;
        String error = "";
        try {
            // Mode "rws" writes file content and metadata to the storage device synchronously on
            // every update.
            file = new RandomAccessFile(block.getFilePath(), "rws");
            // 设置文件读写开始位置
            file.seek(pos);

            final String url = session.config.getUrl();
            final int connectTimeout = session.config.getConnectTimeout();
            final int readTimeout = session.config.getReadTimeout();
            // 校验器
            BlockChecker checker = new BlockChecker(threadIndex, block, file, blockStart);
            // check是否需要下载padding
            final int padding = block.getPayloadLength();
            long dataEnd = end;
            // With end=1099 and padding=32, the data request covers start..1067 and the padding
            // request covers 1068..1099, exactly 32 bytes.
            if (padding > 0) {
                dataEnd = end - padding;
            }

            downloadBlock(checker, url, connectTimeout, readTimeout, start, dataEnd, blockStart);
            // 下载padding
            readPadding(checker, padding, url, connectTimeout, readTimeout, dataEnd + 1, end);

            // block下载完成，进行校验
            boolean checked = checker.verify();
            BlockInfo infoCopy = block;
            // Saving comes before the verification result is acted on, so a block that fails the
            // check is still saved before the error.
            session.saveBlock(infoCopy);
            if (!checked) {
                throw new Exception("block sha256 is not equal");
            }
        } catch (PauseException e) {
            // This catch sits ahead of the general Exception catch because PauseException is a
            // subclass.
            interrupted = true;
            error = e.toString();
        } catch (Exception e) {
            error = e.toString();
            e.printStackTrace();
        } finally {
            // The file is closed on every path; a failing close is only logged and leaves the
            // result unchanged.
            try {
                if (file != null) {
                    file.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.w(e.toString());
            }
        }
        // An empty error means nothing was caught, because Exception.toString always includes the
        // class name.
        if (interrupted) {
            LogUtils.i("interrupted:%s", error);
            // 允许中断没有情况，直接把block放回队列
            return 1;
        } else if (TextUtils.isEmpty(error)) {
            // 本block情况正常，继续下一个block
            LogUtils.d("thread[%d] block[%d] has done.", threadIndex, block.getIndex());
            return doWork();
        } else {
            // 过程中出错，返回错误
            LogUtils.w("thread[%d] block[%d] error:%s", threadIndex, block.getIndex(), error);
            errorMessage = error;
            return 2;
        }
    }

    @Override
    public boolean isDone() {
        return state >= 0;
    }

    /**
     * If a shutdown came before the thread started, only logging happens. Code 0 posts a RetryTask
     * with an empty message, 1 requeues the block, and 2 posts a RetryTask with errorMessage.
     */
    @Override
    public void run() {
        LogUtils.v("thread[%d] start", threadIndex);
        if (shutdownState == 0) {
            // 标记为运行中
            state = -2;
            state = doWork();
            switch (state) {
                case 0: {
                    FileDownloader downloader = (FileDownloader) session.stateListener;
                    downloader.handler.post(new RetryTask(downloader, threadIndex, ""));
                    break;
                }
                case 1:
                    requeueBlock();
                    break;
                case 2: {
                    String message = errorMessage;
                    FileDownloader downloader = (FileDownloader) session.stateListener;
                    downloader.handler.post(new RetryTask(downloader, threadIndex, message));
                    break;
                }
                default:
                    LogUtils.e("unexpected condition");
            }
        }
        LogUtils.v("thread[%d] end, state=[%d]", threadIndex, state);
    }

    /**
     * A repeated cancel is ignored, but a pause can still be upgraded to a cancel. Before run
     * starts, block is null, so requeueBlock only posts the ThreadCheckTask.
     */
    @Override
    public void shutdown(boolean cancel) {
        if (cancel && shutdownState == -1) {
            LogUtils.e("shutdown repeat!");
            return;
        }
        shutdownState = cancel ? -1 : 1;
        if (state == -1) {
            requeueBlock();
        }
    }

    /**
     * Marks a stop caused by shutdown, which doWork maps to code 1 instead of an error.
     */
    public static class PauseException extends Exception {
        public PauseException(String detailMessage) {
            super(detailMessage);
        }
    }
}
