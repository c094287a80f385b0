package com.baidu.commonlib.interfaces;

public interface ICheckUpdateListener {
    void onFail(int errCode, String errMsg);

    void onSuccess(String jsonInfo);
}
