package com.baidu.dueros.libdlp.bean.settings;

import com.baidu.dueros.libdlp.bean.Payload;

import java.util.ArrayList;

/**
 * Every field is boxed or a reference, so any of them may be null when absent.
 */
public class SettingsGetStatusAckPayload extends Payload {

    // 设备类型
    public enum Mode {
        // 车载模式
        SMARTPHONE_CAR_MODE,
        // 默认终端模式
        DEFAULT_MODE
    }

    /**
     * Non-static inner class: creating one with new needs an enclosing SettingsGetStatusAckPayload
     * instance.
     */
    class ModeSetting {
        // 观看规定的无营养视频时间超过限制
        public Boolean videoWatchingTimeLimitExceeded;
    }

    // 设备当前的模式
    public Mode deviceMode;
    // 自定义设备名称
    public String deviceName;
    // true - 表示已打开
    public Boolean childFriendlyMode;
    // true - 表示已打开
    public Boolean elderMode;
    // true - 表示已打开
    public Boolean doNotDisturbMode;
    // true - 表示已打开
    public Boolean debugMode;
    // true - 表示已打开
    public Boolean xiaoDuCommand;
    // 唤醒词
    public ArrayList<String> wakeWords;
    /**
     * Holds ALL, CONTACTS or NONE, or null when absent.
     */
    public SettingsCommonDataType.IncomingCallWhiteStatus incomingCallWhiteList;
    // 智能纯净模式
    public ModeSetting childFriendlyModeSetting;
}
