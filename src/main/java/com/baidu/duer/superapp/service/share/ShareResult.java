/*
 * Serializable outcome of a share action: a code meant to match TYPE_SUCCESS, TYPE_FAIL or
 * TYPE_CANCEL, plus an optional error message; the constructors accept any int.
 */
package com.baidu.duer.superapp.service.share;

import java.io.Serializable;

/**
 * 分享结果
 */
public class ShareResult implements Serializable {

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAIL = 1;
    public static final int TYPE_CANCEL = 2;

    int code;//0-成功,1-失败,2-取消
    String errorMsg;//分享失败的错误信息

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Leaves errorMsg null, for results that carry no message.
     */
    public ShareResult(int code){
        this.code=code;
    }

    public ShareResult(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }
}
