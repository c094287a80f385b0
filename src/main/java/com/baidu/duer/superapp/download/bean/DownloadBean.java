/*
 * Describes one download (URL, target path and file name, expected length, timeouts and user
 * agent) and carries it between Android components as a Parcelable. It is built either through the
 * nested Builder, which rejects a null or empty url or file name, or through the chained
 * constructors, and both paths replace non-positive timeouts with 5000. A list of DownloadTaskBean
 * entries can be attached, and getAlready totals their progress counts. writeToParcel and
 * readFromParcel must keep the same field order, because a Parcel is read back by position.
 */
package com.baidu.duer.superapp.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DownloadBean implements Parcelable {
    /**
     * Not written to or read from the parcel, so a bean rebuilt from a Parcel has it false.
     */
    private boolean checkContentLength;
    private int connectTimeout;
    /**
     * Null until setDownloadTaskBeanList or readFromParcel sets it; a null list comes back as null
     * after a parcel round trip.
     */
    private List<DownloadTaskBean> downloadTaskBeanList;
    private long length;
    /**
     * The url-taking constructors set it equal to url, and only setLocation makes the two differ.
     */
    private String location;
    private String name;
    private String path;

    private int readTimeout;
    private String url;
    private String userAgent;
    /**
     * Rebuilds beans through the Parcel constructor, which reads the fields in writeToParcel
     * order.
     */
    public static final Parcelable.Creator<DownloadBean> CREATOR = new Parcelable.Creator() {
        public DownloadBean createFromParcel(Parcel source) {
            return new DownloadBean(source);
        }

        public DownloadBean[] newArray(int size) {
            return new DownloadBean[size];
        }
    };

    /**
     * Has no methods for the timeouts, so its connectTimeout and readTimeout stay 0 and the
     * DownloadBean constructor turns both into 5000.
     */
    public static class Builder {
        private int connectTimeout;
        private long length;
        private int readTimeout;
        private String path;
        private String url;
        private String userAgent;
        private String name;

        public Builder() {
        }

        public DownloadBean build() {
            return new DownloadBean(this);
        }

        public Builder length(long length) {
            this.length = length;
            return this;
        }

        public Builder fileName(String name) {
            // Empty names are rejected just like null ones, both with NullPointerException.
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

        public Builder url(String url) {
            if (url == null || "".equals(url)) {
                throw new NullPointerException("U want to download, but url is null ?");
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
     * Leaves every field at its Java default (null, 0, false) and applies no 5000 timeout default.
     */
    public DownloadBean() {
    }

    /**
     * Both checks treat zero and negative values alike: 0 or -1 becomes 5000 and 3000 stays 3000.
     * The two ternaries are written differently but give the same result.
     */
    protected DownloadBean(Builder builder) {
        this.url = builder.url;
        this.location = builder.url;
        this.userAgent = builder.userAgent;
        this.name = builder.name;
        this.path = builder.path;
        this.length = builder.length;
        this.connectTimeout = builder.connectTimeout <= 0 ? 5000 : builder.connectTimeout;
        this.readTimeout = builder.readTimeout > 0 ? builder.readTimeout : 5000;
    }

    public DownloadBean(String url, String path, String name) {
        this(url, path, name, 0);
    }

    /**
     * Passes 5000 for both timeouts.
     */
    public DownloadBean(String url, String path, String name, long length) {
        this(url, path, name, length, 5000, 5000);
    }

    public DownloadBean(String url, String path, String name, long length, int connectTimeout, int readTimeout) {
        this.url = url;
        this.location = url;
        this.path = path;
        this.name = name;
        this.length = length;
        this.connectTimeout = connectTimeout <= 0 ? 5000 : connectTimeout;
        this.readTimeout = readTimeout <= 0 ? 5000 : readTimeout;
    }

    public DownloadBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Sums getAlready over the task list, and a null or empty list gives 0. Example: tasks holding
     * 100 and 250 give 350.
     */
    public long getAlready() {
        List<DownloadTaskBean> list = getDownloadTaskBeanList();
        if (list != null && list.size() != 0) {
            long alreadyLengthTotal = 0;
            for (DownloadTaskBean bean : list) {
                alreadyLengthTotal += bean.getAlready();
            }
            return alreadyLengthTotal;
        }
        return 0;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public List<DownloadTaskBean> getDownloadTaskBeanList() {
        return downloadTaskBeanList;
    }

    public long getLength() {
        return length;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isCheckContentLength() {
        return checkContentLength;
    }

    public void readFromParcel(Parcel in) {
        this.url = in.readString();
        this.location = in.readString();
        this.userAgent = in.readString();
        this.name = in.readString();
        this.path = in.readString();
        this.length = in.readLong();
        this.connectTimeout = in.readInt();
        this.readTimeout = in.readInt();
        // createTypedArrayList returns null when a null list was written, so the field may be null
        // after reading.
        this.downloadTaskBeanList = in.createTypedArrayList(DownloadTaskBean.CREATOR);
    }

    public void setCheckContentLength(boolean checkContentLength) {
        this.checkContentLength = checkContentLength;
    }

    /**
     * Setters apply no 5000 default, so zero or negative values are stored as given.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setDownloadTaskBeanList(List<DownloadTaskBean> downloadTaskBeanList) {
        this.downloadTaskBeanList = downloadTaskBeanList;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match readFromParcel exactly: url, location, userAgent, name, path, length,
     * connectTimeout, readTimeout, then the task list.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.location);
        dest.writeString(this.userAgent);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.length);
        dest.writeInt(this.connectTimeout);
        dest.writeInt(this.readTimeout);
        dest.writeTypedList(this.downloadTaskBeanList);
    }
}
