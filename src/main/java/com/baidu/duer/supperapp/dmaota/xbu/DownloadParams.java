/*
 * Carries download options for XbuSdkHelper.startDownload, which reads the timeout; zero or less,
 * such as the default -1, selects the download call without a timeout.
 */
package com.baidu.duer.supperapp.dmaota.xbu;

public class DownloadParams {

    private String romVersion;
    private String romName;
    private int timeoutMillis = -1;
    private String savePath;

    public DownloadParams(String romName, String romVersion) {
        this.romName = romName;
        this.romVersion = romVersion;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
