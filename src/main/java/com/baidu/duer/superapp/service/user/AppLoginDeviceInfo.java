/*
 * Parcelable record of one logged-in device: a HARD/SOFT type plus five strings. writeToParcel and
 * the Parcel constructor must handle the same six values in the same order, because CREATOR
 * rebuilds instances by calling that constructor. The no-arg constructor and setters let callers
 * build one by hand.
 */
package com.baidu.duer.superapp.service.user;

import android.os.Parcel;
import android.os.Parcelable;

public class AppLoginDeviceInfo implements Parcelable {
    /**
     * Android finds this static CREATOR field by name when unparceling; newArray leaves each slot
     * null.
     */
    public static final Creator<AppLoginDeviceInfo> CREATOR = new Creator<AppLoginDeviceInfo>() {
        @Override
        public AppLoginDeviceInfo createFromParcel(Parcel in) {
            return new AppLoginDeviceInfo(in);
        }

        @Override
        public AppLoginDeviceInfo[] newArray(int size) {
            return new AppLoginDeviceInfo[size];
        }
    };
    DeviceType deviceType;//DeviceTypeEnum		true	soft软引擎 / hard硬引擎

    String clientId;//string    false   客户端id
    String deviceId;//string    false   设备id
    String deviceSerialNumber;//string    false   设备SerialNumber
    String displayName;//string    false   显示名称
    String avatar;//string    false   显示头像

    public AppLoginDeviceInfo() {
    }

    /**
     * Reads in writeToParcel's order: an int for the type, then clientId, deviceId,
     * deviceSerialNumber, displayName and avatar.
     */
    protected AppLoginDeviceInfo(Parcel in) {
        int tmpDeviceType = in.readInt();
        // The value -1 marks a null type and any other int is an ordinal, so 0 gives HARD and 1
        // gives SOFT. A value past the last constant throws ArrayIndexOutOfBoundsException.
        this.deviceType = tmpDeviceType == -1 ? null : DeviceType.values()[tmpDeviceType];
        this.clientId = in.readString();
        this.deviceId = in.readString();
        this.deviceSerialNumber = in.readString();
        this.displayName = in.readString();
        this.avatar = in.readString();
    }

    public static Creator<AppLoginDeviceInfo> getCREATOR() {
        return CREATOR;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        // Strings appear in quotes, while deviceType prints its enum name or null.
        return "DeviceInfoBean{"
                + "deviceType=" + deviceType
                + ", clientId='" + clientId + '\''
                + ", deviceId='" + deviceId + '\''
                + ", deviceSerialNumber='" + deviceSerialNumber + '\''
                + ", displayName='" + displayName + '\''
                + ", avatar='" + avatar + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null becomes -1 so the reader can tell it apart from ordinal 0.
        dest.writeInt(this.deviceType == null ? -1 : this.deviceType.ordinal());
        dest.writeString(this.clientId);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceSerialNumber);
        dest.writeString(this.displayName);
        dest.writeString(this.avatar);
    }

    /**
     * Ordinals travel in parcels, so reordering or inserting constants changes what a parcelled
     * int means to the reader.
     */
    public enum DeviceType {
        HARD,
        SOFT
    }
}
