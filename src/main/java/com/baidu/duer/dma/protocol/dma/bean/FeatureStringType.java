/*
 * Maps string feature codes to constants and back through getNumber and forNumber. Unlike the
 * boolean and integer feature enums, it has no valueOf(int) overload, so lookups by code go only
 * through forNumber.
 */
package com.baidu.duer.dma.protocol.dma.bean;

/**
 * <p/>
 * string特征值类型定义
 */

public enum FeatureStringType {

    /**
     * Device left firmware version.
     */
    LEFT_FIRMWARE_VERSION(57366),
    /**
     * Device right firmware version.
     */
    RIGHT_FIRMWARE_VERSION(57367),
    /**
     * tws试戴检测
     */
    TWS_FIT_DETECTION(57374),
    /**
     * 退出tws的状态
     */
    TWS_FIT_DETECTION_EXIT(57375),

    /**
     * 信号强度
     */
    SIGNAL_STATUS(53250),

    /**
     * 耳机电量提醒
     * */
    BATTERY_REMINDER(57384),

    /**
     * 音效能力字符串
     */

    SOUND_EFFECTS(57387),

    /**
     * 启动音效更新
     */

    SOUND_EFFECTS_UUID(57391),

    /**
     * 传输tts数据
     */
    SPEECH_DATA_UUID(57394);

    /**
     * Code for the feature; all nine codes are distinct.
     */
    private final int value;

    FeatureStringType(int value) {
        this.value = value;
    }

    /**
     * Each switch's default descends into the next, so an unmatched code passes all four levels
     * and ends at null. For example, 57387 misses the first three switches, and the innermost
     * returns SOUND_EFFECTS. Every constant has a case, so forNumber(x.getNumber()) returns x.
     */
    public static FeatureStringType forNumber(int value) {
        switch (value) {
            case 53250:
                return SIGNAL_STATUS;
            default:
                switch (value) {
                    case 57366:
                        return LEFT_FIRMWARE_VERSION;
                    case 57367:
                        return RIGHT_FIRMWARE_VERSION;
                    default:
                        switch (value) {
                            case 57374:
                                return TWS_FIT_DETECTION;
                            case 57375:
                                return TWS_FIT_DETECTION_EXIT;
                            default:
                                switch (value) {
                                    case 57384:
                                        return BATTERY_REMINDER;
                                    case 57387:
                                        return SOUND_EFFECTS;
                                    case 57391:
                                        return SOUND_EFFECTS_UUID;
                                    case 57394:
                                        return SPEECH_DATA_UUID;
                                    default:
                                        return null;
                                }
                        }
                }
        }
    }

    /**
     * Returns the construction-time code, such as 53250 for SIGNAL_STATUS.
     */
    public final int getNumber() {
        return value;
    }
}
