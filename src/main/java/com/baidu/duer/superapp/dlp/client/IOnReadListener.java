/*
 * Callback handing over a message already parsed into a DlpMessageModel.
 */
package com.baidu.duer.superapp.dlp.client;

import com.baidu.duer.superapp.dlp.model.DlpMessageModel;

public interface IOnReadListener {
    void onRead(DlpMessageModel dlpMessageModel);
}
