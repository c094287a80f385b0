package com.baidu.commonlib.interfaces;

public interface IUpgradeListener {
    void onProgress(String packageName, String version, int progress);

    void onWriteDone(String packageName);

    void onSuccess(String packageName);

    void onFailed(String packageName, int code, String detail);
}
