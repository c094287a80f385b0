// Stand-in for the speech SDK (com.baidu.duer.dcs, not served): only the members the app calls.
package com.baidu.duer.dcs.framework;

import com.baidu.duer.dcs.api.IOauth;
import com.baidu.duer.dcs.api.config.SdkConfigProvider;
import com.baidu.duer.dcs.api.player.IMediaPlayer;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.wakeup.IWakeupProvider;
import com.baidu.duer.dcs.framework.upload.contact.IUpload;
import com.baidu.duer.dcs.util.util.AppLogManager;
import com.baidu.duer.dcs.util.util.AppServerStatistics;

public class DcsSdkBuilder {
    SdkConfigProvider sdkConfig;
    String productVersion;
    IOauth oauth;
    String deviceId;
    BaseAudioRecorder audioRecorder;
    IWakeupProvider wakeupProvider;
    IMediaPlayer mediaPlayer;
    boolean longConnection = true;
    IUpload upload;

    public DcsSdkBuilder withSdkConfig(SdkConfigProvider sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public DcsSdkBuilder withProductVersion(String productVersion) {
        this.productVersion = productVersion;
        return this;
    }

    public DcsSdkBuilder withOauth(IOauth oauth) {
        this.oauth = oauth;
        return this;
    }

    public DcsSdkBuilder withDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DcsSdkBuilder withAudioRecorder(BaseAudioRecorder audioRecorder) {
        this.audioRecorder = audioRecorder;
        return this;
    }

    public DcsSdkBuilder withWakeupProvider(IWakeupProvider wakeupProvider) {
        this.wakeupProvider = wakeupProvider;
        return this;
    }

    public DcsSdkBuilder withMediaPlayer(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        return this;
    }

    /** The app's contact uploader, which the SDK hands the phone's contacts once it is connected. */
    public DcsSdkBuilder withUpload(IUpload upload) {
        this.upload = upload;
        return this;
    }

    public DcsSdkBuilder withoutLongConnection() {
        this.longConnection = false;
        return this;
    }

    public DcsSdkBuilder withAppLogger(AppLogManager.IAppLogger appLogger) {
        AppLogManager.setAppLogger(appLogger);
        return this;
    }

    public DcsSdkBuilder withAppServerStatistics(AppServerStatistics.IAppServerStatistics statistics) {
        AppServerStatistics.setAppServerStatistics(statistics);
        return this;
    }

    public DcsSdkImpl build() {
        return new DcsSdkImpl(this);
    }
}
