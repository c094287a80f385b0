/*
 * Holds account profile data (id, avatar, nickname, gender, phone, user name, email) and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, since a Parcel stores values without names. CREATOR is the factory
 * the platform calls to rebuild an object from that stream. Getters and setters use camel-case
 * names over the snake_case fields.
 */
package com.baidu.dueros.libopenapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小度账号返回的个人信息,所有的字段如果没有，都可能是null
 */

public class DumiUserInfo implements Parcelable {

    private String user_id;
    private String head_img;
    private String nickname;
    /**
     * An int, so an absent gender reads as 0 rather than null, unlike the string fields.
     */
    private int gender;
    private String phone;
    private String user_name;
    private String email;

    public DumiUserInfo() {
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadImg() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return user_id;
    }

    public String getUserName() {
        return user_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadImg(String head_img) {
        this.head_img = head_img;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.head_img);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.phone);
        dest.writeString(this.user_name);
        dest.writeString(this.email);
    }

    protected DumiUserInfo(Parcel in) {
        this.user_id = in.readString();
        this.head_img = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.phone = in.readString();
        this.user_name = in.readString();
        this.email = in.readString();
    }

    public static final Creator<DumiUserInfo> CREATOR = new Creator<DumiUserInfo>() {
        @Override
        public DumiUserInfo createFromParcel(Parcel source) {
            return new DumiUserInfo(source);
        }

        @Override
        public DumiUserInfo[] newArray(int size) {
            return new DumiUserInfo[size];
        }
    };
}
