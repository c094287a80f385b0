package com.baidu.commonlib.interfaces;

/**
 * Check result for one package; exist tells whether its files are already downloaded.
 */
public interface ICheckUpdateListenerEx {
    void onFail(String packageName, int errCode, String errMsg);

    void onSuccess(String packageName, String jsonInfo, boolean exist);
}
