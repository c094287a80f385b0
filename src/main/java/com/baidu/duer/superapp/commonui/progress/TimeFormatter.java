/*
 * Turns a millisecond count into a clock string: minutes and seconds, each zero-padded to two
 * digits, with an hours field in front only from one hour up.
 */
package com.baidu.duer.superapp.commonui.progress;

import android.text.TextUtils;

public class TimeFormatter {


    /**
     * 根据duration的时间格式化为时分秒的形式
     *
     * @param duration
     * @return
     */
    public static String formatDuration(long duration) {
        int hour = 0;
        int minute = 0;
        int second;
        // Works in whole seconds and drops any leftover milliseconds. 3725000 ms becomes 3725 s,
        // which gives "01:02:05", while 65000 ms gives "01:05".
        duration /= 1000;
        if (duration >= 3600) { // 不少于一小时
            hour = (int) (duration / 3600L);
        }
        duration %= 3600L;
        if (duration >= 60L) {
            minute = (int) (duration / 60L);
        }
        second = (int) (duration % 60L);
        String hourStr = null;
        String minuteStr;
        String secondStr;
        if (second < 10L) {
            secondStr = "0" + String.valueOf(second);
        } else {
            secondStr = String.valueOf(second);
        }
        if (minute < 10) {
            minuteStr = "0" + String.valueOf(minute);
        } else {
            minuteStr = String.valueOf(minute);
        }
        // Hours are padded to two digits but not capped, so 100 hours prints as "100".
        if (hour > 0) {
            if (hour < 10) {
                hourStr = "0" + String.valueOf(hour);
            } else {
                hourStr = String.valueOf(hour);
            }
        }
        if (TextUtils.isEmpty(hourStr)) {
            return minuteStr + ":" + secondStr;
        } else {
            return hourStr + ":" + minuteStr + ":" + secondStr;
        }
    }
}
