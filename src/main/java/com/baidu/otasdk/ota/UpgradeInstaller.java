/*
 * Routes install and uninstall requests to hook methods chosen by an integer type. After an
 * install it can delete the package file and its dot-prefixed companion. Subclasses override the
 * per-type hooks and, optionally, shouldDeleteAfterInstall. installPackageByType first checks that
 * the file exists, then dispatchInstall picks the hook. Every outcome is returned as a string, and
 * an empty string comes back as-is.
 */
package com.baidu.otasdk.ota;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.loglib.LogUtils;

import java.io.File;

public class UpgradeInstaller implements IUpgradeInterface {

    public final Context context;
    /**
     * Set through setListener and returned by getListener whatever package name is asked for.
     */
    public IUpgradeListener listener;

    public UpgradeInstaller(Context ctx, String name) {
        context = ctx;
    }


    /**
     * Types 0 to 3 each map to one hook. Any other value returns an unsupported message, and since
     * that message is non-empty the file is then deleted.
     */
    private String dispatchInstall(String packageName, File packageFile, int installFileType, boolean silentMode) {

        if (installFileType == 0) {
            return installForType0(packageName, packageFile, silentMode);
        }

        if (installFileType == 1) {
            return installForType1(packageName, packageFile, silentMode);
        }

        if (installFileType == 2) {
            return installForType2(packageName, packageFile, silentMode);
        }

        if (installFileType == 3) {
            return installForType3(packageName, packageFile, silentMode);
        }

        return "unsupported install_file_type:" + installFileType;
    }


    /**
     * packageName is not consulted; the single stored listener is returned.
     */
    public IUpgradeListener getListener(String packageName) {
        return listener;
    }


    @Override
    public String installPackageByType(String packageName, String packageFilePath, int installFileType, boolean silentMode) {
        LogUtils.d("installPackageByType:%s-%d-%b", packageName, installFileType, silentMode);

        // A missing file returns early with a message naming the package, not the path.
        File packageFile = new File(packageFilePath);
        if (!packageFile.exists()) {
            return "package file is not exist:" + packageName;
        }

        String result = dispatchInstall(packageName, packageFile, installFileType, silentMode);
        // An empty result returns before the cleanup block, so the package file is kept in that
        // case.
        if (TextUtils.isEmpty(result))
            return "";

        // With the default of true, any non-empty result other than upgrade_pending removes both
        // files. For /data/a.zip those are /data/a.zip and /data/.a.zip.
        if (shouldDeleteAfterInstall()) {
            if (!TextUtils.isEmpty(result)
                    && !"upgrade_pending".equals(result)) {
                // remove package file
                packageFile.delete();
                // remove the hidden companion file
                packageFile = new File(packageFile.getParentFile(), "." + packageFile.getName());
                packageFile.delete();
            }
        }

        return result;

    }

    @Override
    public void setListener(IUpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public String unInstallPackageByType(String packageName, int installFileType, boolean silentMode) {
        LogUtils.d("unInstallPackageByType:%s-%d-%b", packageName, installFileType, silentMode);

        // Uninstall accepts only types 0 to 2, so type 3 falls through to the unsupported message.
        if (installFileType == 0) {
            return uninstallForType0(packageName, silentMode);
        }
        if (installFileType == 1) {
            return uninstallForType1(packageName, silentMode);
        }
        if (installFileType == 2) {
            return uninstallForType2(packageName, silentMode);
        }

        return "unsupported uninstall_file_type:" + installFileType;
    }


    /**
     * Override to return false to keep package files after every install.
     */
    public boolean shouldDeleteAfterInstall() {
        return true;
    }

    /**
     * The default hooks return a non-empty placeholder. Without overrides, every install therefore
     * yields that message and the package file is deleted.
     */
    public String installForType0(String packageName, File packageFile, boolean silentMode) {
        return "should implementation by user";
    }

    public String installForType1(String packageName, File packageFile, boolean silentMode) {
        return "should implementation by user";
    }

    public String installForType2(String packageName, File packageFile, boolean silentMode) {
        return "should implementation by user";
    }

    public String installForType3(String packageName, File packageFile, boolean silentMode) {
        return "should implementation by user";
    }

    public String uninstallForType0(String packageName, boolean silentMode) {
        return "should implementation by user";
    }

    public String uninstallForType1(String packageName, boolean silentMode) {
        return "should implementation by user";
    }

    public String uninstallForType2(String packageName, boolean silentMode) {
        return "should implementation by user";
    }

}
