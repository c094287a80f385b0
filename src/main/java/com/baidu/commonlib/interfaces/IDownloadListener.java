package com.baidu.commonlib.interfaces;

public interface IDownloadListener {
    void onPending(String packageName);

    void onPrepare(String packageName);

    void onProgress(String packageName, long currentSize, long totalSize);

    void onPaused(String packageName);

    void onFinished(String packageName);

    void onFailed(String packageName, int code, String message);
}
