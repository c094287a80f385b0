/*
 * Callback for one write: onSuccess, or onFail with an int code and message.
 */
package com.baidu.duer.superapp.dlp.client;

public interface IWriteToServerListener {
    void onSuccess();
    void onFail(int errorCode, String message);
}
