/*
 * Maps boolean feature codes to constants and back. getNumber gives a constant's code, and
 * forNumber, a switch with one case per constant in ascending numeric order, returns the constant
 * or null for an unknown code. Each of the thirty-six declared constants, the deprecated
 * IR_ENABLED included, has a matching case, so forNumber(x.getNumber()) returns x for every x. The
 * valueOf(int) overload only delegates to forNumber.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * <p/>
 * bool特征值类型定义
 */

public enum FeatureBooleanType {
    /**
     * DMA is alive.
     */
    DMA_ALIVE(1),
    /**
     * DMA begin signature verifying.
     */
    DMA_SIGN_VERIFY(2),
    /**
     * AUX is connected.
     */
    AUX_CONNECTED(256),
    /**
     * A2DP is enabled.
     */
    A2DP_ENABLED(304),
    /**
     * HFP is enabled.
     */
    HFP_ENABLED(305),
    /**
     * A2DP is connected.
     */
    A2DP_CONNECTED(306),
    /**
     * HFP is connected.
     */
    HFP_CONNECTED(307),
    /**
     * Enable bluetooth classic discoverable
     */
    BT_CLASSIC_DISCOVERABLE(308),
    /**
     * need to calibrate device
     */
    DEVICE_CALIBRATION_REQUIRED(512),
    /**
     * enable do not disturb mode
     */
    DEVICE_DND_ENABLED(514),
    /**
     * If ir enabled.
     */
    @Deprecated
    IR_ENABLED(61441),
    /**
     * enable OTA
     */
    OTA(61442),



    /**
     * Device left is activated
     */
    LEFT_IS_ACTIVATED(57348),
    /**
     * Device right is activated
     */
    RIGHT_IS_ACTIVATED(57349),
    /**
     * 本地化唤醒开关设置
     */
    LOCAL_WAKEUP_SETTING(57353),
    /**
     * 耳机检测
     */
    EAR_DETECTION(53248),

    /**
     * TTS设置开关
     */
    NEW_FEATURE_TTS_SETTING(57354),

    /**
     * OTA模式
     */
    OTA_MODE(57361),
    /**
     * 连续识别开关
     */
    CONTINUE_ASR(57362),
    /**
     * 寻音指令
     */
    PLAY_FIND_VOICE(57363),
    /**
     * 查看左耳是否在play寻音提示音
     */
    FIND_VOICE_LEFT_PLAYING(57364),
    /**
     * 查看右耳是否在play寻音提示音
     */
    FIND_VOICE_RIGHT_PLAYING(57365),

    /**
     * tws试戴检测状态
     */
    TWS_FIT_DETECTION_SCENE_NOTIFY(57373),

    /**
     * 左耳是否在耳内
     */
    LEFT_IS_IN_EAR(57377),

    /**
     * 右耳是否在耳内
     */
    RIGHT_IS_IN_EAR(57378),

    /**
     * 通话时ASR状态通知
     */
    NOTIFY_CALLING_ASR_STATE(57379),

    /**
     * 信号检测
     */
    SIGNAL_DETECTION(53249),
    /**
     * 游戏模式
     */
    GAME_MODE(57376),

    // 拒接来电
    CALL_REJECT(57389),

    /**
     * 风噪检测
     */
    WIND_NOISE_DETECTION(57385),
    /**
     * 音量保护
     */
    HEARING_PROTECTION(57392),

    /**
     * TWS OTA STATE
     */
    OTA_STATE(57358),

    /**
     * 音效开关
     */
    SOUND_EFFECTS_SWITCH(57386),

    /**
     * 测试音效开关
     */
    SOUND_EFFECTS_TEST_SWITCH(57388),

    /**
     * 进入测试音效模式
     */
    SOUND_EFFECTS_TEST_AUDIO(57390),

    /**
     * 关闭本地化唤醒,进入TTS传输的模式
     */
    ENTER_TTS_TRANSFER_MODE(57393);

    /**
     * Numeric code of the feature; all codes are distinct, and the declaration order does not
     * follow them, so ordinal() cannot stand in for this value.
     */
    private final int value;

    /**
     * The code is stored once at construction and never changes.
     */
    FeatureBooleanType(int value) {
        this.value = value;
    }

    /**
     * A new constant needs its own case here, or forNumber returns null for that constant's
     * number. For example, 57358 returns OTA_STATE and 57359 returns null.
     */
    public static FeatureBooleanType forNumber(int value) {
        switch (value) {
            case 1:
                return DMA_ALIVE;
            case 2:
                return DMA_SIGN_VERIFY;
            case 256:
                return AUX_CONNECTED;
            case 304:
                return A2DP_ENABLED;
            case 305:
                return HFP_ENABLED;
            case 306:
                return A2DP_CONNECTED;
            case 307:
                return HFP_CONNECTED;
            case 308:
                return BT_CLASSIC_DISCOVERABLE;
            case 512:
                return DEVICE_CALIBRATION_REQUIRED;
            case 514:
                return DEVICE_DND_ENABLED;
            case 53248:
                return EAR_DETECTION;
            case 53249:
                return SIGNAL_DETECTION;
            case 57348:
                return LEFT_IS_ACTIVATED;
            case 57349:
                return RIGHT_IS_ACTIVATED;
            case 57353:
                return LOCAL_WAKEUP_SETTING;
            case 57354:
                return NEW_FEATURE_TTS_SETTING;
            case 57358:
                return OTA_STATE;
            case 57361:
                return OTA_MODE;
            case 57362:
                return CONTINUE_ASR;
            case 57363:
                return PLAY_FIND_VOICE;
            case 57364:
                return FIND_VOICE_LEFT_PLAYING;
            case 57365:
                return FIND_VOICE_RIGHT_PLAYING;
            case 57373:
                return TWS_FIT_DETECTION_SCENE_NOTIFY;
            case 57376:
                return GAME_MODE;
            case 57377:
                return LEFT_IS_IN_EAR;
            case 57378:
                return RIGHT_IS_IN_EAR;
            case 57379:
                return NOTIFY_CALLING_ASR_STATE;
            case 57385:
                return WIND_NOISE_DETECTION;
            case 57386:
                return SOUND_EFFECTS_SWITCH;
            case 57388:
                return SOUND_EFFECTS_TEST_SWITCH;
            case 57389:
                return CALL_REJECT;
            case 57390:
                return SOUND_EFFECTS_TEST_AUDIO;
            case 57392:
                return HEARING_PROTECTION;
            case 57393:
                return ENTER_TTS_TRANSFER_MODE;
            case 61441:
                return IR_ENABLED;
            case 61442:
                return OTA;
            // Unknown codes give null rather than an exception, so callers must check the result
            // before using it.
            default:
                return null;
        }
    }

    /**
     * Returns the code given at construction, such as 61442 for OTA.
     */
    public final int getNumber() {
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static FeatureBooleanType valueOf(int value) {
        // Overloads the enum's built-in valueOf(String): valueOf(61442) looks up by code and
        // returns OTA, while valueOf("OTA") looks up by constant name.
        return forNumber(value);
    }
}
