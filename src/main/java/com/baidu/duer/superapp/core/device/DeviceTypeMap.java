/*
 * Two-way lookup between device type keys and type value names, built once in the constructor from
 * eleven fixed pairs. getTypeValue is a direct map lookup, while getTypeKey scans the entries in a
 * linear search.
 */
package com.baidu.duer.superapp.core.device;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceTypeMap {
    /**
     * 设备类型 key 与类型值的映射
     */
    private Map<String, String> typeMap;

    public DeviceTypeMap() {
        typeMap = new HashMap<>();
        initTypeMap();
    }

    private void initTypeMap() {
        typeMap.put("general_show", "SHOW");
        typeMap.put("general_story", "STORY");
        typeMap.put("bluetooth_dma", "DMA_BLUETOOTH");
        typeMap.put("general_speak", "LOUDSPEAKER");
        typeMap.put("general_show_vehicle", "VEHICLE");
        typeMap.put("general_router", "ROUTER");
        typeMap.put("general_dict_pen", "DICT_PEN");
        typeMap.put("general_third_party_speaker", "THIRD_PARTY_LOUDSPEAKER");
        typeMap.put("general_watch", "WATCH");
        typeMap.put("general_tv", "TV");
        typeMap.put("general_mirror", "MIRROR");
    }

    /**
     * An unknown key, or null, returns null.
     */
    public String getTypeValue(String key) {
        if (typeMap.containsKey(key)) {
            return typeMap.get(key);
        } else {
            return null;
        }
    }

    /**
     * 根据 value 反查对应的 key
     */
    public String getTypeKey(String value) {
        // Every value is distinct, so at most one key matches: "DMA_BLUETOOTH" gives
        // "bluetooth_dma". No value is null, so a null argument returns null.
        for(Map.Entry<String,String> entry:typeMap.entrySet()){
            if (TextUtils.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return null;
    }

}
