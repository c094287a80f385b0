/*
 * Singleton registry of per-product upgrade handlers, with a recursive directory-size helper used
 * by the activity report. OtaAgentImpl.setCustomUpgrade fills customUpgrades, and
 * getUpgradeInterface picks the handler for a product from them.
 */
package app.upgrade.core;

import com.baidu.commonlib.interfaces.IOtaAgent;
import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.loglib.LogUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ota.api.OtaSdkHelper;

public class UpgradeRegistry {
    public static volatile UpgradeRegistry instance;
    public final Map<String, IOtaAgent> agents = new ConcurrentHashMap();
    public final Map<String, IUpgradeInterface> customUpgrades = new ConcurrentHashMap();

    public static UpgradeRegistry getInstance() {
        if (instance == null) {
            synchronized (UpgradeRegistry.class) {
                if (instance == null) {
                    instance = new UpgradeRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Sums file sizes recursively, in bytes. Returns -1 when listFiles yields null for the file or
     * any subdirectory, meaning it is not a directory or cannot be read.
     */
    public final long getDirSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return -1L;
        }
        // Entries that are neither a file nor a directory add nothing. For example, a 100-byte
        // file plus a subdirectory holding a 50-byte file gives 150.
        for (File f : files) {
            if (f.isFile()) {
                size += f.length();
            } else if (f.isDirectory()) {
                long subSize = getDirSize(f);
                // One unreadable subdirectory turns the whole result into -1 rather than a partial
                // sum.
                if (subSize < 0) {
                    return -1L;
                }
                size += subSize;
            }
        }
        return size;
    }

    public IUpgradeInterface getUpgradeInterface(String productId) {
        IUpgradeInterface customInst = this.customUpgrades.get(productId);
        if (customInst != null) {
            LogUtils.d("custom_upgrade_inst:%s", customInst.toString());
            return customInst;
        }
        // Without a custom handler, each call builds a new default installer with the app context
        // from OtaSdkHelper.
        return new DefaultUpgradeInstaller(OtaSdkHelper.appContext);
    }
}
