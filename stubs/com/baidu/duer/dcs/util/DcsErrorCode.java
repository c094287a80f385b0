// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.util;

public class DcsErrorCode {
    public int error;
    public int subError;
    public String errorMsg;

    public DcsErrorCode(int error, int subError, String errorMsg) {
        this.error = error;
        this.subError = subError;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "DcsErrorCode{error=" + error + ", subError=" + subError + ", errorMsg='" + errorMsg + "'}";
    }
}
