/*
 * Fastjson-mapped model of a user's saved work and home addresses, each with coordinates, a long
 * time value, address text and a description; @Keep protects the classes from code shrinking.
 */
package com.baidu.duer.superapp.service.map.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户家庭地址和公司地址等类
 */
@Keep
public class LocAddress {
    public AddressData data;

    @Keep
    public static class AddressData {
        public LocDetail work;
        public LocDetail home;
    }

    @Keep
    public static class LocDetail {
        public Location location;
        public long time;
        public String address;
        public String desc;
    }

    @Keep
    public static class Location {
        /**
         * Maps the JSON keys bd_la and bd_lo onto these camel-case fields.
         */
        @JSONField(name = "bd_la")
        public double bdLa;
        @JSONField(name = "bd_lo")
        public double bdLo;
    }
}
