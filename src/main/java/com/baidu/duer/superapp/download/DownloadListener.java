/*
 * Callbacks reporting a download's start, its size, progress, and final file or error.
 */
package com.baidu.duer.superapp.download;

import java.io.File;

public interface DownloadListener {
    void onStart();

    void onSizeKnown(long length);

    void onProgress(long downloaded, long total);

    void onSuccess(File file);

    void onError(Throwable exception);
}
