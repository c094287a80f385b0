/*
 * Turns a JSON array of device objects into device instances through a registry that maps a type
 * string to a class. Types must be registered with registerDeviceType before parsing. For each
 * array element, the type field picks the class and fastjson binds the whole object to it.
 * Elements whose type is not registered are skipped without notice.
 */
package com.baidu.duer.superapp.core.device.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parse JSON data into device object.
 */

public class DeviceJsonParser {

    /**
     * Registry keyed by type string; registering the same type again replaces the earlier class.
     */
    private Map<String, Class<? extends BaseDevice>> typeMap;

    public DeviceJsonParser() {
        typeMap = new HashMap<>();
    }

    public Class<? extends BaseDevice> getDeviceClass(String typeName) {
        return typeMap.get(typeName);
    }

    public List<BaseDevice> parseDevices(String rawData) {
        List<BaseDevice> devices = new ArrayList<>();
        try {
            JSONArray arrayDevice = JSON.parseArray(rawData);
            for (int i = 0; i < arrayDevice.size(); i++) {

                // dlp device
                JSONObject jsonDeviceObject = arrayDevice.getJSONObject(i);
                JSONObject jsonDlpDevice = jsonDeviceObject.getJSONObject("dlpDevice");
                if (null != jsonDlpDevice) {
                    // keep both client id key spellings in sync
                    if (jsonDlpDevice.containsKey("client_id")) {
                        // When both keys are present, client_id wins and overwrites clientId.
                        jsonDlpDevice.put("clientId", jsonDlpDevice.getString("client_id"));
                    } else if (jsonDlpDevice.containsKey("clientId")) {
                        jsonDlpDevice.put("client_id", jsonDlpDevice.getString("clientId"));
                    }
                }

                BaseDevice device;
                String strType = jsonDeviceObject.getString("type");
                Class<? extends BaseDevice> deviceClass = typeMap.get(strType);

                if (deviceClass != null) {
                    device = jsonDeviceObject.toJavaObject(deviceClass);
                    devices.add(device);
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON, discards the devices parsed so far and returns
            // null instead of a list.
            Logger.e(e, "get exception here");
            return null;
        }

        return devices;
    }

    public void registerDeviceType(String type, Class<? extends BaseDevice> clazz) {
        typeMap.put(type, clazz);
    }
}
