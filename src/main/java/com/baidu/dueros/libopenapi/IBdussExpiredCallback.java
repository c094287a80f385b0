package com.baidu.dueros.libopenapi;

/**
 * The callback receives the server's error number and message along with the expiry.
 */
public interface IBdussExpiredCallback {
    /**
     * 网络接口返回，bduss过期时回调
     *
     * @param errorNo
     * @param errMsg
     */
    void bdussHasExpired(int errorNo, String errMsg);
}
