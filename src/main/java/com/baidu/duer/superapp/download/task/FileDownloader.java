/*
 * Downloads a whole file over one connection. It sends a GET and, on a 200 answer, streams the
 * body into path/name, replacing any existing content. The callback gets onStart, then onProgress
 * after each 4 KB read, then onDownloaded. onFinish always follows from the finally block, also
 * after a non-200 status, an exception or a stop.
 */
package com.baidu.duer.superapp.download.task;

import com.baidu.duer.superapp.download.bean.DownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable {

    public interface DownloadCallback {

        void onStart();

        void onProgress(float progress, long total);

        void onDownloaded(File dest);

        void onFinish();

        void onStop();
    }

    /**
     * Checked after each chunk is written; when set, the loop reports onStop and returns, and
     * onFinish still follows.
     */
    private boolean stopRequested = false;

    private DownloadBean bean;
    private DownloadCallback callback;

    public FileDownloader(DownloadBean bean) {
        this.bean = bean;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without a callback nothing is downloaded and no callback fires.
        if (callback == null) {
            return;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            URL url = new URL(bean.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(bean.getConnectTimeout());
            conn.setReadTimeout(bean.getReadTimeout());
            int statusCode = conn.getResponseCode();

            if (HttpURLConnection.HTTP_OK == statusCode) {
                callback.onStart();
                inputStream = conn.getInputStream();

                long length;

                // A known length on the bean wins over the Content-Length header, which may be -1.
                if(bean.getLength()>0){
                    length = bean.getLength();
                }else{
                     length = conn.getContentLength();
                }
                long finished = 0;
                File dir = new File(bean.getPath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, bean.getName());

                // FileOutputStream truncates an existing file, so a rerun starts over rather than
                // resuming.
                outputStream = new FileOutputStream(file);

                byte[] bytes = new byte[1024 * 4];
                int n;

                while ((n = inputStream.read(bytes)) != -1) {
                    finished += n;
                    outputStream.write(bytes, 0, n);

                    // Example: 2048 bytes done of 8192 gives 0.25. With an unknown length, total
                    // equals finished, so progress always reads 1.0.
                    long total = length > 0 ? length : finished;
                    callback.onProgress(1.0f * finished / total, total);

                    if (stopRequested) {
                        callback.onStop();
                        return;
                    }
                }
                outputStream.flush();
                callback.onDownloaded(file);
            }

        } catch (final Exception e) {
            e.printStackTrace();

        } finally {
            // Runs before the streams are closed, so the file may still be open when onFinish
            // fires.
            callback.onFinish();

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
