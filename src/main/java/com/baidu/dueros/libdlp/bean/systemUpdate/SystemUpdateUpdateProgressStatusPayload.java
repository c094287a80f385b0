/*
 * Mutable Payload for update progress. The percent is a boxed Integer, so it can be null when
 * absent. The update state is a string. Each has a plain getter and setter.
 */
package com.baidu.dueros.libdlp.bean.systemUpdate;

import com.baidu.dueros.libdlp.bean.Payload;

public class SystemUpdateUpdateProgressStatusPayload extends Payload{
    private Integer percent;
    private String updateState;

    public SystemUpdateUpdateProgressStatusPayload() {
    }

    public Integer getPercent() {
        return this.percent;
    }

    public String getUpdateState() {
        return this.updateState;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }
}
