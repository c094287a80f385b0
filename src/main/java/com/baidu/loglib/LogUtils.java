/*
 * Sends each log line to logcat at once and, once init has run, appends a timestamped copy to a
 * log file in the app's files directory. println hands the message to a single-thread executor,
 * which filters it by printLevel, formats it and queues it in msgQueue through writeLog. A
 * compare-and-set on writingBool lets only one writer task run at a time on a second single-thread
 * executor. That task appends queued lines until nothing arrives for POLL_TIMEOUT seconds. The
 * file is emptied whenever it reaches MAX_FILE_LEN, and before init lines reach only logcat.
 */
package com.baidu.loglib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 模块内使用的日志工具类
 */
public final class LogUtils {
    public final static String TAG = "saturn_ota";

    /**
     * Size cap of 6 MiB (6,291,456 bytes); at or above it measureFileLength truncates the file and
     * writing restarts at offset 0.
     */
    public static final int MAX_FILE_LEN = 6 * 1024 * 1024;
    /**
     * Seconds the writer waits on an empty queue before closing the file; after that the next
     * writeLog starts a new task.
     */
    public static final int POLL_TIMEOUT = 6;
    /**
     * Formatted lines waiting for the file, drained only by the task in write2File.
     */
    public static final BlockingDeque<String> msgQueue = new LinkedBlockingDeque<>();
    public static final ExecutorService threadPool = Executors.newSingleThreadExecutor();
    public static final ExecutorService writeThreadPool = Executors.newSingleThreadExecutor();
    /**
     * True while a writer task is queued or running, so two tasks never write the file at once.
     */
    public static final AtomicBoolean writingBool = new AtomicBoolean(false);

    public static boolean logEnable = true;
    public static File logFile;
    /**
     * Lowest level copied to the file; logcat output ignores it, and setLevel keeps it within
     * VERBOSE..ERROR.
     */
    public static int printLevel = android.util.Log.VERBOSE;
    public static volatile boolean init;

    /**
     * 调试输出，当前为空实现
     */
    public static void debugPrint(String message, Object... args) {
    }

    /**
     * 开启或关闭输出
     */
    public static void enable(boolean enable) {
        logEnable = enable;
    }

    public static void v(String message, Object... args) {
        // The message is a format string, so a literal percent sign must be written as %%.
        println(android.util.Log.VERBOSE, String.format(Locale.ROOT, message, args));
    }

    public static void d(String message, Object... args) {
        println(android.util.Log.INFO, String.format(Locale.ROOT, message, args));
    }

    public static void i(String message, Object... args) {
        println(android.util.Log.INFO, String.format(Locale.ROOT, message, args));
    }

    public static void w(String message, Object... args) {
        println(android.util.Log.WARN, String.format(Locale.ROOT, message, args));
    }

    public static void e(String message, Object... args) {
        println(android.util.Log.ERROR, String.format(Locale.ROOT, message, args));
    }

    public static void v(String message) {
        println(android.util.Log.VERBOSE, message);
    }

    public static void d(String message) {
        println(android.util.Log.INFO, message);
    }

    public static void i(String message) {
        println(android.util.Log.INFO, message);
    }

    public static void w(String message) {
        println(android.util.Log.WARN, message);
    }

    public static void e(String message) {
        println(android.util.Log.ERROR, message);
    }

    public static void println(int level, String message) {
        if (!logEnable) {
            return;
        }
        // Read on the caller's thread, so the file line names the thread that logged, not the
        // executor thread.
        final int pid = android.os.Process.myPid();
        final int tid = android.os.Process.myTid();
        android.util.Log.println(level, TAG, message);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // printLevel is read when the task runs, so a later setLevel also affects messages
                // already handed off.
                if (level >= printLevel) {
                    writeLog(formatLog(level, message, pid, tid));
                }
            }
        });
    }

    /**
     * 打印异常信息
     */
    public static void e(Exception e) {
        printlnException(e);
    }

    public static void printlnException(Exception e) {
        println(android.util.Log.ERROR, android.util.Log.getStackTraceString(e));
    }

    public static String formatLog(int level, String message, int pid, int tid) {
        String time;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
            time = format.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            time = "";
        }
        // Example: INFO, pid 1234, tid 1240, message "start" gives the time followed by
        // "1234-1240/I start".
        return String.format(Locale.ROOT, "%s %d-%d/%s %s", time, pid, tid,
                getLevelShortName(level), message);
    }

    public static void setLevel(int level) {
        // setLevel(9) stores ERROR (6), setLevel(0) stores VERBOSE (2), setLevel(4) stores 4.
        if (level >= android.util.Log.VERBOSE) {
            printLevel = Math.min(level, android.util.Log.ERROR);
        } else {
            printLevel = android.util.Log.VERBOSE;
        }
    }

    public static void writeLog(final String logMsg) {
        // With no file yet the line is dropped after an error in logcat.
        if (logFile == null) {
            android.util.Log.e(TAG, "logLib did not init");
            return;
        }
        msgQueue.offer(logMsg);
        // Only the caller that flips the flag starts a writer; other callers just leave their line
        // for the running task.
        if (writingBool.compareAndSet(false, true)) {
            write2File();
        }
    }

    public static void write2File() {
        writeThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                boolean drained = false;
                try {
                    // Measured before opening, so an over-size file is emptied first; otherwise
                    // writing continues at the current end.
                    long pos = measureFileLength();
                    RandomAccessFile file = new RandomAccessFile(logFile, "rws");
                    file.seek(pos);
                    // poll returns null after 6 s with nothing queued, which ends the loop.
                    String msg = msgQueue.poll(POLL_TIMEOUT, TimeUnit.SECONDS);//6s等不到就结束
                    while (!TextUtils.isEmpty(msg)) {
                        file.write(msg.getBytes("UTF-8"));
                        file.writeBytes("\n");
                        msg = msgQueue.poll(POLL_TIMEOUT, TimeUnit.SECONDS);
                    }
                    file.close();
                    drained = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    android.util.Log.w(TAG, "writeLog fail:" + e.toString());
                } finally {
                    writingBool.getAndSet(false);
                    // The flag is cleared first so a new writeLog can start its own task; this
                    // check covers lines offered between the last poll and the reset. After an
                    // exception nothing restarts here, and queued lines wait for the next
                    // writeLog.
                    if (drained && !msgQueue.isEmpty() && writingBool.compareAndSet(false, true)) {
                        write2File();
                    }
                }
            }
        });
    }

    public static File getLogFile() {
        return logFile;
    }

    /**
     * 已弃用
     */
    @Deprecated
    public static void setLogPath(String path) {
    }

    public static String getLevelShortName(int level) {
        switch (level) {
            case android.util.Log.VERBOSE:
                return "V";
            case android.util.Log.DEBUG:
                return "D";
            case android.util.Log.INFO:
                return "I";
            case android.util.Log.WARN:
                return "W";
            case android.util.Log.ERROR:
                return "E";
            case android.util.Log.ASSERT:
                return "A";
            default:
                return "";
        }
    }

    public static void init(final Context context, final String filename) {
        // Only the first call sets the file; later calls log an error and keep the first path.
        if (init) {
            android.util.Log.e(TAG, "logLib initialized");
            return;
        }
        init = true;
        String logPath = context.getFilesDir().getPath();
        // A null or empty name falls back to "ota", giving ota.log.
        String name = TextUtils.isEmpty(filename) ? "ota" : filename;
        initFile(logPath, name);
    }

    /***
     * @param logPath 文件存放位置
     * @param filename 文件名称
     */
    public static void initFile(String logPath, String filename) {
        filename += ".log";
        logFile = new File(logPath, filename);

        measureFileLength();
        String pidStr = String.format(Locale.ROOT, "pid=%d,uid=%d",
                android.os.Process.myPid(), android.os.Process.myUid());
        // Dashes as long as the id text, e.g. "pid=1234,uid=10050" has 18 characters, so 18
        // dashes.
        int sepLen = pidStr.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < sepLen; i++) {
            builder.append('-');
        }
        String separator = builder.toString();
        // The header goes through println, so it is written only while logEnable is true and
        // printLevel is INFO or lower.
        LogUtils.i("\n");
        LogUtils.i(separator);
        LogUtils.i(pidStr);
        LogUtils.i(separator);
    }

    /**
     * Returns the write offset: the current length, or 0 after emptying a file of MAX_FILE_LEN
     * bytes or more; a failed truncate is only printed, and 0 is still returned.
     */
    public static long measureFileLength() {
        long len = logFile.length();
        if (len >= MAX_FILE_LEN) {
            len = 0;//init seek pos
            try {
                RandomAccessFile rFile = new RandomAccessFile(logFile, "rw");
                rFile.setLength(0L);//resets file
                rFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called from the writer task, this notice lands in the queue and is written by the
            // same drain loop.
            w("over file max length,reset");
        }
        return len;
    }

    public static void print(int priority, String format, Object... args) {
        String msg = String.format(Locale.ROOT, format, args);
        println(priority, msg);
    }
}
