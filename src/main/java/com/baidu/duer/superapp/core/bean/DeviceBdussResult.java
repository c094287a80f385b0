/*
 * Serializable result holding an error number, an error message and a bduss string. errmsg has a
 * setter but no getter, so only errno and bduss can be read back.
 */
package com.baidu.duer.superapp.core.bean;

import java.io.Serializable;

public class DeviceBdussResult implements Serializable {
    private int errno;
    private String errmsg;
    private String bduss;


    public String getBduss() {
        return bduss;
    }

    public int getErrno() {
        return errno;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
}
