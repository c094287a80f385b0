package app.upgrade.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.commonlib.interfaces.IUpgradeInterface;
import com.baidu.commonlib.interfaces.IUpgradeListener;
import com.baidu.loglib.LogUtils;

import java.io.File;

import ota.util.OtaUtils;

/**
 * Fallback installer for products with no custom installer registered. It never installs anything
 * itself.
 */
public class DefaultUpgradeInstaller implements IUpgradeInterface {
    public DefaultUpgradeInstaller(Context context) {
    }

    @Override
    public void setListener(IUpgradeListener iUpgradeListener) {
    }

    @Override
    public String installPackageByType(String str, String str2, int i, boolean z) {
        Object[] objArr = new Object[3];
        objArr[0] = str;
        objArr[1] = Integer.valueOf(i);
        String str3 = "";
        objArr[2] = Boolean.valueOf(z);
        LogUtils.d("installPackageByType:%s-%d-%b", objArr);
        File file = new File(str2);
        if (!file.exists()) {
            // The message carries the first argument, not the checked path. No files are deleted
            // on this path.
            return "package file is not exist:" + str;
        }
        boolean z2 = false;
        try {
            if (i == 0) {
                str3 = "should implementation by user";
            } else if (i != 1) {
                if (i == 2) {
                    str3 = "must implementation on subclass";
                } else if (i != 3) {
                    str3 = "unsupported install_file_type:" + i;
                } else {
                    str3 = "should implementation by user";
                }
            } else {
                str3 = "should implementation by user";
            }
            if (TextUtils.isEmpty(str3)) {
                z2 = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return "install error";
        }
        if (!z2) {
            // "upgrade_pending" is not treated as a failure, so those package files are kept. Any
            // other message deletes them.
            if (!TextUtils.isEmpty(str3) && !str3.equals("upgrade_pending")) {
                LogUtils.e("installSystem fail:%s,del:%b", str3, Boolean.valueOf(OtaUtils.deleteApkFiles(file)));
            }
            return str3;
        }
        return "";
    }

    @Override
    public String unInstallPackageByType(String str, int i, boolean z) {
        // Types 0 to 2 only give placeholder messages. Any other type gives an unsupported-type
        // message.
        LogUtils.d("unInstallPackageByType:%s-%d-%b", str, Integer.valueOf(i), Boolean.valueOf(z));
        if (i != 0) {
            return i != 1 ? i != 2 ? "unsupported uninstall_file_type:" + i : "must implementation on subclass" : "should implementation by user";
        }
        return "should implementation by user";
    }
}
