/*
 * Models a product-configuration result: a status, a message and a list of resources whose first
 * payload carries sample settings and a ProductInfo with the device's feature switches, help pages
 * and OTA setup. ProductResult picks that first payload lazily and, when it first fills its cache,
 * has ProductInfo rebuild its extendInfo from the public OTA block. That rebuild in turn derives
 * the activity prompt texts that the ProductInfo getters return. Most nested fields start as empty
 * strings or new objects, so readers get defaults when the data omits them, and OtaMode turns the
 * free-text OTA mode into a fixed set with UNKNOWN as fallback.
 */
package com.baidu.duer.superapp.core.device.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductResult implements Serializable {
    public static final String SAMPLE_REMOVE_VAD = "REMOVE_FRONT_VAD";
    private static final String TAG = "ProductResult";

    /**
     * Cache for the first resource's payload, filled by getDmaConfigInfo; being public it can also
     * be set directly, and then the getters return it without running parseExtendInfo.
     */
    public DmaConfigInfo dmaConfigInfo;

    public int status;
    public String msg;
    public DataBean data;

    /**
     * Fills the cache from data.resources.get(0) only, so later resources are ignored. With null
     * data or an empty list it returns null and leaves the cache empty, so a call made after data
     * is filled tries again. parseExtendInfo runs only on the call that fills the cache.
     */
    public DmaConfigInfo getDmaConfigInfo() {
        if (dmaConfigInfo == null) {
            if (data != null && data.resources != null && data.resources.size() > 0) {
                ResourcesBean rb = data.resources.get(0);
                dmaConfigInfo = rb.payload;
                if (dmaConfigInfo != null && dmaConfigInfo.dmaProductInfo != null) {
                    dmaConfigInfo.dmaProductInfo.parseExtendInfo();
                }
            }
        }
        return dmaConfigInfo;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Goes through getDmaConfigInfo so the OTA merge has run before the ProductInfo is handed out;
     * null when there is no payload or it has no dmaProductInfo.
     */
    public ProductInfo getProductInfo() {
        if (dmaConfigInfo == null) {
            dmaConfigInfo = getDmaConfigInfo();
        }

        return dmaConfigInfo != null ? dmaConfigInfo.dmaProductInfo : null;
    }

    /**
     * Same lazy path as getProductInfo, returning the payload's sampleInfo list or null.
     */
    public List<String> getSampleInfo() {
        if (dmaConfigInfo == null) {
            dmaConfigInfo = getDmaConfigInfo();
        }

        return dmaConfigInfo != null ? dmaConfigInfo.sampleInfo : null;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean implements Serializable {
        public List<ResourcesBean> resources;
    }

    public static class ResourcesBean implements Serializable {
        public DmaConfigInfo payload;
    }

    public static class ProductInfo implements Serializable {
        /**
         * Fixes the Java serialization id, so serialized ProductInfo objects stay readable while
         * this value is unchanged.
         */
        private static final long serialVersionUID = 762508508425139227L;

        private String name;
        private String id;
        @JSONField(name = "device_info_detail")
        private String deviceInfoDetail;
        private String otaFirmwareVersion;
        private ProductExtendInfo extendInfo; // 旧版OTA设备信息和活动
        private String binUrl; // xbu OTA需要的bin包URL地址
        public QueryData queryData = new QueryData();
        /**
         * Not the same as ProductExtendInfo's dmaActivity string: this object's isOpen is the
         * fallback setExtendInfo uses when that string is empty.
         */
        public DmaActivity dmaActivity = new DmaActivity();

        public boolean mapSettingSupport;               // 地图设置开关
        public boolean newFeatureTtsSupport;            // 语音tts开关
        public boolean wakeupBetaTipSupport;            // 唤醒beta版本提示开关
        public boolean deviceInterconnectSupport;       // 设备互连开关
        public String deviceInterconnectImageUrl;       // 设备互连背景大图地址
        public boolean a2dpSwitchSupport;               // 播放器权限开关配置
        public boolean tapSettingLimitVoiceAssistant;   // 双击设置是否支持切换到语音助手
        public boolean autoPlay;

        @JSONField(name = "support_recognition_mode")
        private ArrayList<RecognitionMode> supportRecognitionMode;
        /**
         * parseExtendInfo copies only the mode, Android from-version, xbu id and secret from here,
         * plus otaSupport when it creates a new extendInfo.
         */
        public Ota ota = new Ota(); // 公版OTA设备升级信息
        public boolean soundEffectsSupport; // 是否支持播放音效

        public String userGuideUrl = ""; // 设备使用指南h5页面url
        public String instructionUrl = ""; // 设备说明书h5页面url
        public String qaUrl = ""; // QA界面h5页面的url
        public boolean voiceCmdSupport;
        public FindDevice findDevice = new FindDevice();
        public boolean findEarphoneSupport; // 查找耳机开关

        // 语音指令&使用帮助面板开关
        public VoiceCmdSupportNew voiceCmdSupportNew = new VoiceCmdSupportNew();
        
        // 语音速记data
        public VoiceNoteData voiceNoteData = new VoiceNoteData();

        public ProductInfo() {
        }

        /**
         * This getter and the next three read the update info derived in setExtendInfo, and return
         * an empty string when extendInfo or its update info is missing.
         */
        public String getAlertLabel() {
            if (extendInfo != null && extendInfo.getUpdateInfo() != null) {
                return extendInfo.getUpdateInfo().getSuccessText();
            }
            return "";
        }

        public String getBinUrl() {
            return binUrl;
        }

        public String getDeviceInfoDetail() {
            return deviceInfoDetail;
        }

        /**
         * Re-runs the OTA merge on every call; parseExtendInfo creates extendInfo when it is null,
         * so this never returns null.
         */
        public ProductExtendInfo getExtendInfo() {
            parseExtendInfo();
            if (null == extendInfo) {
                extendInfo = new ProductExtendInfo();
            }
            return extendInfo;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOtaFirmwareVersion() {
            return otaFirmwareVersion;
        }

        public ArrayList<RecognitionMode> getSupportRecognitionMode() {
            return supportRecognitionMode;
        }

        public String getTipButton() {
            if (extendInfo != null && extendInfo.getUpdateInfo() != null) {
                return extendInfo.getUpdateInfo().getButtonText();
            }
            return "";
        }

        public String getViewButton() {
            if (extendInfo != null && extendInfo.getUpdateInfo() != null) {
                return extendInfo.getUpdateInfo().getContentButtonText();
            }
            return "";
        }

        public String getViewLabel() {
            if (extendInfo != null && extendInfo.getUpdateInfo() != null) {
                return extendInfo.getUpdateInfo().getContentText();
            }
            return "";
        }

        /**
         * False unless update info exists and its isOpen is set.
         */
        public boolean isShowReward() {
            if (extendInfo != null && extendInfo.getUpdateInfo() != null) {
                return extendInfo.getUpdateInfo().isOpen();
            }
            return false;
        }

        /**
         * Needs deviceInfoDetail, id and name all non-empty; TextUtils.isEmpty treats null and ""
         * alike.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(deviceInfoDetail) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name);
        }

        /**
         * When extendInfo exists, its OTA fields are replaced from ota only if its xbuProductId is
         * null or differs ignoring case. For example, "AB1" against "ab1" keeps the existing
         * values, while "AB1" against ota's default "" replaces mode, from-version, id and secret
         * with ota's. That branch leaves otaSupport, supportA2DPSwitch and productUpdateInfo
         * alone. When extendInfo is null, a new one is built from ota and a2dpSwitchSupport.
         */
        public void parseExtendInfo() {
            // 用ota中的公版OTA信息补齐或替换extendInfo
            if (extendInfo != null) {
                // equalsIgnoreCase returns false for a null argument, so a null ota.xbuProductId
                // also counts as different.
                if (extendInfo.getXbuProductId() == null || !extendInfo.getXbuProductId().equalsIgnoreCase(ota.xbuProductId)) {
                    extendInfo.otaMode = ota.otaMode;
                    extendInfo.otaFromVersionAndroid = ota.otaFromVersionAndroid;
                    extendInfo.xbuProductId = ota.xbuProductId;
                    extendInfo.xbuProductSecret = ota.xbuProductSecret;
                }
            } else {
                extendInfo = new ProductExtendInfo();
                extendInfo.otaSupport = ota.otaSupport;
                extendInfo.supportA2DPSwitch = a2dpSwitchSupport;
                extendInfo.otaMode = ota.otaMode;
                extendInfo.otaFromVersionAndroid = ota.otaFromVersionAndroid;
                extendInfo.xbuProductId = ota.xbuProductId;
                extendInfo.xbuProductSecret = ota.xbuProductSecret;
                // The field is already set; this call is for its side effect of deriving
                // productUpdateInfo from dmaActivity.
                setExtendInfo(extendInfo);
            }
        }

        public void setBinUrl(String binUrl) {
            this.binUrl = binUrl;
        }

        public void setDeviceInfoDetail(String deviceInfoDetail) {
            this.deviceInfoDetail = deviceInfoDetail;
        }

        /**
         * Stores the object, then derives its update info. A non-empty dmaActivity string is
         * parsed with fastjson as ProductUpdateInfo, e.g. {"buttonText":"Go"} gives update info
         * with that button text. An empty string gives a blank ProductUpdateInfo whose isOpen
         * comes from this ProductInfo's DmaActivity object. Parse errors are printed and
         * swallowed, leaving extendInfo stored with its previous update info. A null argument only
         * clears the field.
         */
        public void setExtendInfo(ProductExtendInfo extendInfo) {
            this.extendInfo = extendInfo;

            try {
                if (null != extendInfo) {
                    // This local shadows the field: here it is the extend info's JSON string,
                    // while this.dmaActivity below is the DmaActivity object.
                    String dmaActivity = this.extendInfo.getDmaActivity();
                    if (!TextUtils.isEmpty(dmaActivity)) {
                        ProductExtendInfo.ProductUpdateInfo info = JSON.parseObject(dmaActivity, ProductExtendInfo.ProductUpdateInfo.class);
                        this.extendInfo.setUpdateInfo(info);
                    } else {
                        ProductExtendInfo.ProductUpdateInfo info = new ProductExtendInfo.ProductUpdateInfo();
                        info.setIsOpen(this.dmaActivity.isOpen);
                        this.extendInfo.setUpdateInfo(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOtaFirmwareVersion(String otaFirmwareVersion) {
            this.otaFirmwareVersion = otaFirmwareVersion;
        }

        public void setSupportRecognitionMode(ArrayList<RecognitionMode> supportRecognitionMode) {
            this.supportRecognitionMode = supportRecognitionMode;
        }

        /**
         * Has no effect while extendInfo is null, so call it after parseExtendInfo or
         * getExtendInfo has created one.
         */
        public void setUseXbuOTA(boolean useXbuOTA) {
            if (null != extendInfo) {
                extendInfo.setUseXbuOta(useXbuOTA);
            }
        }

        /**
         * False when extendInfo is null; this does not run parseExtendInfo.
         */
        public boolean supportSilentOTA() {
            if (extendInfo != null) {
                return extendInfo.isSupportSilentOtaAndroid();
            }
            return false;
        }

        /**
         * True only when extendInfo has both a non-empty xbu product id and a non-empty secret;
         * after a merge from an ota left at its defaults both are "", so the result is false.
         */
        public boolean supportXbuOTA() {
            return extendInfo != null && !TextUtils.isEmpty(extendInfo.xbuProductId) && !TextUtils.isEmpty(extendInfo.xbuProductSecret);
        }

        @Override
        public String toString() {
            // Leaves out supportRecognitionMode, the help URLs, findDevice and voiceCmdSupportNew.
            return "ProductInfo{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", deviceInfoDetail='" + deviceInfoDetail + '\'' +
                    ", otaFirmwareVersion='" + otaFirmwareVersion + '\'' +
                    ", extendInfo=" + extendInfo +
                    ", binUrl='" + binUrl + '\'' +
                    ", queryData=" + queryData +
                    ", dmaActivity=" + dmaActivity +
                    ", ota=" + ota +
                    ", voiceCmdSupport=" + voiceCmdSupport +
                    ", findEarphoneSupport=" + findEarphoneSupport +
                    ", mapSettingSupport=" + mapSettingSupport +
                    ", newFeatureTtsSupport=" + newFeatureTtsSupport +
                    ", wakeupBetaTipSupport=" + wakeupBetaTipSupport +
                    ", deviceInterconnectSupport=" + deviceInterconnectSupport +
                    ", a2dpSwitchSupport=" + a2dpSwitchSupport +
                    ", tapSettingLimitVoiceAssistant=" + tapSettingLimitVoiceAssistant +
                    ", autoPlay=" + autoPlay +
                    ", voiceNoteData=" + voiceNoteData +
                    ", soundEffectsSupport=" + soundEffectsSupport +
                    '}';
        }

        /**
         * supportXbuOTA is checked first, so extendInfo is known to be non-null before isUseXbuOta
         * is read.
         */
        public boolean useXbuOTA() {
            return supportXbuOTA() && extendInfo.isUseXbuOta();
        }

        public static class RecognitionMode implements Serializable {
            public String mode;
        }

    }

    /**
     * Filled either from the data or by ProductInfo.parseExtendInfo; useXbuOta changes only
     * through its setters, never through that merge.
     */
    public static class ProductExtendInfo implements Serializable {
        public String md5;
        public String releaseNote;
        public boolean otaSupport;
        public String otaMode; // Bes Actions
        public String otaFromVersionAndroid;
        public int pid;
        public String dmaActivity;
        public ProductUpdateInfo productUpdateInfo;
        public String xbuProductId;
        public String xbuProductSecret;
        public boolean useXbuOta; // 实际使用哪种OTA
        public boolean halfBin;
        public boolean supportSilentOtaAndroid; // 是否支持静默升级
        /**
         * Set from a2dpSwitchSupport only when parseExtendInfo creates a new extendInfo.
         */
        public boolean supportA2DPSwitch = false;

        public String getDmaActivity() {
            return dmaActivity;
        }

        public String getMd5() {
            return md5;
        }

        public String getOtaFromVersionAndroid() {
            return otaFromVersionAndroid;
        }

        public String getOtaMode() {
            return otaMode;
        }

        /**
         * Matches the exact constant name: "BES" gives BES. An unlisted value or a different case,
         * such as "bes", makes valueOf throw, which is caught and gives UNKNOWN; null or empty
         * also gives UNKNOWN.
         */
        public OtaMode getOtaModeEnum() {
            if (TextUtils.isEmpty(otaMode)) {
                return OtaMode.UNKNOWN;
            } else {
                try {
                    return OtaMode.valueOf(otaMode);
                } catch (Exception e) {
                    e.printStackTrace();
                    return OtaMode.UNKNOWN;
                }
            }
        }

        public int getPid() {
            return pid;
        }

        public String getReleaseNote() {
            return releaseNote;
        }

        public ProductUpdateInfo getUpdateInfo() {
            return productUpdateInfo;
        }

        public String getXbuProductId() {
            return xbuProductId;
        }

        public String getXbuProductSecret() {
            return xbuProductSecret;
        }

        public boolean isHalfBin() {
            return halfBin;
        }

        public boolean isOtaSupport() {
            return otaSupport;
        }

        public boolean isSupportA2DPSwitch() {
            return supportA2DPSwitch;
        }

        public boolean isSupportSilentOtaAndroid() {
            return supportSilentOtaAndroid;
        }

        public boolean isUseXbuOta() {
            return useXbuOta;
        }


        public void setDmaActivity(String dmaActivity) {
            this.dmaActivity = dmaActivity;
        }

        public void setHalfBin(boolean halfBin) {
            this.halfBin = halfBin;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setOtaFromVersionAndroid(String otaFromVersionAndroid) {
            this.otaFromVersionAndroid = otaFromVersionAndroid;
        }

        public void setOtaMode(String otaMode) {
            this.otaMode = otaMode;
        }

        public void setOtaSupport(boolean otaSupport) {
            this.otaSupport = otaSupport;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setReleaseNote(String releaseNote) {
            this.releaseNote = releaseNote;
        }

        public void setSupportA2DPSwitch(boolean supportA2DPSwitch) {
            this.supportA2DPSwitch = supportA2DPSwitch;
        }

        public void setSupportSilentOtaAndroid(boolean supportSilentOtaAndroid) {
            this.supportSilentOtaAndroid = supportSilentOtaAndroid;
        }


        public void setUpdateInfo(ProductUpdateInfo updateInfo) {
            this.productUpdateInfo = updateInfo;
        }

        public void setUseXbuOta(boolean useXbuOta) {
            this.useXbuOta = useXbuOta;
        }

        public void setXbuProductId(String xbuProductId) {
            this.xbuProductId = xbuProductId;
        }

        public void setXbuProductSecret(String xbuProductSecret) {
            this.xbuProductSecret = xbuProductSecret;
        }


        /**
         * Prompt texts and open flag built by ProductInfo.setExtendInfo, either parsed from the
         * dmaActivity string or created with only isOpen set.
         */
        public static class ProductUpdateInfo implements Serializable {
            public boolean isOpen;
            public String buttonText; // 提示按钮文字
            public String successText;
            public String contentText; // 查看文字
            public String contentButtonText; // 查看按钮文字

            public String getButtonText() {
                return buttonText;
            }

            public String getContentButtonText() {
                return contentButtonText;
            }

            public String getContentText() {
                return contentText;
            }

            public String getSuccessText() {
                return successText;
            }

            public boolean isOpen() {
                return isOpen;
            }

            public void setButtonText(String buttonText) {
                this.buttonText = buttonText;
            }

            public void setContentButtonText(String contentButtonText) {
                this.contentButtonText = contentButtonText;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public void setSuccessText(String successText) {
                this.successText = successText;
            }

        }

    }


    /**
     * Resource payload; getDmaConfigInfo caches it and reads dmaProductInfo and sampleInfo from
     * it.
     */
    public static class DmaConfigInfo implements Serializable {
        public List<String> sampleInfo;
        public ProductInfo dmaProductInfo;

        @Override
        public String toString() {
            return "DmaConfigInfo{" +
                    "sampleInfo=" + sampleInfo +
                    ", dmaProductInfo=" + dmaProductInfo +
                    '}';
        }
    }

    /**
     * Voice command and help panel settings; every string and nested group starts non-null, as
     * empty text or a new object.
     */
    public static class VoiceCmdSupportNew implements Serializable {
        public boolean isSupported;
        public String title = "";
        public String subTitle = "";
        public GuideDialogDTO guideDialog = new GuideDialogDTO();

        public String homeTitleTips = "";
        public GuideDetailPageDTO guideDetailPage = new GuideDetailPageDTO();
        public BatteryWindowDTO batteryWindow = new BatteryWindowDTO();


        public static class GuideDialogDTO implements Serializable {
            public String guideDialogImage = "";
            public String guideDialogContent = "";
        }
        public static class GuideDetailPageDTO implements Serializable {
            public String switchTips = "";
            public String text1 = "";
            public String image1 = "";
            public String text2 = "";
            public String image2 = "";
            public String text3 = "";
            public String image3 = "";
        }
        public static class BatteryWindowDTO implements Serializable {
            public String leftImage = "";
            public String rightImage = "";
            public String boxImage = "";
            public String bottomTips = "";
        }
    }


    /**
     * URL strings for the left earphone, right earphone and box, one set per connection state, all
     * "" until the data fills them.
     */
    public static class FindDevice implements Serializable {
        // 左右耳机连接（寻找成功）
        public String findEarphoneLeftConnectUrl = "";
        public String findEarphoneRightConnectUrl = "";
        public String findBoxConnectUrl = "";
        // 左右耳机未连接（不在范围内）
        public String findEarphoneLeftDisConnectUrl = "";
        public String findEarphoneRightDisConnectUrl = "";
        public String findBoxDisConnectUrl = "";
    }

    public static class QueryData implements Serializable {
        public int pid = 0;
        public String key = "";
        public String audioformat = "";

        @Override
        public String toString() {
            return "QueryData{" +
                    "pid=" + pid +
                    ", key='" + key + '\'' +
                    ", audioformat='" + audioformat + '\'' +
                    '}';
        }
    }

    /**
     * setExtendInfo copies isOpen from here when the extend info has no dmaActivity string.
     */
    public static class DmaActivity implements Serializable {
        public boolean isOpen;

        @Override
        public String toString() {
            return "DmaActivity{" +
                    "isOpen=" + isOpen +
                    '}';
        }
    }

    /**
     * These preset values stay unless the data supplies others.
     */
    public static class VoiceNoteData implements Serializable{
        public int pid = 1508;
        public String key = "com.baidu.dumi.note";

        @Override
        public String toString() {
            return "VoiceNoteData{" +
                    "pid=" + pid +
                    ", key='" + key + '\'' +
                    '}';
        }
    }
    /**
     * OTA 升级类型（支持的OTA方式）
     */
    public enum OtaMode {
        /**
         * getOtaModeEnum falls back to UNKNOWN, and the other names must match otaMode strings
         * exactly, including case.
         */
        BES, ACTIONS, ACTIONS283X, BESTWS, ACTIONSTWS, TWSCOMMON, UNKNOWN,TWSCOMMON_TTS
    }

    /**
     * parseExtendInfo copies part of this OTA block into ProductExtendInfo, but never the iOS
     * version, image, hint, alert or reconnect fields. toString prints only the copied fields plus
     * otaSupport.
     */
    public static class Ota implements Serializable {
        public String otaMode = "";
        public String otaFromVersionAndroid = "";
        public String otaFromVersionIOS = "";
        public String xbuProductId = "";
        public String xbuProductSecret = "";
        public boolean otaSupport;
        public String otaDeviceImage = "";

        public String otaTopHint = "";
        public String otaUpdateHint = "";
        public String otaAlertMessage = "";

        public String otaReconnectGuide = "";

        @Override
        public String toString() {
            return "Ota{" +
                    "otaSupport=" + otaSupport +
                    ", otaMode='" + otaMode + '\'' +
                    ", otaFromVersionAndroid='" + otaFromVersionAndroid + '\'' +
                    ", xbuProductId='" + xbuProductId + '\'' +
                    ", xbuProductSecret='" + xbuProductSecret + '\'' +
                    '}';
        }
    }
}
