/*
 * Push message that fastjson fills from snake_case JSON keys through JSONField names and that
 * moves between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order and types (int, String, int, String, String), or
 * reading back would misalign; CREATOR rebuilds instances through that constructor.
 */
package com.baidu.duer.superapp.service.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PushMsg implements Parcelable {

    @JSONField(name = "view_type")
    public int viewType;

    @JSONField(name = "view_payload")
    public String viewPayload;

    @JSONField(name = "open_type")
    public int openType;

    @JSONField(name = "open_payload")
    public String openPayload;

    @JSONField(name = "url")
    public String url;


    public PushMsg() {
    }

    @Override
    public int describeContents() {
        // 0 reports that no file descriptors are among the parceled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.viewType);
        dest.writeString(this.viewPayload);
        dest.writeInt(this.openType);
        dest.writeString(this.openPayload);
        dest.writeString(this.url);
    }

    protected PushMsg(Parcel in) {
        this.viewType = in.readInt();
        this.viewPayload = in.readString();
        this.openType = in.readInt();
        this.openPayload = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<PushMsg> CREATOR = new Parcelable.Creator<PushMsg>() {
        @Override
        public PushMsg createFromParcel(Parcel source) {
            return new PushMsg(source);
        }

        @Override
        public PushMsg[] newArray(int size) {
            // Returns an array of nulls of the given size, which the framework then fills.
            return new PushMsg[size];
        }
    };
}
