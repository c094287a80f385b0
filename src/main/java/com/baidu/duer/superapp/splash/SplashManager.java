/*
 * Picks the splash item to show from a cached SplashInfo and reports the choice through
 * SplashCallback. requestSplash submits loadAndSelect as a Captain mission and returns, and the
 * callback is called from within that mission. loadAndSelect first resets splash state on an app
 * upgrade, then reads the cache only when the has_splash preference is true. selectItem sorts
 * items by priority and picks the first that is inside its time window and passes its show rule.
 * On every path that returns normally the callback is called once, with a null item when nothing
 * qualifies.
 */
package com.baidu.duer.superapp.splash;

import android.text.TextUtils;

import com.baidu.android.captain.Captain;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.utils.AppInfoHelper;
import com.baidu.duer.superapp.utils.DayUtils;
import com.baidu.duer.superapp.utils.ObjectCache;
import com.baidu.duer.superapp.utils.PrefsHelper;

import com.orhanobut.logger.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SplashManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SplashManager instance;

    private SplashManager() {
    }

    public static SplashManager getInstance() {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager();
                }
            }
        }
        return instance;
    }

    private void loadAndSelect(SplashCallback callback) {
        // Example: with the stored value missing (default 0) and versionCode 120, the launch
        // counts as an upgrade. has_splash is cleared, 120 is stored, the cache file is deleted
        // and no splash is chosen. As a result, the first launch after an install or upgrade never
        // shows a splash.
        int prevVersionCode = PrefsHelper.getValue(BaseApplication.appContext, "splash_prev_version_code", 0);
        int versionCode = AppInfoHelper.getVersionCode(BaseApplication.appContext);
        if (versionCode > prevVersionCode) {
            PrefsHelper.putValue(BaseApplication.appContext, "has_splash", false);
            PrefsHelper.putValue(BaseApplication.appContext, "splash_prev_version_code", versionCode);
            ObjectCache.deleteCacheFile(BaseApplication.appContext, "splash", "data");
            callback.onSplashSelected(null, null);
            return;
        }

        // has_splash gates the cache read, and this class only ever writes false to it.
        boolean hasSplash = PrefsHelper.getValue(BaseApplication.appContext, "has_splash", false);
        if (hasSplash) {
            Object o = ObjectCache.readObjectFromFile(BaseApplication.appContext, "splash", "data", 0L);
            SplashInfo splashInfo = null;
            if (o != null) {
                splashInfo = (SplashInfo) o;
                selectItem(splashInfo, callback);
            } else {
                callback.onSplashSelected(null, null);
            }
        } else {
            callback.onSplashSelected(null, null);
        }
    }

    private void selectItem(SplashInfo splashInfo, SplashCallback callback) {
        SplashInfo.SplashItem item = null;
        // synchronizedList wraps the same list, so the sort reorders splashInfo.data.list itself.
        // data must be non-null at this point.
        List<SplashInfo.SplashItem> list = splashInfo.data.list == null ? null : Collections.synchronizedList(splashInfo.data.list);
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<SplashInfo.SplashItem>() {
                @Override
                public int compare(SplashInfo.SplashItem v1, SplashInfo.SplashItem v2) {
                    // Ascending priority. For example, priorities 3, 1, 2 are tried in the order
                    // 1, 2, 3.
                    return v1.priority - v2.priority;
                }
            });

            // Compared in seconds, with both bounds strict. For start 100 and expire 200, only
            // seconds 101 to 199 qualify.
            long currentTimeSec = System.currentTimeMillis() / (1000L);
            for (SplashInfo.SplashItem splashItem : list) {
                Logger.t("SplashManager").d("select  item=" + splashItem.toString());
                if (splashItem.expireTimeInSeconds > currentTimeSec && splashItem.startTimeInSeconds < currentTimeSec) {

                    // 同一天展示，不再展示这个
                    if (TextUtils.equals(SplashInfo.Rule.FIRST_TIME_EVERY_DAY.name(), splashItem.showRule)) {
                        // lastDisplayTimeMillseconds is compared with, and then overwritten by,
                        // the current time in seconds. A value of 0 means the item was never
                        // shown, and it can be picked again only on a different day.
                        if (currentTimeSec > splashItem.lastDisplayTimeMillseconds) {
                            if (splashItem.lastDisplayTimeMillseconds == 0 || !DayUtils.isSameDay(currentTimeSec, splashItem.lastDisplayTimeMillseconds)) {
                                splashItem.lastDisplayTimeMillseconds = currentTimeSec;
                                item = splashItem;
                                break;
                            }
                        }
                    } else if (TextUtils.equals(SplashInfo.Rule.FIRST_TIME.name(), splashItem.showRule)) {
                        // FIRST_TIME passes only while showCount is 0. NO_SHOW_AFTER_N_TIMES
                        // passes while showCount is below specialTimes, so specialTimes 2 allows
                        // two picks and 0 allows none. Each pick increments showCount on the
                        // in-memory item.
                        if (splashItem.showCount < 1) {
                            splashItem.showCount++;
                            item = splashItem;
                            break;
                        }
                    } else if (TextUtils.equals(SplashInfo.Rule.NO_SHOW_AFTER_N_TIMES.name(), splashItem.showRule)) {
                        if (splashItem.showCount < splashItem.specialTimes) {
                            splashItem.showCount++;
                            item = splashItem;
                            break;
                        }
                    } else if (TextUtils.equals(SplashInfo.Rule.EVERY_TIME.name(), splashItem.showRule)) {
                        // EVERY_TIME always passes. An item whose rule fails, or matches no rule,
                        // is skipped and the loop moves to the next priority.
                        item = splashItem;
                        break;
                    }

                }
            }

            if (item != null) {
                Logger.t("SplashManager").d("splashItemSelected " + "splashInfo item=" + item.toString());
            }
        }
        // Called even when the list is null or empty, or nothing qualifies; the item is then null
        // and splashInfo is still passed.
        callback.onSplashSelected(item, splashInfo);
    }

    public void requestSplash(final SplashCallback callback) {
        Captain.getInstance().newMissionFromRunnable(new Runnable() {
            @Override
            public void run() {
                loadAndSelect(callback);
            }
        }).submit();
    }

    public void cacheInfo(SplashInfo splashInfo) {
        // 不做缓存
    }

    /**
     * A null item means no splash is to be shown. splashInfo is null whenever no cached object was
     * read.
     */
    public interface SplashCallback {
        void onSplashSelected(SplashInfo.SplashItem item, SplashInfo splashInfo);
    }
}
