/*
 * Maps integer feature codes to constants and back. getNumber gives a constant's code, and
 * forNumber tests the code against a chain of if-checks and switch blocks without defaults, each
 * grouping nearby codes, returning null when none match. Each of the thirty constants has a
 * matching branch, so forNumber(x.getNumber()) returns x, and a new constant needs a new branch as
 * well. valueOf(int) only delegates to forNumber.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * <p/>
 * int特征值类型定义
 */
public enum FeatureIntegerType {
    /**
     * device theme
     */
    DEVICE_THEME(513),
    CELLULAR_CONNECTIVITY_STATUS(515),
    /**
     * remote device message notifications
     */
    MESSAGE_NOTIFICATION(768),
    CALL_NOTIFICATION(769),
    REMOTE_NOTIFICATION(770),


    /**
     * 调台
     */
    FM(61443),
    /**
     * 切换频道
     */
    CHANNEL_TEST(61445),

    /**
     * 产测结构
     */
    PRODUCT_TEST(61446),
    /**
     * 设置DCS Scene
     */
    DCS_SCENE(61447),

    /**
     * 静默升级索引偏移
     */
    SILENT_OTA_OFFSET(61448),

    /**
     * 静默升级版本
     */
    SILENT_OTA_VERSION(61449),

    /**
     * 音效模式
     */
    SOUND_MODE(61450),

    /**
     * ota 状态
     */
    OTA_STATE(61451),


    /**
     * 静默升级索引
     */

    SILENT_OTA_INDEX(61452),

    /**
     * 语音指令状态
     */

    VOICE_COMMAND_STATE(61453),

    /**
     * 发送语音识别文本
     */

    SEND_VOICE_COMMAND(61454),

    /**
     * 连接A2DP
     */
    A2DP_CONNECT(64),

    /**
     * 断开A2DP
     */
    A2DP_DISCONNECT(65),

    /**
     * 重连A2DP
     */
    A2DP_RECONNECT(66),

    /**
     * Battery percentage
     */
    BATTERY(57345),

    /**
     * left touch setting
     */
    SEND_LEFT_TAP_SETTING(57350),

    /**
     * right touch setting
     */
    SEND_RIGHT_TAP_SETTING(57351),

    /**
     * output audio format setting.
     */
    AUDIO_FORMAT_SETTING(57352),

    /**
     * tws挂断左耳
     */
    TWS_HOLD_LEFT(57368),

    /**
     * tws挂断右耳
     */
    TWS_HOLD_RIGHT(57369),

    /**
     * tws降噪设置
     */
    TWS_ANC_SETTINGS(57370),

    /**
     * 设置OOBE模式
     */
    SET_OOBE_MODE(57380),

    /**
     * 挂断电话
     */
    HANG_UP_CALL(57381),

    /**
     * 设置通话静音
     */
    SET_CALL_MUTE(57382),

    /**
     * 耳机佩戴提醒
     */
    HEALTH_REMINDER(57383);

    /**
     * The code, distinct across these constants; the name OTA_STATE also exists in
     * FeatureBooleanType with code 57358, so the two are told apart only by their enum type.
     */
    private final int value;

    FeatureIntegerType(int value) {
        this.value = value;
    }

    /**
     * Checks run in sequence: 57381 passes every earlier test and reaches the last switch, giving
     * HANG_UP_CALL, while 62000 matches nothing and ends at null.
     */
    public static FeatureIntegerType forNumber(int value) {
        if (value == 513) {
            return DEVICE_THEME;
        }


        // A switch with no matching case and no default does nothing, so control continues to the
        // next check.
        switch (value) {
            case 64:
                return A2DP_CONNECT;
            case 65:
                return A2DP_DISCONNECT;
            case 66:
                return A2DP_RECONNECT;
        }

        if (value == 515) {
            return CELLULAR_CONNECTIVITY_STATUS;
        }
        if (value == 57345) {
            return BATTERY;
        }
        if (value == 768) {
            return MESSAGE_NOTIFICATION;
        }
        if (value == 769) {
            return CALL_NOTIFICATION;
        }
        if (value == 770) {
            return REMOTE_NOTIFICATION;
        }

        switch (value) {
            case 57350:
                return SEND_LEFT_TAP_SETTING;
            case 57351:
                return SEND_RIGHT_TAP_SETTING;
            case 57352:
                return AUDIO_FORMAT_SETTING;
        }
        switch (value) {
            case 61443:
                return FM;
            case 61445:
                return CHANNEL_TEST;
            case 61446:
                return PRODUCT_TEST;
            case 61447:
                return DCS_SCENE;
            case 61448:
                return SILENT_OTA_OFFSET;
            case 61449:
                return SILENT_OTA_VERSION;
            case 61450:
                return SOUND_MODE;
            case 61451:
                return OTA_STATE;
            case 61452:
                return SILENT_OTA_INDEX;
            case 61453:
                return VOICE_COMMAND_STATE;
            case 61454:
                return SEND_VOICE_COMMAND;
        }
        switch (value) {
            case 57368:
                return TWS_HOLD_LEFT;
            case 57369:
                return TWS_HOLD_RIGHT;
            case 57370:
                return TWS_ANC_SETTINGS;
        }
        switch (value) {
            case 57380:
                return SET_OOBE_MODE;
            case 57381:
                return HANG_UP_CALL;
            case 57382:
                return SET_CALL_MUTE;
            case 57383:
                return HEALTH_REMINDER;
        }
        // Reached only when no branch matched; null, not an exception, signals an unknown code.
        return null;
    }

    /**
     * Returns the construction-time code, such as 57345 for BATTERY.
     */
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FeatureIntegerType valueOf(int value) {
        // Overloads the built-in valueOf(String): the int form searches by code, the String form
        // by constant name.
        return forNumber(value);
    }
}
