/*
 * Holds an alert report: a list of active alerts, a list of all alerts and a token, where each
 * AlertBean entry carries status, type, schedule, content and duration text. Gson's SerializedName
 * annotations map snake_case JSON keys such as active_alerts and repeat_type onto the camel-case
 * fields. AlertBean compares and hashes on its token alone, so entries from the two lists can be
 * matched or deduplicated by token. Its getStatusEnum and getTypeEnum turn the raw strings into
 * the nested enums.
 */
package com.baidu.dueros.libopenapi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlertMessage implements Serializable {
    public static final String ALERT_STARTED = "AlertStarted";
    public static final String ALERT_STOPPED = "AlertStopped";
    public static final String STATUS = "Status";
    /**
     * Package-private so code in this package can read the lists directly; a list stays null when
     * its key is absent from the JSON.
     */
    @SerializedName("active_alerts")
    List<AlertBean> activeAlerts;
    @SerializedName("all_alerts")
    List<AlertBean> allAlerts;
    private String token;

    public List<AlertBean> getActiveAlerts() {
        return activeAlerts;
    }

    public List<AlertBean> getAllAlerts() {
        return allAlerts;
    }

    public String getToken() {
        return token;
    }

    public void setActiveAlerts(List<AlertBean> activeAlerts) {
        this.activeAlerts = activeAlerts;
    }

    public void setAllAlerts(List<AlertBean> allAlerts) {
        this.allAlerts = allAlerts;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * One alert or timer entry; duration and remains are raw longs, while their format_ fields
     * hold ready-made display text.
     */
    public static class AlertBean implements Serializable {
        String status;
        String token;
        String type;
        String date;
        String scheduledTime;
        @SerializedName("repeat_type")
        String repeatType;
        String content;
        long duration;
        @SerializedName("format_duration")
        String formatDuration;
        @SerializedName("format_time")
        String formatTime;
        @SerializedName("format_remains")
        String formatRemains;
        long remains;

        /**
         * Two beans are equal when their tokens match, whatever the other fields hold; this bean's
         * token must be non-null because equals is called on it, while a null token on the other
         * bean just gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AlertBean alertBean = (AlertBean) o;

            return token.equals(alertBean.token);

        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public long getDuration() {
            return duration;
        }

        public String getFormatDuration() {
            return formatDuration;
        }

        public String getFormatRemains() {
            return formatRemains;
        }

        public String getFormatTime() {
            return formatTime;
        }

        public long getRemains() {
            return remains;
        }

        public String getRepeatType() {
            return repeatType;
        }

        public String getScheduledTime() {
            return scheduledTime;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Matches the raw status against the enum names exactly and case-sensitively: "pause"
         * gives pause, but "PAUSE", null or any other text gives unkonwn; no string maps to wait
         * here.
         */
        public Status getStatusEnum() {
            if (Status.pause.name().equals(this.status))
                return Status.pause;
            if (Status.sounding.name().equals(this.status))
                return Status.sounding;
            if (Status.stopped.name().equals(this.status))
                return Status.stopped;
            else return Status.unkonwn;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        /**
         * Compares against the upper-case values, not the enum names: "ALARM" gives alarm and
         * "TIMER" gives timer, while "alarm", null or anything else gives null, so callers must
         * handle a null result.
         */
        public Type getTypeEnum() {
            if (Type.alarm.getVal().equals(this.type))
                return Type.alarm;
            if (Type.timer.getVal().equals(this.type))
                return Type.timer;
            return null;
        }

        /**
         * Hashes the same token that equals compares, so the two stay consistent; set token before
         * the bean goes into a hash set or map.
         */
        @Override
        public int hashCode() {
            return token.hashCode();
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setFormatDuration(String formatDuration) {
            this.formatDuration = formatDuration;
        }

        public void setFormatRemains(String formatRemains) {
            this.formatRemains = formatRemains;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
        }

        public void setRemains(long remains) {
            this.remains = remains;
        }

        public void setRepeatType(String repeatType) {
            this.repeatType = repeatType;
        }

        public void setScheduledTime(String scheduledTime) {
            this.scheduledTime = scheduledTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Each constant carries the wire string that getTypeEnum matches, which differs in case
         * from the constant name.
         */
        public enum Type {
            alarm("ALARM"), timer("TIMER");
            private String val;

            Type(String val) {
                this.val = val;
            }

            public String getVal() {
                return val;
            }
        }

        /**
         * Constant names double as the wire strings that getStatusEnum matches; unkonwn is its
         * fallback for any other text.
         */
        public enum Status {
            pause, stopped, sounding, wait, unkonwn
        }
    }
}
