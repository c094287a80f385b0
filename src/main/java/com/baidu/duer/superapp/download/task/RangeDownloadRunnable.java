/*
 * Downloads one byte range of a file with an HTTP Range request and writes it at its own offset
 * through RandomAccessFile, so several instances can fill one pre-sized file. Progress lives both
 * in the downloaded field and in the task's already value, which the JSON codec saves, so a
 * rebuilt runnable resumes at start + already. The listener gets onFileReady when the range is
 * complete, onFinished on pause, onNotPartial when the server does not answer 206, and onError for
 * any throwable.
 */
package com.baidu.duer.superapp.download.task;

import android.text.TextUtils;

import com.baidu.duer.superapp.download.bean.DownloadTaskBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class RangeDownloadRunnable implements Runnable {
    public interface ChunkListener {
        void onStart(DownloadTaskBean task);

        void onProgress(int delta, long downloaded);

        void onFinished(long downloaded);

        void onError(long downloaded,Throwable e);

        void onNotPartial();

        void onFileReady(File file);
    }

    private DownloadTaskBean task;
    private ChunkListener listener;
    /**
     * Bytes of this range written so far, counted from the range start; seeded from the task so
     * getDownloaded is right before run.
     */
    private long downloaded;
    /**
     * Volatile so a pause from another thread reaches the read loop. run resets it, so a pause
     * requested before run starts is discarded.
     */
    private volatile boolean paused = false;

    /**
     * True only while run is executing.
     */
    private boolean running = false;

    public RangeDownloadRunnable(DownloadTaskBean task) {
        Objects.requireNonNull(task, "DownloadRunnable need config to start download task");
        this.task = task;
        downloaded = task.getAlready();
    }

    public long getDownloaded() {
        return downloaded;
    }

    public DownloadTaskBean getTask() {
        return task;
    }

    public void setListener(ChunkListener listener) {
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    @Override
    public void run() {
        // With no listener the runnable returns without downloading.
        if (listener == null) {
            return;
        }
        running = true;
        paused = false;

        listener.onStart(task);

        HttpURLConnection conn = null;
        InputStream stream = null;
        RandomAccessFile file = null;

        try {
            URL url = new URL(task.getUrl());

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");

            if(!TextUtils.isEmpty(task.getUserAgent())){
                conn.setRequestProperty("User-Agent",task.getUserAgent());
            }

            conn.setConnectTimeout(task.getConnectTimeout());
            conn.setReadTimeout(task.getReadTimeout());

            // Re-read from the task so a second run resumes where the last one stopped.
            downloaded = task.getAlready();

            // Example: start 1000 with already 200 gives position 1200. An end of 1999 sends
            // "bytes=1200-1999", and an end of -1 sends "bytes=1200-".
            long position = task.getStart() + downloaded;

            File target = new File(task.getPath(), task.getName());


            // A negative end means open-ended. The end is inclusive: once position passes end,
            // the chunk counts as complete and no request is sent.
            if (task.getEnd() < 0 || position <= task.getEnd()) {

                //执行任务
                conn.setRequestProperty("Range", "bytes=" + position + "-" + (task.getEnd() < 0 ? "" : task.getEnd()));
                int statusCode = conn.getResponseCode();

                // Only 206 is accepted. Any other status, such as a 200 carrying the whole file,
                // goes to onNotPartial without writing.
                if (HttpURLConnection.HTTP_PARTIAL == statusCode) {
                    file = new RandomAccessFile(target, "rwd");

                    // "rwd" writes each change synchronously to storage.
                    file.seek(position);

                    stream = conn.getInputStream();

                    byte[] bytes = new byte[1024 * 4];
                    int n;


                    while ((n = stream.read(bytes)) != -1) {
                        file.write(bytes, 0, n);

                        downloaded += n;

                        listener.onProgress(n, downloaded);

                        // Updated after each chunk, so a saved snapshot matches the bytes actually
                        // written.
                        task.setAlready(downloaded);

                        // Pause is checked only after a chunk, so up to 4 KB more may land. It is
                        // reported through onFinished, not onFileReady.
                        if (paused) {
                            listener.onFinished(downloaded);
                            return;
                        }
                    }

                    listener.onFileReady(target);
                } else {
                    listener.onNotPartial();
                }
            } else {
                listener.onFileReady(target);
            }


        } catch (final Throwable e) {
            // Catches every Throwable and passes the bytes written so far, so the caller can save
            // them for a resume.
            listener.onError(downloaded,e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }


            try {
                if (stream != null) {
                    stream.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Cleared on every exit path, including pause and error.
            running = false;
        }
    }
}
