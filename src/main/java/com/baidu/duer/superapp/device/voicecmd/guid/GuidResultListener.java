/*
 * Receives the outcome of one cancel-default guide run.
 */
package com.baidu.duer.superapp.device.voicecmd.guid;

/**
 * 功能指南结果回调
 *
 */
public interface GuidResultListener {
    void onSuccess();
    void onFailed();
}
