/*
 * Builds the encrypted update-check request for one device. buildRequest reads the force, auto and
 * strict flags from the intent. It assembles a JSON body with channels, OTA fields, installed
 * packages, still-valid cached tasks and metadata. It then encrypts the body with AESLib using
 * info.key. Any exception is printed and the empty string is returned.
 */
package proto;

import android.content.Intent;

import app.upgrade.core.UpgradeConfig;
import app.ota.api.SdkInitializer;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.otaso.lib.AESLib;
import com.baidu.splib.SPUtil;

import java.util.Objects;

import proto.TaskConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtaRequestBuilder {
    public static volatile OtaRequestBuilder instance;

    public final OtaResponseParser parser = new OtaResponseParser();

    public static OtaRequestBuilder getInstance() {
        if (instance == null) {
            synchronized (OtaRequestBuilder.class) {
                if (instance == null) instance = new OtaRequestBuilder();
            }
        }
        return instance;
    }

    public String buildRequest(OtaInfo info, String securityKey, Intent intent) {
        String result = "";
        Objects.requireNonNull(parser);
        boolean force = intent.getBooleanExtra("force", false);
        boolean auto = intent.getBooleanExtra("auto", false);
        boolean strict = intent.getBooleanExtra("strict", false);
        LogUtils.d("payload[force=%b,auto=%b,strict=%b]", force, auto, strict);
        try {
            String did = info.did;
            String pid = info.pid;
            JSONObject object = new JSONObject();
            object.put("did", info.did);
            //检查升级通道
            if (force || !SPUtil.getBool(pid + "_wait_reboot", false)) {
                object.put("chs", "ota,app");
            } else {
                object.put("chs", "app");
                LogUtils.w("wait for rebooting[%s], jump checkUpdate!", pid);
            }
            object.put("softid", 183);
            object.put("sdkver", "3.2.9.132");
            // Automatic checks send "0" and manual checks send "1".
            object.put("mchk", auto ? "0" : "1");
            //OTA参数
            JSONObject ota = new JSONObject();
            ota.put("ver", info.systemVersion);
            String specHost = UpgradeConfig.getInstance().getOpt(110, "");
            // When option 110 equals pid, the system version is replaced by a fixed literal
            // string.
            if (specHost.equals(pid)) {
                ota.put("ver", "${shadow.table.base:over}");
            }
            ota.put("model", info.model);
            ota.put("battery",  TaskConstants.state);
            object.put("ota", ota);
            //APP参数
            object.put("app", strict ? info.getPackageVersions(securityKey) : info.getInstalledPackages(true));
            if (strict) object.put("strict_package_match", "1");
            //缓存任务
            JSONArray ja = OtaResponseParser.buildCacheTasks(did, pid);
            if (ja != null && ja.length() > 0) {
                object.put("cache_tasks", ja);
                LogUtils.d("cache_tasks=%d", ja.length());
            }
            //扩展参数
            JSONObject metadata = new JSONObject();
            // Entries from jsonInfos go into metadata after "delivery", so a jsonInfos key named
            // "delivery" replaces it.
            metadata.put("delivery", new JSONObject(info.props));
            for (String key : info.jsonInfos.keySet()) {
                metadata.put(key, info.jsonInfos.get(key));
            }
            object.put("metadata", metadata);

            String ret = object.toString();
            // The full body is logged only in debug mode; otherwise only its length is logged.
            if (SdkInitializer.debugMode) {
                LogUtils.w("%s-request data:%s", pid, ret);
            } else {
                LogUtils.i("%s-request data:%d", pid, ret.length());
            }
            result = AESLib.encryptByKey(ret, info.key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
