/*
 * Wrapper for list responses: the JSON status, msg and data keys map to its fields, and getTarget
 * or setTarget read and write the data list.
 */
package com.baidu.dueros.libopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 列表类型的返回数据结构，数据项列表位于data字段
 *
 * @param <T>
 */
public class EntryListResponseInter<T> implements IResponseInter<List<T>>, Serializable {
    /**
     * The JSON key status is stored as code.
     */
    @SerializedName("status")
    private int code;

    private String msg;

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    @Override
    public Status getStatus() {
        // A new Status on each call, so changing the returned object never changes this wrapper;
        // use setStatus.
        return new Status(code, msg);
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setStatus(Status status) {
        if (status != null) {
            this.code = status.getCode();
            this.msg = status.getMsg();
        }
    }

    @Override
    public List<T> getTarget() {
        return data;
    }

    @Override
    public void setTarget(List<T> target) {
        setData(target);
    }

}
