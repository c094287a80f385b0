/*
 * Serializable result that nests a status code and message, a data section, its list of resources,
 * and for each resource a DmaUserSettingData payload. Each level's toString prints its children,
 * so printing the result walks down to every payload.
 */
package com.baidu.duer.superapp.core.device.bean;

import java.io.Serializable;
import java.util.List;

public class DmaUserSettingResult implements Serializable {

    public int status;
    public String msg;
    public DataBean data;


    public static class DataBean implements Serializable {
        public List<ResourcesBean> resources;

        @Override
        public String toString() {
            return "DataBean{" +
                    "resources=" + resources +
                    '}';
        }
    }
    public static class ResourcesBean implements Serializable {

        public DmaUserSettingData payload;


        /**
         * The payload is appended through its own toString.
         */
        @Override
        public String toString() {
            return "ResourcesBean{" +
                    "payload=" + payload +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DmaUserSettingResult{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
