package com.baidu.dueros.libopenapi;

import java.io.Serializable;

/**
 * Result code and message of an open API response; code 0 is success.
 */
public class Status implements Serializable {
    private int code;
    private String msg;

    public Status(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
