/*
 * Holds one tap mode: its display name, a description for statistics, a mutable select flag that
 * the adapter reads to draw its tick, and the feature value sent to the device. It is
 * Serializable, and only the name and the flag can change after construction.
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

import java.io.Serializable;

public class TapSettingMode implements Serializable {

    //描述，用于数据上报
    private String description;
    //模式名字，对应展示到页面上的模式
    private String mode;
    //是否被选中
    private boolean isSelect;

    public String getDescription() {
        return description;
    }

    //模式对应的值
    private int featureType;

    public int getFeatureType() {
        return featureType;
    }

    /**
     * The select flag passed in here is the initial tick state.
     */
    public TapSettingMode(String mode, boolean select, int featureType, String description) {
        this.mode = mode;
        this.isSelect = select;
        this.featureType = featureType;
        this.description = description;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
