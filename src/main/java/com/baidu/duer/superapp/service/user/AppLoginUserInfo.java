/*
 * Parcelable record of a logged-in user: three longs (userId, dumiId, birthday) and two strings.
 * CREATOR feeds the Parcel constructor, which must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.baidu.duer.superapp.service.user;

import android.os.Parcel;
import android.os.Parcelable;

public class AppLoginUserInfo implements Parcelable {
    /**
     * Android uses this to rebuild instances; newArray returns an array of nulls.
     */
    public static final Creator<AppLoginUserInfo> CREATOR = new Creator<AppLoginUserInfo>() {
        @Override
        public AppLoginUserInfo createFromParcel(Parcel in) {
            return new AppLoginUserInfo(in);
        }

        @Override
        public AppLoginUserInfo[] newArray(int size) {
            return new AppLoginUserInfo[size];
        }
    };

    /**
     * Primitive longs default to 0 when never set, and a parcel then carries that 0.
     */
    long userId;//int64  false   用户id
    long dumiId;//int64  false   从用户id
    String headImg;//string  false   头像地址
    String nickName;//string  false   昵称
    long birthday;//int64  false   生日

    public AppLoginUserInfo() {
    }

    /**
     * The order is userId, dumiId, headImg, nickName, birthday. Longs and strings are interleaved,
     * so swapping any two reads the wrong bytes.
     */
    protected AppLoginUserInfo(Parcel in) {
        this.userId = in.readLong();
        this.dumiId = in.readLong();
        this.headImg = in.readString();
        this.nickName = in.readString();
        this.birthday = in.readLong();
    }

    public long getBirthday() {
        return birthday;
    }

    public long getDumiId() {
        return dumiId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setDumiId(long dumiId) {
        this.dumiId = dumiId;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor, so a new field has to go in at the same position in
        // both places.
        dest.writeLong(this.userId);
        dest.writeLong(this.dumiId);
        dest.writeString(this.headImg);
        dest.writeString(this.nickName);
        dest.writeLong(this.birthday);
    }
}
