/*
 * Holds one unit of a download as a Parcelable: url, file name and path, timeouts, a start and end
 * position and an already count. A list of these rides inside a DownloadBean, whose getAlready
 * adds up every entry's already value. Instances come from the Builder, which rejects a null or
 * empty url or name, or from a Parcel, since there is no public no-arg constructor. The parcel
 * carries every field except userAgent, in a fixed order that writeToParcel and readFromParcel
 * must share.
 */
package com.baidu.duer.superapp.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTaskBean implements Parcelable {
    /**
     * This is the count that DownloadBean.getAlready adds up; nothing here checks it against start
     * or end.
     */
    private long already;
    private int connectTimeout;
    private long end;
    private String name;
    private String path;
    private int readTimeout;
    private long start;
    private String url;
    private String userAgent;
    /**
     * DownloadBean.readFromParcel passes this to createTypedArrayList to rebuild each list entry.
     */
    public static final Parcelable.Creator<DownloadTaskBean> CREATOR = new Parcelable.Creator() {
        public DownloadTaskBean createFromParcel(Parcel source) {
            return new DownloadTaskBean(source);
        }

        public DownloadTaskBean[] newArray(int size) {
            return new DownloadTaskBean[size];
        }
    };

    /**
     * Has no timeout methods, so tasks made with the Builder keep connectTimeout and readTimeout
     * at 0 until the setters are called.
     */
    public static class Builder {
        private long already;
        private int connectTimeout;
        private long end;
        private int readTimeout;
        private String path;
        private String url;
        private String userAgent;
        private String name;
        private long start;

        public Builder() {
        }

        public Builder already(long already) {
            this.already = already;
            return this;
        }

        public DownloadTaskBean build() {
            return new DownloadTaskBean(this);
        }

        public Builder end(long end) {
            this.end = end;
            return this;
        }

        public Builder name(String name) {
            if (name == null || "".equals(name)) {
                throw new NullPointerException("file name is null ?");
            }
            this.name = name;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder start(long start) {
            this.start = start;
            return this;
        }

        public Builder url(String url) {
            if (url == null || "".equals(url)) {
                throw new NullPointerException("url is null ?");
            }
            this.url = url;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }

    /**
     * Copies values unchanged: unlike DownloadBean, timeouts of 0 are not replaced with 5000.
     */
    protected DownloadTaskBean(Builder builder) {
        this.url = builder.url;
        this.userAgent = builder.userAgent;
        this.name = builder.name;
        this.path = builder.path;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.start = builder.start;
        this.end = builder.end;
        this.already = builder.already;
    }

    public DownloadTaskBean(Parcel in) {
        readFromParcel(in);
    }

    public long getAlready() {
        return this.already;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public long getEnd() {
        return this.end;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public long getStart() {
        return this.start;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    /**
     * userAgent is not read, so a task rebuilt from a parcel has it null.
     */
    public void readFromParcel(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.path = in.readString();
        this.connectTimeout = in.readInt();
        this.readTimeout = in.readInt();
        this.start = in.readLong();
        this.end = in.readLong();
        this.already = in.readLong();
    }

    /**
     * Overwrites the count instead of adding to it.
     */
    public void setAlready(long already) {
        this.already = already;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must mirror readFromParcel: url, name, path, connectTimeout, readTimeout, then start,
     * end, already.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.connectTimeout);
        dest.writeInt(this.readTimeout);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeLong(this.already);
    }
}
