package com.baidu.commonlib.interfaces;

import java.util.List;

/**
 * The update agent of one product.
 */
public interface IOtaAgent {
    void setCustomUpgrade(IUpgradeInterface upgradeInt);

    String getProductId();

    void addReqMetaField(String key, String val);

    void addExtMetaData(String key, String json);

    String getSdkInfo();

    void reportUpgrade(String packageName, String afterVersion);

    void checkUpdateByList(boolean force, List<String> packageNames, ICheckUpdateListener cb);

    void checkUpdate(boolean force, ICheckUpdateListener cb);

    void checkUpdateSilent(boolean force, ICheckUpdateListener cb);

    void checkUpdate(String packageName, ICheckUpdateListenerEx cb, boolean force);

    void checkUpdateSilent(String packageName, ICheckUpdateListenerEx cb, boolean force);

    void downLoad(String packageName, IDownloadListener cb, int type);

    void downLoad(String packageName, IDownloadListener cb);

    void downLoadAll(IDownloadListener cb, int type);

    void downLoadAll(IDownloadListener cb);

    void downLoadAbortAll();

    void downLoadAbort(String packageName);

    void upgrade(String packageName, IUpgradeListener upgradeListener);

    void upgradeLocal(String localPath, IUpgradeListener upgradeListener);

    void upgradeAll(IUpgradeListener cb);
}
