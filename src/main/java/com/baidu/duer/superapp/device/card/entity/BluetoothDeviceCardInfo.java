/*
 * Holds the data for one Bluetooth device card as public fields with matching getters and setters:
 * display fields, a connection State, BLE and classic MACs, the Channel, and selection and error
 * flags. The two-argument constructor stores the given MAC in the field that matches the channel.
 * compareTo orders cards so that connected ones come first. The nested DmaDeviceCardInfo is a
 * separate serializable value that carries a product id and a firmware version.
 */
package com.baidu.duer.superapp.device.card.entity;

import androidx.annotation.NonNull;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.dma.channel.Channel;

import java.io.Serializable;

public class BluetoothDeviceCardInfo extends BaseItemData implements Comparable<BluetoothDeviceCardInfo> {

    /**
     * Plain serializable pair of product id and firmware version with no defaults; both fields
     * stay null until they are set.
     */
    public static class DmaDeviceCardInfo implements Serializable {

        public String productId;
        public String firmwareVersion;


        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public String getProductId() {
            return productId;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

    }

    public String title;
    public String image;
    /**
     * Starts as NONE, so a card built by either constructor is neither connecting nor connected
     * until setState is called.
     */
    public State state = State.NONE;
    public String bleMac;
    public String btMac;
    public boolean unpaired;
    public Channel channel;
    public boolean isItemSelect;
    public String errorMsg;
    public int imageRes;

    public BluetoothDeviceCardInfo() {}

    public String getBleMac() {
        return bleMac;
    }

    public String getBtMac() {
        return btMac;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getImage() {
        return image;
    }

    public State getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public boolean isItemSelect() {
        return isItemSelect;
    }

    public boolean isUnpaired() {
        return unpaired;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemSelect(boolean itemSelect) {
        isItemSelect = itemSelect;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnpaired(boolean unpaired) {
        this.unpaired = unpaired;
    }

    /**
     * Keeps the channel and stores mac in bleMac for Channel.BLE or in btMac for Channel.RFCOMM.
     * For any other channel, including null, the mac is dropped and both MAC fields stay null.
     */
    public BluetoothDeviceCardInfo(Channel channel, String mac) {
        this.channel = channel;
        if (Channel.BLE.equals(channel)) {
            bleMac = mac;
        } else if (Channel.RFCOMM.equals(channel)) {
            btMac = mac;
        }
    }

    /**
     * Leaves out unpaired, isItemSelect, errorMsg and imageRes, so two cards that differ only in
     * those fields print the same.
     */
    @Override
    public String toString() {
        return "DeviceCardInfo{"
                + "title='"
                + title
                + '\''
                + ", image='"
                + image
                + '\''
                + ", state="
                + state
                + ", bleMac='"
                + bleMac
                + '\''
                + ", channel="
                + channel
                + ", btMac='"
                + btMac
                + '\''
                + '}';
    }

    /**
     * Always false, so this card is never filtered out as invalid.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public int compareTo(@NonNull BluetoothDeviceCardInfo cardInfo) {
        // Returns -1 when only this card is CONNECTED, 1 when only the other one is, and 0
        // otherwise. Sorting therefore moves connected cards ahead of the rest.
        if (state == State.CONNECTED) {
            return cardInfo.state == State.CONNECTED ? 0 : -1;
        } else {
            return cardInfo.state == State.CONNECTED ? 1 : 0;
        }
    }


    /**
     * Connection states; only CONNECTED affects ordering in compareTo, and all the others sort as
     * equal.
     */
    public enum State implements Serializable {
        NONE, CONNECTING, CONNECTED, DISCONNECT
    }
}
