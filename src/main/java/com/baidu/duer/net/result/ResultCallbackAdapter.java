package com.baidu.duer.net.result;

/**
 * 请求返回方法抽象类
 */
public abstract class ResultCallbackAdapter<T> implements ResultCallback<T> {
    /**
     * 请求之前的方法
     *
     * @param reqId 请求id
     */
    public void doBefore(int reqId) {

    }

    /**
     * 请求达到服务器的时间，单位毫秒
     *
     * @param time 达到时间
     */
    public void arrivedResponseTime(long time) {

    }

    /**
     * 请求结束的定制方法
     *
     * @param reqId 请求id
     */
    public void doAfter(int reqId) {

    }

    /**
     * 请求过程返回的进度
     *
     * @param currentSize 当前请求的数据量
     * @param totalSize  总的数据量
     */
    public void doProgress(int currentSize, int totalSize) {

    }
}
