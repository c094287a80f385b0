/*
 * Models a commute setting: the weekdays it applies to, an arrival time and an off-duty time (each
 * as hour and minute), and client and device identifiers. @Keep on every class stops code
 * shrinking from renaming or removing these fields.
 */
package com.baidu.duer.superapp.core.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CommuteSettingBean {

    public Data data;

    @Keep
    public static class Data {
        /**
         * Two-letter day codes, MO through SU, kept next to the weekly list of strings.
         */
        public static final String MONDAY = "MO";
        public static final String TUESDAY = "TU";
        public static final String WEDNESDAY = "WE";
        public static final String THURSDAY = "TH";
        public static final String FRIDAY = "FR";
        public static final String SATURDAY = "SA";
        public static final String SUNDAY = "SU";

        public String clientId;
        public String cuid;
        public ArrayList<String> weekly;
        public ArrivalTime arrivalTime;
        public OffDutyTime offDutyTime;

        @Keep
        public static class OffDutyTime {
            public int hour;
            public int minute;
        }

        @Keep
        public static class ArrivalTime {
            public int hour;
            public int minute;
        }
    }
}
