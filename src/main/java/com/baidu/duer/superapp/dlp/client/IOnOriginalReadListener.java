/*
 * Callback handing over raw read content as a string, tagged with uid and ticket.
 */
package com.baidu.duer.superapp.dlp.client;

public interface IOnOriginalReadListener {
    void onRead(String uid, String ticket, String content);
}
