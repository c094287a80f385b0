/*
 * Parcelable binding of a user to a device: four id or token strings, a nested AppLoginUserInfo
 * and AppLoginDeviceInfo, and a binding time as a long. writeToParcel and the Parcel constructor
 * share one field order. The nested objects are parcelled through their own CREATORs, so changes
 * to those classes ripple into this one.
 */
package com.baidu.duer.superapp.service.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDeviceBean implements Parcelable {
    /**
     * Android locates this field by name; newArray just allocates an array of nulls.
     */
    public static final Creator<UserDeviceBean> CREATOR = new Creator<UserDeviceBean>() {
        @Override
        public UserDeviceBean createFromParcel(Parcel in) {
            return new UserDeviceBean(in);
        }

        @Override
        public UserDeviceBean[] newArray(int size) {
            return new UserDeviceBean[size];
        }
    };
    /**
     * Plain strings; a null value parcels and unparcels as null.
     */
    String userDeviceId;
    String dumiUserDeviceId;
    String uid;
    String rtcToken;
    /**
     * Both nested fields may be null; writeParcelable records the null and readParcelable returns
     * it.
     */
    AppLoginUserInfo userInfo;
    AppLoginDeviceInfo deviceInfo;
    /**
     * Stays 0 unless set.
     */
    long userBindingTimestamp;

    public UserDeviceBean() {
    }

    /**
     * Reading order is the four strings, then user info, device info, and finally the timestamp.
     */
    protected UserDeviceBean(Parcel in) {
        this.userDeviceId = in.readString();
        this.dumiUserDeviceId = in.readString();
        this.uid = in.readString();
        this.rtcToken = in.readString();
        // The nested class's loader is passed so that readParcelable can resolve that class's
        // CREATOR by name.
        this.userInfo = in.readParcelable(AppLoginUserInfo.class.getClassLoader());
        this.deviceInfo = in.readParcelable(AppLoginDeviceInfo.class.getClassLoader());
        this.userBindingTimestamp = in.readLong();
    }

    public AppLoginDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getDumiUserDeviceId() {
        return dumiUserDeviceId;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    public String getUid() {
        return uid;
    }

    public long getUserBindingTimestamp() {
        return userBindingTimestamp;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public AppLoginUserInfo getUserInfo() {
        return userInfo;
    }

    public void setDeviceInfo(AppLoginDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDumiUserDeviceId(String dumiUserDeviceId) {
        this.dumiUserDeviceId = dumiUserDeviceId;
    }

    public void setRtcToken(String rtcToken) {
        this.rtcToken = rtcToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserBindingTimestamp(long userBindingTimestamp) {
        this.userBindingTimestamp = userBindingTimestamp;
    }

    public void setUserDeviceId(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public void setUserInfo(AppLoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // The nested userInfo prints through AppLoginUserInfo's inherited Object.toString, while
        // deviceInfo prints its own field dump.
        return "UserDeviceBean{" +
                "userDeviceId='" + userDeviceId + '\'' +
                ", dumiUserDeviceId='" + dumiUserDeviceId + '\'' +
                ", uid='" + uid + '\'' +
                ", rtcToken='" + rtcToken + '\'' +
                ", userInfo=" + userInfo +
                ", deviceInfo=" + deviceInfo +
                ", userBindingTimestamp=" + userBindingTimestamp +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor; flags are passed down unchanged to the nested
        // writes.
        dest.writeString(this.userDeviceId);
        dest.writeString(this.dumiUserDeviceId);
        dest.writeString(this.uid);
        dest.writeString(this.rtcToken);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeLong(this.userBindingTimestamp);
    }
}
