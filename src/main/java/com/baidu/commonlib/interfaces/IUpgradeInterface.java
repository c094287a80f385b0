package com.baidu.commonlib.interfaces;

/**
 * Installs or removes one package; an empty result means success, anything else is the error.
 */
public interface IUpgradeInterface {
    void setListener(IUpgradeListener listener);

    String installPackageByType(String packageName, String packageFilePath, int installFileType, boolean silentMode);

    String unInstallPackageByType(String packageName, int installFileType, boolean silentMode);
}
