/*
 * Installs or uninstalls a package by type for the upgrade flow, which gets this class from
 * UpgradeRegistry when no custom handler is set for a product. Results are strings, and an empty
 * string means success. With the branches as written, every install and uninstall type maps to a
 * non-empty message, so both methods report failure unless a subclass overrides them.
 */
package app.upgrade.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.loglib.LogUtils;

import java.io.File;

import ota.util.OtaUtils;

public class DefaultUpgradeInstaller implements IUpgradeInterface {
    /**
     * The context is not kept, and setListener stores nothing, so this class holds no state.
     */
    public DefaultUpgradeInstaller(Context context) {
    }

    @Override
    public void setListener(IUpgradeListener listener) {
    }

    @Override
    public String installPackageByType(String packageName, String packageFilePath, int installFileType, boolean silentMode) {
        Object[] objArr = new Object[3];
        objArr[0] = packageName;
        objArr[1] = Integer.valueOf(installFileType);
        String result = "";
        objArr[2] = Boolean.valueOf(silentMode);
        LogUtils.d("installPackageByType:%s-%d-%b", objArr);
        File file = new File(packageFilePath);
        // A missing file returns a message that names the package, not the path, and nothing is
        // deleted.
        if (!file.exists()) {
            return "package file is not exist:" + packageName;
        }
        boolean succeeded = false;
        try {
            // Types 0, 1 and 3 give the same user message and type 2 asks for a subclass. Any
            // other value, say 7, gives "unsupported install_file_type:7".
            if (installFileType == 0) {
                result = "should implementation by user";
            } else if (installFileType != 1) {
                if (installFileType == 2) {
                    result = "must implementation on subclass";
                } else if (installFileType != 3) {
                    result = "unsupported install_file_type:" + installFileType;
                } else {
                    result = "should implementation by user";
                }
            } else {
                result = "should implementation by user";
            }
            // Only an empty result counts as success and leads to the empty return at the end.
            if (TextUtils.isEmpty(result)) {
                succeeded = true;
            }
        } catch (Exception e) {
            // An exception returns "install error" without deleting the package file.
            LogUtils.e(e);
            return "install error";
        }
        if (!succeeded) {
            // On failure the package file is deleted through OtaUtils unless the result is
            // "upgrade_pending". The outcome of the delete is only logged, so the caller gets the
            // message either way.
            if (!TextUtils.isEmpty(result) && !result.equals("upgrade_pending")) {
                LogUtils.e("installSystem fail:%s,del:%b", result, Boolean.valueOf(OtaUtils.deleteApkFiles(file)));
            }
            return result;
        }
        return "";
    }

    @Override
    public String unInstallPackageByType(String packageName, int installFileType, boolean silentMode) {
        LogUtils.d("unInstallPackageByType:%s-%d-%b", packageName, Integer.valueOf(installFileType), Boolean.valueOf(silentMode));
        if (installFileType != 0) {
            // Uninstall checks no file. Types 0 and 1 give the user message and 2 gives the
            // subclass message. Others, such as 5, give "unsupported uninstall_file_type:5".
            return installFileType != 1 ? installFileType != 2 ? "unsupported uninstall_file_type:" + installFileType : "must implementation on subclass" : "should implementation by user";
        }
        return "should implementation by user";
    }
}
