/*
 * Describes a resource as a type string plus a ResourceData, which wraps one DataApi holding a
 * method string, a url and an ApiType. Resource and DataApi are Serializable, and ResourceData is
 * both Serializable and Parcelable so it can be passed in Android Parcels. Its parcel form is only
 * the DataApi, written as one serializable value.
 */
package com.baidu.dueros.libopenapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Resource implements Serializable {

    private String type;
    private ResourceData data;

    public ResourceData getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(ResourceData data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ResourceData implements Parcelable, Serializable {
        private DataApi api;

        public DataApi getApi() {
            return api;
        }

        public void setApi(DataApi dataApi) {
            this.api = dataApi;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written to the parcel, so the content flags are zero.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the api field, so the Parcel constructor must read back exactly one
            // serializable value in the same position.
            dest.writeSerializable(this.api);
        }

        public ResourceData() {
        }

        /**
         * Reads back the single serializable written by writeToParcel and casts it to DataApi; an
         * api that was null when written comes back as null.
         */
        protected ResourceData(Parcel in) {
            this.api = (DataApi) in.readSerializable();
        }

        /**
         * Android uses this creator to rebuild ResourceData from a Parcel through the protected
         * constructor and to allocate arrays of it.
         */
        public static final Parcelable.Creator<ResourceData> CREATOR = new Parcelable.Creator<ResourceData>() {
            @Override
            public ResourceData createFromParcel(Parcel source) {
                return new ResourceData(source);
            }

            @Override
            public ResourceData[] newArray(int size) {
                return new ResourceData[size];
            }
        };
    }

    /**
     * The constants are lower-case, so name() and the toString of DataApi print exactly these
     * words.
     */
    public enum  ApiType {
        list,
        history,
        detailinfo,
        lrc
    }

    public static class DataApi implements Serializable {
        private String method;
        private String url;
        private ApiType apiType;

        public DataApi() {
        }

        public DataApi(String method, String url, ApiType apiType) {
            this.method = method;
            this.url = url;
            this.apiType = apiType;
        }

        public ApiType getApiType() {
            return apiType;
        }

        public String getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }

        public void setApiType(ApiType apiType) {
            this.apiType = apiType;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Builds a debug string such as DataApi{method='m', url='u', apiType=list}; null
            // fields print as null.
            return "DataApi{" +
                    "method='" + method + '\'' +
                    ", url='" + url + '\'' +
                    ", apiType=" + apiType +
                    '}';
        }
    }
}
