/*
 * Callback delivering an stoken string on success, or an error number and message.
 */
package com.baidu.duer.superapp.service.user;

public interface IGetStokenCallback {
    void onSuccess(String stoken);

    void onFail(int errorNo, String errMsg);
}
