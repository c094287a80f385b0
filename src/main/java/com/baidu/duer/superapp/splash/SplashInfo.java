/*
 * Serializable model of splash configuration: a status and message wrapper, and Data holding a
 * list of SplashItem. Each SplashItem carries an image, a target url, a time window, a show rule,
 * a priority and optional monitor URLs. SplashManager reads it from a file cache and, while
 * choosing an item, changes showCount and lastDisplayTimeMillseconds. SplashActivity reads the
 * image URL, display time, target url and monitor URLs. Rule constants are matched against
 * showRule by name.
 */
package com.baidu.duer.superapp.splash;

import java.io.Serializable;
import java.util.List;

/**
 * 开屏数据结构
 */
public class SplashInfo implements Serializable {
    public String msg;
    public int status;
    public Data data;

    /**
     * list may be null, which selectItem treats the same as an empty list.
     */
    public static class Data implements Serializable {
        public List<SplashItem> list;
    }

    public static class Image implements Serializable {
        public String url;
    }

    public static class AdMonitor implements Serializable {
        public MiaoZhen miaoZhen;
    }

    public static class MiaoZhen implements Serializable {
        public String exposeUrl;
        public String clickUrl;
    }

    public static class SplashItem implements Serializable {

        /**
         * Counts selections for the FIRST_TIME and NO_SHOW_AFTER_N_TIMES rules. SplashManager
         * increments it each time the item is chosen under those rules.
         */
        public int showCount = 0;

        public String splashId;
        public String type;
        public String title;
        public Image image;
        public String url;
        // 展示规则，对应 Rule 的名称
        public String showRule;
        // 展示时间，单位是毫秒
        public long displayTimeInMilliseconds;
        // 最后展示时间，上次播放开屏的展示时间
        public long lastDisplayTimeMillseconds;
        // 过期时间，秒级
        public long expireTimeInSeconds;
        // 开始时间，秒级
        public long startTimeInSeconds;
        // NO_SHOW_AFTER_N_TIMES 规则下的最多播放次数
        public int specialTimes;
        public String scene;
        /**
         * SplashManager sorts in ascending order, so lower values are tried first.
         */
        public int priority;
        /**
         * May be null, and so may its miaoZhen. SplashActivity checks both before using either
         * URL.
         */
        public AdMonitor adMonitor;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("splashId:").append(splashId).append(" ")
                    .append("type=").append(type).append(" ")
                    .append("title=").append(title).append(" ")
                    .append("url=").append(url).append(" ")
                    .append("showRule=").append(showRule).append(" ")
                    .append("displayTimeInMilliseconds=").append(displayTimeInMilliseconds).append(" ")
                    .append("lastDisplayTimeMillseconds=").append(lastDisplayTimeMillseconds).append(" ")
                    .append("expireTimeInSeconds=").append(expireTimeInSeconds).append(" ")
                    .append("specialTimes=").append(specialTimes).append(" ")
                    .append("priority=").append(priority);
            return builder.toString();
        }
    }

    /**
     * showRule is compared with these constants' name() strings. A showRule that is null or
     * matches none of them is never selected.
     */
    public enum Rule {
        /**
         * 只展示一次
         */
        FIRST_TIME,
        /**
         * 今天没有展示过的，拿来用
         */
        FIRST_TIME_EVERY_DAY,
        /**
         * 播放N次后，不再继续播放
         */
        NO_SHOW_AFTER_N_TIMES,
        /**
         * 每次都可用
         */
        EVERY_TIME;
    }
}
