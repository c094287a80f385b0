/*
 * Fetches bound-device information synchronously through the inherited GET helper and parses the
 * response body into BindDeviceInfo with BaseParser.
 */
package com.baidu.dueros.libopenapi.data;

import android.content.Context;

import com.baidu.duer.net.result.ResultHolder;
import com.baidu.dueros.common.Config;
import com.baidu.dueros.libopenapi.BaseParser;
import com.baidu.dueros.libopenapi.DuerBaseApi;
import com.baidu.dueros.libopenapi.EntryResponseInter;
import com.baidu.dueros.libopenapi.bean.BindDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class InitStatusApi extends DuerBaseApi {
    
    public ResultHolder<EntryResponseInter<BindDeviceInfo>> syncGetDeviceInfo(Context context, String appId, String clientId) {
        Map<String, String> maps = new HashMap<>();
        // The device id joins both ids, lower-cased, with a bar: appId AbC and clientId X1 give
        // abc|x1. A null id throws NullPointerException before any request is made.
        String deviceId = appId.toLowerCase() + "|" + clientId.toLowerCase();
        maps.put("device_id", deviceId);
        return syncRequestGet(context, Config.returnGetBindDeviceInfoUrl(), maps, new BaseParser<>(BindDeviceInfo.class));
    }
}
