/*
 * Wraps StatisticsUtil's timed and plain events so each carries a client name taken from the
 * device DeviceConnectionManager has selected. A start and an end are paired by the same id. The
 * *WithCurrentDevice variants look the device up at call time, so a start and its end can carry
 * different names if the selection changes between them.
 */
package com.baidu.duer.superapp.core.statistics;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem;

import java.util.HashMap;

import com.orhanobut.logger.Logger;

public class StatisticsHelper {
    public static String getClientName(SupportedDeviceItem item){
        String clientName= null;
        if(item!=null){
            clientName = item.clientName;
        }

        // A null item, a null clientName or an empty one all collapse to the same fixed
        // placeholder label, so callers never receive null.
        if (TextUtils.isEmpty(clientName)) {
            clientName = "无设备";
        }
        return clientName;
    }

    public static void endWithCurrentDevice(String id){
        String clientName= getClientName(DeviceConnectionManager.getInstance().getSelectedSupportedDeviceItem());
        end(id, clientName );
    }

    public static void end(String id,String clientName){
        StatisticsUtil.endEvent(id, clientName );
        Logger.t("StatisticsHelper").d("end==id:" + id + ", clientName:" + clientName);
    }

    public static void startWithCurrentDevice(String id){
        String clientName= getClientName(DeviceConnectionManager.getInstance().getSelectedSupportedDeviceItem());
        start(id, clientName );
    }

    public static void start(String id,String clientName){
        StatisticsUtil.startEvent(id, clientName );
        Logger.t("StatisticsHelper").d("start==id:" + id + ", clientName:" + clientName);
    }

    public static void reportWithDeviceType( String id ) {
        // 当前设备
        SupportedDeviceItem deviceItem = DeviceConnectionManager.getInstance().getSelectedSupportedDeviceItem();
        HashMap< String, String > params = new HashMap<>();
        params.put("设备类型", getClientName(deviceItem ));
        StatisticsUtil.logEvent( id, params );
    }
}
