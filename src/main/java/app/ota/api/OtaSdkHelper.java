/*
 * Implements the SDK helper interface by keeping the app key, system info and version in static
 * fields and handing out one agent per user number from the shared UpgradeRegistry map. Both init
 * and the four-argument getInst clear that map under its own lock, so agents created before a
 * re-init are dropped. The two-argument getInst builds new agents from the static fields, so it
 * needs one of those two calls first. Option getters and setters pass integer flags through to the
 * UpgradeConfig singleton, except flags 16 and 17, which getExtOption answers from OtaUtils paths.
 */
package app.ota.api;

import android.content.Context;
import android.text.TextUtils;

import app.upgrade.core.OtaAgentImpl;
import app.upgrade.core.UpgradeConfig;
import app.upgrade.core.UpgradeRegistry;

import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.IOtaSdkHelper;
import com.baidu.commonlib.interfaces.ISystemInfo;
import com.baidu.loglib.LogUtils;
import com.baidu.splib.SPUtil;

import java.io.File;
import java.util.List;

import ota.util.OtaUtils;

public class OtaSdkHelper implements IOtaSdkHelper {
    /**
     * Holds the application context rather than the passed-in component, so a static reference
     * stays valid for the whole process.
     */
    public static Context appContext;
    public static String appKey;
    public static String version;
    public static ISystemInfo systemInfo;

    public OtaSdkHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public String getExtOption(int flag, String packageName) {
        // A negative flag is logged and returns this empty string without touching the config.
        String value = "";
        if (flag < 0) {
            LogUtils.e("invalid key[%d]", flag);
        } else {
            UpgradeConfig config = UpgradeConfig.getInstance();
            if (flag == 16) {
                // Prefers the in-memory apkDir, falls back to the persisted appPath preference,
                // and finally to an empty string.
                value = TextUtils.isEmpty(OtaUtils.apkDir) ? SPUtil.getString("appPath", "") : OtaUtils.apkDir;
            } else if (flag == 17) {
                value = OtaUtils.getApkPath(packageName, "com.android.system");
            } else {
                // Any other non-negative flag reads UpgradeConfig with an empty string as the
                // default.
                value = config.getOpt(flag, "");
            }
        }
        return value;
    }

    @Override
    public IOtaAgent getInst(String appKey, String userNo, String otaKey, ISystemInfo systemInfo) {
        OtaSdkHelper.systemInfo = systemInfo;
        OtaSdkHelper.appKey = appKey;
        version = systemInfo.getVersion();
        UpgradeRegistry ins = UpgradeRegistry.getInstance();
        // This is the same lock getInst holds while it looks up or inserts, so a lookup never runs
        // halfway through the reset.
        synchronized (ins.agents) {
            ins.agents.clear();
            LogUtils.d("init_reset");
        }
        // Delegating means the agent for userNo is built with the key and system info just stored
        // above.
        return getInst(userNo, otaKey);
    }

    @Override
    public IOtaAgent getInstByConfig(String s1, String s2, String s3) {
        LogUtils.e("getInstByConfig unsupported");
        return null;
    }

    @Override
    public void init(String appKey, ISystemInfo systemInfo) {
        OtaSdkHelper.systemInfo = systemInfo;
        OtaSdkHelper.appKey = appKey;
        version = systemInfo.getVersion();
        UpgradeRegistry ins = UpgradeRegistry.getInstance();
        synchronized (ins.agents) {
            ins.agents.clear();
            LogUtils.d("init_reset");
        }
    }

    @Override
    public void presetAppNames(List<String> appNames) {
        UpgradeConfig config = UpgradeConfig.getInstance();
        if (appNames != null) {
            // A null list is ignored, and entries are appended, so repeated calls add to the
            // pending packages rather than replacing them.
            config.pendingPackages.addAll(appNames);
        }
    }

    @Override
    public void report(String s) {
        LogUtils.w("Deprecated");
    }

    @Override
    public void setAutoCheck(boolean check) {
        UpgradeConfig config = UpgradeConfig.getInstance();
        // Option 0 stores the auto-check switch as the string "1" or "0".
        config.setOpt(0, check ? "1" : "0");
    }

    @Override
    public void setExtOption(int flag, String value) {
        // Negative flags and empty values are refused, so this method can neither clear an option
        // nor write the keys -1 and -2 used for the silent window.
        if (flag < 0 || TextUtils.isEmpty(value)) {
            LogUtils.e("invalid key[%s] or value[%s]", flag, value);
        } else {
            UpgradeConfig config = UpgradeConfig.getInstance();
            config.setOpt(flag, value);
        }
    }

    @Override
    public void setLogLevel(int level) {
        LogUtils.setLevel(level);
    }

    @Override
    public void setLogPath(String s) {

    }

    @Override
    public void setSilentUpgradeTime(String start, String end) {
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            // Only checks that each time contains a colon, and does nothing at all if either is
            // empty. Accepted values are stored unchanged under keys -1 and -2.
            if (start.contains(":") && end.contains(":")) {
                UpgradeConfig.getInstance().setOpt(-1, start);
                UpgradeConfig.getInstance().setOpt(-2, end);
            } else {
                LogUtils.e("setSilentUpgradeTime:format error");
            }
        }
    }

    @Override
    public void setUpgradePath(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtils.e("path is null");
        } else {
            try {
                File file = new File(path);
                // The path is stored and persisted whether or not mkdirs succeeds.
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdirs();
                }
                OtaUtils.otaDir = file.getAbsolutePath();
                // Persisted under sysPath so SdkInitializer restores otaDir from it on the next
                // start.
                SPUtil.setString("sysPath", OtaUtils.otaDir);
                LogUtils.d("setUpdatePath=%s", OtaUtils.otaDir);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public IOtaAgent getInst(String userNo, String otaKey) {
        // An empty userNo or otaKey is logged and gives null.
        if (!TextUtils.isEmpty(userNo) && !TextUtils.isEmpty(otaKey)) {
            UpgradeRegistry registry = UpgradeRegistry.getInstance();
            String appKey = OtaSdkHelper.appKey;
            ISystemInfo systemInfo = OtaSdkHelper.systemInfo;
            synchronized (registry.agents) {
                // Agents are keyed by userNo alone. A later call with the same userNo but a
                // different otaKey gets the existing agent, and the new otaKey is ignored.
                IOtaAgent agent = registry.agents.get(userNo);
                if (agent == null) {
                    agent = new OtaAgentImpl(appKey, userNo, otaKey, systemInfo);
                    registry.agents.put(userNo, agent);
                }
                return agent;
            }
        }
        LogUtils.e("getInst with invalid params");
        return null;
    }
}
