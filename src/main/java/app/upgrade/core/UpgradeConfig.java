/*
 * Process-wide store of per-product OtaInfo keyed by product id, plus options persisted through
 * SPUtil. OtaAgentImpl registers a product here on construction, and later calls read the info
 * back by id, so a lookup before registration returns null.
 */
package app.upgrade.core;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.commonlib.interfaces.ISystemInfo;
import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.splib.SPUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ota.util.OtaUtils;

public class UpgradeConfig {
    public static volatile UpgradeConfig instance;
    public static volatile int cacheExpireDays = 7;
    public final Map<String, OtaInfo> otaInfos = new ConcurrentHashMap();
    public final List<String> pendingPackages = new CopyOnWriteArrayList();
    public final List<String> packageList = new CopyOnWriteArrayList();

    public static UpgradeConfig getInstance() {
        if (instance == null) {
            synchronized (UpgradeConfig.class) {
                if (instance == null) {
                    instance = new UpgradeConfig();
                }
            }
        }
        return instance;
    }

    public OtaInfo getOtaInfo(String pid) {
        return this.otaInfos.get(pid);
    }

    public String getOpt(int key, String defVal) {
        // Options are stored under "opt" plus the key, for example "opt0". The default comes back
        // when nothing was stored, as when OtaAgentImpl reads option 0 with default "1".
        String val = SPUtil.getString("opt" + key, defVal);
        LogUtils.i("getOpt:key=%d,val=%s", Integer.valueOf(key), val);
        return val;
    }

    public void registerOtaInfo(String appId, String pid, String privateKey, ISystemInfo systemInfo) {
        // Removing before adding keeps the pid once in packageList, moved to the end on
        // re-registration. The new OtaInfo replaces any earlier one.
        this.packageList.remove(pid);
        // Flag 2 is Base64.NO_WRAP. A malformed key throws here, after the pid has left
        // packageList and before anything is re-added or replaced.
        byte[] privateKeyBytes = Base64.decode(privateKey, 2);
        String cpu = systemInfo.getCPU();
        String rom = systemInfo.getModel();
        String version = systemInfo.getVersion();
        this.packageList.add(pid);
        OtaInfo info = new OtaInfo(appId, pid, privateKeyBytes, version, cpu, rom);
        this.otaInfos.put(pid, info);
    }

    public void setOpt(int key, String val) {
        LogUtils.i("setOpt:key=%d,val=%s", Integer.valueOf(key), val);
        boolean executed = false;
        // Key 16 sets the APK directory instead of an option. It creates the directory if needed,
        // sets OtaUtils.apkDir and persists it as "appPath", and it is never stored as "opt16". An
        // empty path is only logged.
        if (key == 16) {
            executed = true;
            if (TextUtils.isEmpty(val)) {
                LogUtils.e("path is null");
            } else {
                try {
                    File dir = new File(val);
                    if (!dir.exists() || !dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    OtaUtils.apkDir = dir.getAbsolutePath();
                    SPUtil.setString("appPath", OtaUtils.apkDir);
                    LogUtils.d("setAppUpdatePath=%s", OtaUtils.apkDir);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
        if (!executed) {
            SPUtil.setString("opt" + key, val);
        }
    }
}
