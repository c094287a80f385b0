/*
 * User account record that can be both parcelled and Java-serialized. Only uid, uname, portrait
 * and phone go through a parcel. bduss and ptoken are reached through getters and setters but are
 * not written, so an unparcelled copy has them null.
 */
package com.baidu.duer.superapp.service.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaiduUserInfo implements Parcelable, Serializable {

    /**
     * CREATOR hands each Parcel to the protected constructor; newArray yields null slots.
     */
    public static final Creator<BaiduUserInfo> CREATOR = new Creator<BaiduUserInfo>() {
        @Override
        public BaiduUserInfo createFromParcel(Parcel in) {
            return new BaiduUserInfo(in);
        }

        @Override
        public BaiduUserInfo[] newArray(int size) {
            return new BaiduUserInfo[size];
        }
    };

    private String uid;

    private String uname;

    private String portrait;

    private String phone;

    private String bduss;

    private String ptoken;

    public BaiduUserInfo() {
    }

    /**
     * Reads the same four strings in writeToParcel's order; bduss and ptoken keep their default
     * null.
     */
    protected BaiduUserInfo(Parcel in) {
        uid = in.readString();
        uname = in.readString();
        portrait = in.readString();
        phone = in.readString();
    }

    public String getBduss() {
        return bduss;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPtoken() {
        return ptoken;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // super.toString() supplies the class name and hash code; bduss and ptoken are left out of
        // the text.
        return super.toString() + "{"
                + "uid=" + uid
                + ", uname=" + uname
                + ", portrait=" + portrait
                + ", phone=" + phone
                + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order uid, uname, portrait, phone must match the constructor. Java serialization, by
        // contrast, includes every non-transient field, bduss and ptoken among them.
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.portrait);
        dest.writeString(this.phone);
    }

}
