/*
 * Wraps a verify-and-sign response: a numeric status, a message, a log id and the nested rand/sign
 * payload in data. It follows the same pattern of no-arg constructor plus setters as its payload
 * type.
 */
package com.baidu.duer.dma.authentication.message;

import androidx.annotation.Keep;

@Keep
public class VerifyAndSignInfo {
    private int status;
    private String msg;
    private String logid;
    private PhoneAuthenticationInfo data;

    public VerifyAndSignInfo() {

    }

    public PhoneAuthenticationInfo getData() {
        return data;
    }

    public String getLogid() {
        return logid;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(PhoneAuthenticationInfo data) {
        this.data = data;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // msg and logid are printed in quotes. data is printed with PhoneAuthenticationInfo's
        // inherited Object.toString, so only its class name and hash appear, not rand or sign.
        return "VerifyAndSignInfo{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", logid='" + logid + '\'' +
                ", data=" + data +
                '}';
    }

    public VerifyAndSignInfo(int status, String msg, String logid, PhoneAuthenticationInfo data) {
        this.status = status;
        this.msg = msg;
        this.logid = logid;
        this.data = data;
    }
}
