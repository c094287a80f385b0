package com.baidu.commonlib.interfaces;

public interface IDownloadListenerEx extends IDownloadListener {
    void onReplaced(String packageName);
}
