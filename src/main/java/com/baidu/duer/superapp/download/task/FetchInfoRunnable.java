/*
 * Probes a download before it starts. It sends a GET, follows redirects by hand, reads the content
 * length, and makes sure the target directory exists. When length checking is on, it also sizes
 * the target file to that length, then passes the updated bean to the listener. onFailed gets the
 * HTTP status when a required length is missing, or 1000 for any exception, including one thrown
 * by onInfoFetched.
 */
package com.baidu.duer.superapp.download.task;

import android.content.Context;

import com.baidu.duer.superapp.download.bean.DownloadBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchInfoRunnable implements Runnable {
    public interface FetchListener {
        void onInfoFetched(DownloadBean bean);

        void onFailed(int code);
    }

    private DownloadBean bean;
    private Context context;
    private FetchListener listener;

    public FetchInfoRunnable(Context context, DownloadBean bean, FetchListener listener) {
        // All three arguments are required; a null fails at construction rather than inside run.
        if (context == null || bean == null || listener == null) {
            throw new NullPointerException("fetch info Runnable need downloadBean or listener");
        }
        this.context = context;
        this.bean = bean;
        this.listener = listener;
    }

    /**
     * Each redirect hop gets a fresh connection with the bean's timeouts.
     */
    private HttpURLConnection openConnection(final URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setConnectTimeout(bean.getConnectTimeout());
        conn.setReadTimeout(bean.getReadTimeout());
        return conn;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile file = null;

        try {

            URL url = new URL(bean.getUrl());

            conn = openConnection(url);
            int statusCode = conn.getResponseCode();

            // Follows 301, 302, 303 and 307 until another status arrives or a response has no
            // Location. Location is saved only when a hop answers 200. For example, 302 to A
            // followed by 200 at A records A as the location.
            while (statusCode == HttpURLConnection.HTTP_MOVED_PERM
                    || statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || statusCode == HttpURLConnection.HTTP_SEE_OTHER
                    || statusCode == 307) {
                String location = conn.getHeaderField("Location");

                if (location == null || "".equals(location)) {
                    break;
                }
                conn.disconnect();

                conn = openConnection(new URL(location));

                statusCode = conn.getResponseCode();

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    bean.setLocation(location);
                    break;
                }
            }

            // Stays -1 unless the final status is 200. getContentLength also gives -1 when the
            // header is missing.
            int length = -1;

            if (statusCode == HttpURLConnection.HTTP_OK) {
                length = conn.getContentLength();
            }

            boolean check = bean.isCheckContentLength();



            // With checking on, a non-200 answer or an unknown length fails with that status. With
            // checking off, the run goes on with -1.
            if (length <= 0 && check) {
                listener.onFailed(statusCode);
                return;
            }

            String path = bean.getPath();

            File dir;

            // An empty path falls back to the app cache directory.
            if (path == null || "".equals(path)) {
                dir = context.getCacheDir();
            }else {
                dir = new File(path);
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }

            File target = new File(dir, bean.getName());

            // "rwd" creates the file if needed. Pre-sizing it lets range workers seek to any
            // offset and write in any order.
            file = new RandomAccessFile(target, "rwd");

            if (check) {
                file.setLength(length);
            }

            // Stores -1 when checking is off and the length is unknown.
            bean.setLength(length);

            listener.onInfoFetched(bean);

        } catch (final Exception e) {

            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(1000);
            }
        } finally {
            // The connection and file are released on every path, including the early failure
            // return.
            if (conn != null) {
                conn.disconnect();
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
