/*
 * Wrapper for single-item responses: the JSON status, msg and data keys map to its fields, and
 * target is an alias for data.
 */
package com.baidu.dueros.libopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 单个数据项的返回数据结构，数据项位于data字段
 *
 * @param <T>
 */
public class EntryResponseInter<T> implements IResponseInter<T>, Serializable {
    @SerializedName("status")
    private int code;

    private String msg;

    private T data;

    @Override
    public Status getStatus() {
        // Returns a fresh Status, so edits to it have to be written back through setStatus.
        return new Status(code, msg);
    }

    @Override
    public T getTarget() {
        return data;
    }

    public void setData(T data){
        this.data = data;
    }

    public void setStatus(Status status){
        if (status != null) {
            this.code = status.getCode();
            this.msg = status.getMsg();
        }
    }

    @Override
    public void setTarget(T target) {
        setData(target);
    }
}
