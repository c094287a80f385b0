package com.baidu.commonlib.interfaces;

import java.util.List;

/**
 * The update SDK's entry: settings and one agent per product.
 */
public interface IOtaSdkHelper {
    String getExtOption(int flag, String packageName);

    IOtaAgent getInst(String appKey, String userNo, String otaKey, ISystemInfo systemInfo);

    IOtaAgent getInstByConfig(String s1, String s2, String s3);

    IOtaAgent getInst(String userNo, String otaKey);

    void init(String appKey, ISystemInfo systemInfo);

    void presetAppNames(List<String> appNames);

    void report(String s);

    void setAutoCheck(boolean check);

    void setExtOption(int flag, String value);

    void setLogLevel(int level);

    void setLogPath(String s);

    void setSilentUpgradeTime(String start, String end);

    void setUpgradePath(String path);
}
