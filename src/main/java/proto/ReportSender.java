/*
 * Builds and queues upgrade reports. A ReportEvent collects its own fields: channel, sequence
 * number, timestamp, an optional lpiot flag and anything added with put. send then builds a JSON
 * header holding a fixed soft id and SDK version, the current network type, a per-product unix
 * time that never goes backwards, and device details. It submits the header and the fields
 * together to the report queue. Device details come from the product's OtaInfo, or from
 * OtaSdkHelper when there is no OtaInfo.
 */
package proto;

import android.text.TextUtils;

import app.ota.api.OtaSdkHelper;
import app.upgrade.core.UpgradeConfig;
import com.baidu.commonlib.interfaces.ISystemInfo;
import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.splib.SPUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import report.queue.ReportManager;
import sdk.common.lib.report.request.ReportRequest;
import ota.util.OtaUtils;

public final class ReportSender {
    /**
     * 按产品线维度记录timestamp
     */
    private static final String KEY_UNIX_TIME = "unix_time";
    /**
     * 上报序号，每创建一个事件递增
     */
    public static int seq;

    /**
     * Returns the current value and then advances it, so the first event created gets seq 0.
     */
    public static int nextSeq() {
        return seq++;
    }

    public static void send(ReportEvent event) {
        // Stays empty if building the JSON throws, and the request is still submitted with the
        // event's fields.
        String info = "";
        try {
            JSONObject json = new JSONObject();
            json.put("softid",183);
            json.put("cmdid", event.cmdId);
            json.put("productid", event.productId);
            json.put("sdkver", "3.2.9.132");
            // netType starts at -1, so "-1" is sent until something sets it.
            json.put("nettype", String.valueOf(SdkContext.netType.get()));
            // unixTime also stores the new timestamp, so each send moves this product's saved
            // value forward.
            json.put("unixtime", event.unixTime(event.productId));
            json.put("uniqueid", OtaUtils.getUniqueId());
            String deviceId = "";
            String osVer = "";
            String model = "";
            OtaInfo otaInfo = UpgradeConfig.getInstance().getOtaInfo(event.productId);
            if (otaInfo == null) {
                // 如果为空, 代表产品线切换了
                final ISystemInfo systemInfo = OtaSdkHelper.systemInfo;
                // With no system info, all three device fields stay empty strings.
                if (null != systemInfo) {
                    deviceId = OtaSdkHelper.appKey;
                    model = systemInfo.getModel();
                    osVer = systemInfo.getVersion();
                } else {
                    LogUtils.e("product changed without init sdk with new interface");
                }
            } else {
                deviceId = otaInfo.did;
                model = otaInfo.model;
                osVer = otaInfo.systemVersion;
            }
            json.put("deviceid", deviceId);
            json.put("osver", osVer);
            json.put("model", model);
            info = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> fields = event.params;
        ReportRequest request = new ReportRequest(info, fields);
        ReportManager.instance.reporter.submit(request);
    }

    public static class ReportEvent {
        public final Map<String, String> params = new HashMap<>();
        public final int cmdId;
        public final String productId;

        public ReportEvent(int cmdId, String productId) {
            this.cmdId = cmdId;
            this.productId = productId;
            String channel = "";
            if (!TextUtils.isEmpty(productId)) {
                OtaInfo otaInfo = UpgradeConfig.getInstance().getOtaInfo(productId);
                if (null != otaInfo) {
                    channel = otaInfo.getChannel();
                }
            }
            params.put("ch", channel);
            params.put("seq", String.valueOf(nextSeq()));
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // Adds lpiot=1 only when config option 110 holds this product id.
            if (UpgradeConfig.getInstance().getOpt(110, "").equals(productId)) {
                params.put("lpiot", "1");
            }
        }

        /**
         * unix_time 单位为秒
         */
        public final String unixTime(String productId) {
            //上报时确保不小于上次上报的，变小则在上次基础上+1秒处理
            long lastUnix = SPUtil.getLong(productId + KEY_UNIX_TIME, 0L);
            // Holds milliseconds despite the name; the value is stored in milliseconds and divided
            // to seconds only for the return.
            long seconds = System.currentTimeMillis();
            if (seconds < lastUnix) {
                // If the clock went back, for example stored 5000 and now 3000, the value becomes
                // 6000 and "6" is returned.
                seconds = lastUnix + 1000;
                LogUtils.w("adjust unixTime=%d", seconds);
            }
            SPUtil.setLong(productId + KEY_UNIX_TIME, seconds);
            long unixTime = seconds / 1000;
            return String.valueOf(unixTime);
        }

        /**
         * 添加上报的字段
         */
        public void put(String field, String value) {
            if (TextUtils.isEmpty(field)) {
                LogUtils.w("field is empty");
                return;
            }

            value = null == value ? "" : value;

            // Values of 2048 characters or more are dropped with a warning rather than truncated,
            // while a null value is stored as an empty string.
            if (value.length() >= 2048) {
                LogUtils.w("report item string is too long");
                return;
            }
            this.params.put(field, value);
        }
    }
}
