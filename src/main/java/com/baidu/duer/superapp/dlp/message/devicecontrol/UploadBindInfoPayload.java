/*
 * Payload with one public passurl string, null until a caller assigns it.
 */
package com.baidu.duer.superapp.dlp.message.devicecontrol;

import com.baidu.dueros.libdlp.bean.Payload;

public class UploadBindInfoPayload extends Payload {

    public String passurl;

    public UploadBindInfoPayload() {}

}
