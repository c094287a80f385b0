/*
 * Turns connection-state transitions of a device link into analytics events.
 * onConnectionStateChanged is the entry point. It first reports every change into a connecting or
 * connected state. It then matches specific (last, new) state pairs to report a completed
 * connection, a connection failure or a disconnect. Each report builds a string map from the given
 * MAC and name plus values read through DeviceUtils. Whether a device counts as first-time depends
 * on whether its upper-cased MAC is already a key in PreferenceUtil's store. The singleton holds
 * no fields of its own, and all constants are static.
 */
package com.baidu.duer.superapp.device.util;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.channel.DmaError;
import com.baidu.duer.dma.utils.PreferenceUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.device.tracking.DeviceStatistics;

import java.util.HashMap;

import com.orhanobut.logger.Logger;

public class ConnectionStatistics {

    /**
     * Declared volatile so the double-checked lazy init in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ConnectionStatistics instance;

    /**
     * Falls back to DISCONNECT_REASON when the error has no message, then collapses each run of
     * characters outside a-z, A-Z and 0-9 into one underscore. For example, "Socket closed: -1"
     * becomes "Socket_closed_1". The error itself must be non-null.
     */
    private String sanitizeErrorMessage(DmaError error) {
        String errorMsg = !TextUtils.isEmpty(error.getErrorMessage()) ? error.getErrorMessage() : DISCONNECT_REASON;
        return errorMsg.replaceAll("[^a-zA-Z0-9]+", "_");
    }

    private ConnectionStatistics() {
    }

    /**
     * The unsynchronized check avoids taking the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static ConnectionStatistics getInstance() {
        if (null == instance) {
            synchronized (ConnectionStatistics.class) {
                if (null == instance) {
                    instance = new ConnectionStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * Fallback values sent in place of a missing error or missing device data.
     */
    private static String DISCONNECT_REASON = "disconnnect_reasonable";
    private static String DEFAULT_ERROR_CODE = "200";
    private static String UNKNOWN_PRODUCT_ID = "unknow_product_id";
    private static String UNKNOWN_FIRMWARE_VERSION = "unknow_firware_version";
    private static String UNKNOWN_MAC = "unknow_mac";
    private static String UNKNOWN_SN = "unknow_sn";


    /**
     * Shared parameter map for failure, disconnect and total-error events. A null error reports
     * DEFAULT_ERROR_CODE and DISCONNECT_REASON. The keys productId and name are added only when
     * non-empty, so receivers must handle their absence. The phone model is sanitized the same way
     * as error messages.
     */
    @NonNull
    private HashMap<String, String> buildEventParams(DmaError error, String connectedDeviceMac, String connectedDeviceName) {
        HashMap<String, String> map = new HashMap<>();
        if (error != null) {
            map.put("errorCode", error.getErrorCode() + "");
            map.put("errorMsg", sanitizeErrorMessage(error));
        } else {
            map.put("errorCode", DEFAULT_ERROR_CODE);
            map.put("errorMsg", DISCONNECT_REASON);
        }
        // Looks the product ID up among DMA devices by MAC. It returns "" when nothing matches,
        // which leaves the key out.
        String productId = DeviceUtils.getProductIdByMac(connectedDeviceMac);
        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }
        if (!TextUtils.isEmpty(connectedDeviceName)) {
            map.put("name", connectedDeviceName);
        }
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            map.put("model", model.replaceAll("[^a-zA-Z0-9]+", "_"));
        }
        return map;
    }

    /**
     * Prefers the product ID from the device information currently held and falls back to the
     * lookup by MAC when that is empty. The result can still be "".
     */
    private String resolveProductId(String connectedDeviceMac) {
        String productId = DeviceUtils.getProductId();
        String localPId = DeviceUtils.getProductIdByMac(connectedDeviceMac);
        return TextUtils.isEmpty(productId) ? localPId : productId;
    }

    /**
     * Sends only the first six characters of the product ID, trimmed, so "abcdefgh" becomes
     * "abcdef". An ID of six characters or fewer, exactly six included, is reported as unknown. A
     * reconnect and a first connect go to different event ids.
     */
    public void reportConnectStart(String productId, boolean reconnet) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(productId) && productId.length() > 6) {
            String tmp = productId.substring(0, 6).trim();
            map.put("productId", tmp);
        } else {
            map.put("productId", UNKNOWN_PRODUCT_ID);
        }
        if (reconnet) {
            StatisticsUtil.logEventWithParams("b0000400055", map);
        } else {
            StatisticsUtil.logEventWithParams("b0000400004", map);
        }
    }

    /**
     * Reports a failed attempt. Three specific error codes each add their own extra event. The
     * first-connect or reconnect branch then sends either the ignorable-error event, or the
     * general failure event plus DeviceStatistics. A null error sends none of these.
     * lastConnectionState and connectedDeviceMac must be non-null because name() and toUpperCase()
     * are called on them.
     */
    public void reportConnectFailure(String connectedDeviceMac, String connectedDeviceName, ConnectionState lastConnectionState, DmaError error) {
        HashMap<String, String> map = buildEventParams(error, connectedDeviceMac, connectedDeviceName);
        map.put("connectionState", lastConnectionState.name());
        if (error != null) {
            switch (error.getErrorCode()) {
                case 66:
                    StatisticsUtil.logEventWithParams("b0000400033", map);
                    break;
                case 53:
                    StatisticsUtil.logEventWithParams("b0000400026", map);
                    break;
                case 41:
                    StatisticsUtil.logEventWithParams("b0000400027", map);
                    break;
            }

        }

        // A MAC that is not yet a key in the preference store is treated as a first connection.
        boolean isFirstConnectSuccess = !PreferenceUtil.contains(BaseApplication.Companion.getAppContext(), connectedDeviceMac.toUpperCase());
        if (isFirstConnectSuccess) {
            Logger.t("BaiduMobStat").e("eventForConnectFailed:首次连接失败打点,map=" + map.toString());
            // The ignorable check comes first. Code 66, already reported above under its own event
            // id, is kept out of the general failure event and DeviceStatistics.
            if (error != null && error.isIgnoreError()) {
                //忽略的错误
                StatisticsUtil.logEventWithParams("b0000400032", map);
            } else if (error != null && error.getErrorCode() != 66) {
                StatisticsUtil.logEventWithParams("b0000400006", map);
                DeviceStatistics.reportDeviceConnectFailed(true, map);
            }
        } else {
            Logger.t("BaiduMobStat").e("eventForConnectFailed:重连接失败打点,map=" + map.toString());
            if (error != null && error.isIgnoreError()) {
                //忽略的错误
                StatisticsUtil.logEventWithParams("b0000400031", map);
            } else if (error != null && error.getErrorCode() != 66) {
                StatisticsUtil.logEventWithParams("b0000400022", map);
                DeviceStatistics.reportDeviceConnectFailed(false, map);
            }
        }

    }


    /**
     * Reports entry into a connecting or connected state. The map holds the state name, the
     * firmware version or its placeholder, the resolved product ID and the name. Stored and new
     * MACs go to different events.
     */
    private void reportConnectSuccess(String name, String connectedDeviceMac, String connectedDeviceName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("connectionState", name);
        // DeviceUtils.getFirmwareVersion gives "" when no device information is held, so the
        // placeholder covers both that case and a null version.
        if (TextUtils.isEmpty(DeviceUtils.getFirmwareVersion())) {
            map.put("firmwareVersion", UNKNOWN_FIRMWARE_VERSION);
        } else {
            map.put("firmwareVersion", DeviceUtils.getFirmwareVersion());
        }


        //产品ID兜底策略，使用ConnectionCreated,然后通过Mac获取
        String resolveProductId = resolveProductId(connectedDeviceMac);
        if (!TextUtils.isEmpty(resolveProductId)) {
            map.put("productId", resolveProductId);
        }

        if (!TextUtils.isEmpty(connectedDeviceName)) {
            map.put("name", connectedDeviceName);
        }
        boolean isFirstConnectSuccess = !PreferenceUtil.contains(BaseApplication.Companion.getAppContext(), connectedDeviceMac.toUpperCase());
        if (isFirstConnectSuccess) {
            Logger.t("BaiduMobStat").v("绑定 eventForConnectSuccess:map=" + map);
            StatisticsUtil.logEventWithParams("b0000400029", map);
        } else {
            Logger.t("BaiduMobStat").v("重连 eventForConnectStateSuccess:map=" + map);
            StatisticsUtil.logEventWithParams("b0000400030", map);
        }
    }

    /**
     * Only the enum's name reaches the event map.
     */
    public void reportConnectState(ConnectionState newConnectionState, String connectedDeviceMac, String connectedDeviceName) {
        reportConnectSuccess(newConnectionState.name(), connectedDeviceMac, connectedDeviceName);
    }

    /**
     * Reports a completed connection. Firmware version, product ID, classic Bluetooth MAC and
     * serial number each get a placeholder when empty, so all four keys are always present, unlike
     * in the failure map. The reported MAC comes from device information, while connectedDeviceMac
     * only decides first connect versus reconnect.
     */
    public void reportDeviceConnected(String connectedDeviceMac, String connectedDeviceName) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(DeviceUtils.getFirmwareVersion())) {
            map.put("firmwareVersion", UNKNOWN_FIRMWARE_VERSION);
        } else {
            map.put("firmwareVersion", DeviceUtils.getFirmwareVersion());
        }
        if (TextUtils.isEmpty(DeviceUtils.getProductId())) {
            map.put("productId", UNKNOWN_PRODUCT_ID);
        } else {
            map.put("productId", DeviceUtils.getProductId());
        }

        String mac = DeviceUtils.getClassicBluetoothMac();
        if (TextUtils.isEmpty(mac)) {
            mac = UNKNOWN_MAC;
        }
        map.put("mac", mac);

        String serialNumber = DeviceUtils.getSerialNumber();
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = UNKNOWN_SN;
        }
        map.put("sn", serialNumber);

        boolean isFirstConnectSuccess = !PreferenceUtil.contains(BaseApplication.Companion.getAppContext(), connectedDeviceMac.toUpperCase());
        if (isFirstConnectSuccess) {
            Logger.t("BaiduMobStat").v("eventForConnectSuccess:首次成功打点,map=" + map + "::" + connectedDeviceName);
            StatisticsUtil.logEventWithParams("b0000400005", map);
            DeviceStatistics.reportDeviceConnectSucceeded(connectedDeviceName, true, map);
        } else {
            Logger.t("BaiduMobStat").v("eventForConnectSuccess:重连接成功打点,map=" + map + "::" + connectedDeviceName);
            StatisticsUtil.logEventWithParams("b0000400021", map);
            DeviceStatistics.reportDeviceConnectSucceeded(connectedDeviceName, false, map);
        }
    }

    /**
     * Sends a disconnect to both StatisticsUtil and DeviceStatistics with the shared map. A null
     * error is reported with the default code.
     */
    public void reportDisconnect(DmaError error, String connectedDeviceMac, String connectedDeviceName) {
        HashMap<String, String> map = buildEventParams(error, connectedDeviceMac, connectedDeviceName);
        Logger.t("BaiduMobStat").i("eventForDisconnect:断开连接打点,map=" + map.toString());
        StatisticsUtil.logEventWithParams("b0000400023", map);
        DeviceStatistics.reportDeviceDisconnected(map, connectedDeviceName);
    }

    /**
     * Uses the shared map with a single event id and no first-connect split.
     */
    public void reportTotalError(DmaError error, String connectedDeviceMac, String connectedDeviceName) {
        HashMap<String, String> map = buildEventParams(error, connectedDeviceMac, connectedDeviceName);
        Logger.t("BaiduMobStat").e("eventForTotalError:total error总错误打点！error=" + map);
        StatisticsUtil.logEventWithParams("b0000400024", map);
    }

    /**
     * Buckets counts so that 20 and above are sent as "20+". For example, 7 is sent as "7" and 25
     * as "20+". Negative counts pass through as they are.
     */
    public void reportCount(String eventId, int count) {
        String counts;
        if (count < 20) {
            counts = String.valueOf(count);
        } else {
            counts = "20+";
        }
        HashMap<String, String> countMap = new HashMap<>();
        countMap.put("count", counts);
        StatisticsUtil.logEventWithParams(eventId, countMap);
    }

    /**
     * Several checks can fire for one transition. For example, PAIRING_RFCOMM to CONNECTED first
     * triggers reportStateChange, since CONNECTED is a connect-event state, and then
     * reportDeviceConnected. Moving into DESTROYED from CONNECTING_RFCOMM,
     * GETTING_DEVICE_INFO_RFCOMM or PAIRING_RFCOMM reports a failure, and from CONNECTED it
     * reports a disconnect. Both states must be non-null because the log calls name() on them.
     */
    public void onConnectionStateChanged(String connectedDeviceMac, ConnectionState lastConnectionState, ConnectionState newConnectionState, DmaError error, String connectedDeviceName) {
        Logger.t("BaiduMobStat").d("updateStateAndCheckShouldMtj:mac=" + connectedDeviceMac + ",state:" + lastConnectionState.name() + "-->" + newConnectionState.name());
        reportStateChange(lastConnectionState, newConnectionState, connectedDeviceMac, connectedDeviceName);

        // Only CONNECTED reached directly from pairing or device-info retrieval counts here.
        // CONNECTING_RFCOMM to CONNECTED does not.
        if ((lastConnectionState == ConnectionState.PAIRING_RFCOMM || lastConnectionState == ConnectionState.GETTING_DEVICE_INFO_RFCOMM)
                && newConnectionState == ConnectionState.CONNECTED) {
            ConnectionStatistics.getInstance().reportDeviceConnected(connectedDeviceMac, connectedDeviceName);
        }

        //连接失败上报
        if (lastConnectionState == ConnectionState.CONNECTING_RFCOMM
                && (newConnectionState == ConnectionState.DESTROYED)
        ) {
            ConnectionStatistics.getInstance().reportConnectFailure(connectedDeviceMac, connectedDeviceName, lastConnectionState, error);
        }

        //协商失败，连接失败
        if (lastConnectionState == ConnectionState.GETTING_DEVICE_INFO_RFCOMM
                && (newConnectionState == ConnectionState.DESTROYED)) {
            ConnectionStatistics.getInstance().reportConnectFailure(connectedDeviceMac, connectedDeviceName, lastConnectionState, error);
        }

        //SPP连接失败，连接失败
        if (lastConnectionState == ConnectionState.PAIRING_RFCOMM
                && (newConnectionState == ConnectionState.DESTROYED)) {
            ConnectionStatistics.getInstance().reportConnectFailure(connectedDeviceMac, connectedDeviceName, lastConnectionState, error);
        }

        //断开连接上报
        if (lastConnectionState == ConnectionState.CONNECTED &&
                (newConnectionState == ConnectionState.DESTROYED)
        ) {
            ConnectionStatistics.getInstance().reportDisconnect(error, connectedDeviceMac, connectedDeviceName);
        }
    }

    /**
     * True only for an actual change into one of the four listed states. A repeated state, or any
     * other target state, gives false.
     */
    private boolean isConnectEventState(ConnectionState lastConnectionState, ConnectionState newConnectionState) {
        if (newConnectionState != lastConnectionState) {
            switch (newConnectionState) {
                case CONNECTING_RFCOMM:
                case GETTING_DEVICE_INFO_RFCOMM:
                case PAIRING_RFCOMM:
                case CONNECTED:
                    return true;
            }
        }
        return false;
    }

    private void reportStateChange(ConnectionState lastConnectionState, ConnectionState newConnectionState, String connectedDeviceMac, String connectedDeviceName) {
        if (isConnectEventState(lastConnectionState, newConnectionState)) {
            ConnectionStatistics.getInstance().reportConnectState(newConnectionState, connectedDeviceMac, connectedDeviceName);
        }
    }
}
