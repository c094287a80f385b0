/*
 * Serializable base holder for a device's display and connection data, ordered newest first.
 * createTime is stamped at construction and has no setter. compareTo puts the receiver's time
 * second, so sorting is descending: an object created at 2000 ms sorts before one created at 1000
 * ms. getType returns an empty string here, and toString includes it alongside name and connection
 * state.
 */
package com.baidu.duer.superapp.core.device;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class BaseDeviceInfo implements Serializable, Comparable<BaseDeviceInfo> {

    /**
     * compareTo's only input, so two objects created in the same millisecond compare as 0.
     */
    private long createTime = System.currentTimeMillis();

    private String image;
    private String icon;
    // 设备名字
    private String name;
    private boolean isSelected;
    private int connectionState;
    /**
     * Defaults to 708 until setPid is called.
     */
    private int pid = 708;
    private String productId;

    public int getConnectionState() {
        return connectionState;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public void setIcon(String icon) {
        this.icon = icon;

    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;

    }

    public String getType() {
        return "";
    }

    @Override
    public String toString() {
        return super.toString() +
                "{" +
                "type=" + getType() +
                ", name=" + getName() +
                ", connectionState=" + getConnectionState() +
                '}';
    }

    @Override
    public int compareTo(@NonNull BaseDeviceInfo o) {
        return Long.compare(o.createTime, createTime);
    }


}
