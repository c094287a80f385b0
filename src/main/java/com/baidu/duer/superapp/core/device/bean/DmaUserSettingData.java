/*
 * Serializable list of string key/value pairs, each held in a nested DmaUserSettingDataKV with
 * public key and val fields.
 */
package com.baidu.duer.superapp.core.device.bean;

import java.io.Serializable;
import java.util.List;

public class DmaUserSettingData implements Serializable {

    public List<DmaUserSettingDataKV> list;

    public static class DmaUserSettingDataKV implements Serializable {

        public String key;
        public String val;

    }
}
