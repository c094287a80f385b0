/*
 * Parses the server's update-check response and merges it with locally cached tasks, and builds
 * the cached-task list sent with a request. parseResponse accepts a response, or cached bytes
 * alone when the response is null. It checks errno, collects ids to clear, updates the cache
 * expiry days, decrypts the data array with info.key, and hands server tasks, cached tasks and
 * clear ids to info.mergeTasks. buildCacheTasks filters stored tasks by age using toDayNumber and
 * deletes the expired ones from storage.
 */
package proto;

import android.text.TextUtils;

import app.upgrade.core.UpgradeConfig;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.otaso.lib.AESLib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ota.util.OtaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtaResponseParser {
    public boolean parseResponse(OtaInfo info, byte[] respBytes, byte[] cacheBytes) {
        boolean result = false;
        // Returns false early only when there is no response and no cached bytes. A null response
        // with cache present falls through to the cache-only path.
        if (respBytes == null) {
            if (cacheBytes == null || cacheBytes.length == 0) {
                return false;
            }
        }
        String raw = cacheBytes == null ? "" : new String(cacheBytes);
        //待清理的任务列表
        ArrayList<String> clearTaskList = new ArrayList<>();
        try {
            //检查请求结果
            int errno = 0;
            String resultData = "";
            if (respBytes == null) {
                LogUtils.i("read from session=%d", raw.length());
            } else {
                // A response that decodes to an empty string returns false even when cached tasks
                // exist.
                String responseText = new String(respBytes, "UTF-8");
                if (TextUtils.isEmpty(responseText)) {
                    return false;
                } else {
                    JSONObject response = new JSONObject(responseText);
                    // A missing errno defaults to -1, so it counts as a failure.
                    errno = response.optInt("errno", -1);
                    if (errno != 0) {
                        LogUtils.w("response no=%d", errno);
                        return false;
                    }
                    int clearCacheSize = 0;
                    String clearCacheTasks = response.optString("clear_cache_tasks", "");
                    if (TextUtils.isEmpty(clearCacheTasks)) {
                        clearCacheSize = clearTaskList.size();
                    } else {
                        // If the clear list is malformed, the ids parsed before the error are
                        // kept.
                        try {
                            JSONArray ja = new JSONArray(clearCacheTasks);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = ja.optJSONObject(i);
                                if (obj == null) continue;
                                String id = obj.optString("id");
                                if (!TextUtils.isEmpty(id)) clearTaskList.add(id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        clearCacheSize = clearTaskList.size();
                    }
                    LogUtils.d("get clearTaskList=%d", clearCacheSize);
                    // A positive value becomes UpgradeConfig.cacheExpireDays, the age limit
                    // buildCacheTasks applies to cached tasks.
                    int cacheExpireTime = response.optInt("cache_expire_time", -1);
                    if (cacheExpireTime > 0) {
                        UpgradeConfig.cacheExpireDays = cacheExpireTime;
                        LogUtils.d("get cache_expire_time=%d", cacheExpireTime);
                    }
                    String encrypt = response.optString("data");
                    // The decrypted text must parse as a JSON array below, or the outer catch
                    // returns false.
                    resultData = AESLib.decryptByKey(encrypt, info.key);
                }
            }
            LogUtils.i("response no=%d,data=%d", errno, resultData.length());
            // Empty server data or an empty cache becomes null rather than an empty array when
            // passed to mergeTasks.
            JSONArray serverTasks = TextUtils.isEmpty(resultData) ? null : new JSONArray(resultData);
            JSONArray cachedTasks = TextUtils.isEmpty(raw) ? null : new JSONArray(raw);
            JSONArray mergeResults = info.mergeTasks(serverTasks, cachedTasks, clearTaskList);
            // True only when the merge yields at least one task. Any exception leaves result
            // false.
            result = mergeResults.length() > 0;
        } catch (Exception e) {
            LogUtils.e(e);
            LogUtils.w("checkUpdate=%s", e.toString());
        }
        return result;
    }

    public static JSONArray buildCacheTasks(String did, String pid) {
        byte[] bytes = OtaUtils.getCachedTasks(did, pid, false);
        // Returns null when nothing is stored or the stored text does not parse. If every entry is
        // filtered out, it returns an empty array.
        if (bytes != null && bytes.length > 0) {
            try {
                List<String> clearTaskList = new LinkedList<>();
                JSONArray cacheTasks = new JSONArray();
                JSONArray arr = new JSONArray(new String(bytes));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.optJSONObject(i);
                    if (item == null) continue;
                    String taskId = item.optString("taskid");
                    // Entries without taskid or task_update_time are left out of the result but
                    // are not deleted from storage.
                    if (TextUtils.isEmpty(taskId)) continue;
                    long taskUpdateTime = item.optLong("task_update_time", -1);
                    if (taskUpdateTime == -1) continue;

                    long cacheTime = item.optLong("cache_time", 0);
                    // Today is formatted in the device's default time zone. Both dates are then
                    // converted to UTC day numbers, so only the calendar dates matter.
                    String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(System.currentTimeMillis());
                    // A cache_time on day D with today on D+3 gives an offsetDay of 3. That entry
                    // expires once cacheExpireDays is 3 or less.
                    long offsetDay = toDayNumber(Long.parseLong(today)) - toDayNumber(cacheTime);
                    // cache_time 0 or missing never expires. Otherwise the entry expires when
                    // the number of days from the yyyyMMdd cache_time to today reaches
                    // cacheExpireDays or is negative.
                    if (cacheTime > 0 && (offsetDay >= UpgradeConfig.cacheExpireDays || offsetDay < 0)) {
                        LogUtils.w("task cache expired=%s,%d", taskId, cacheTime);
                        clearTaskList.add(taskId);
                        continue;
                    }
                    try {
                        JSONObject object = new JSONObject();
                        // Each surviving entry is sent as an id and time pair.
                        object.put("id", taskId);
                        object.put("time", taskUpdateTime);
                        cacheTasks.put(object);
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
                if (clearTaskList.size() > 0) {
                    //remove expired
                    OtaUtils.removeCachedTasks(did, pid, clearTaskList.toArray(new String[0]));
                }
                return cacheTasks;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Splits the number into year (n/10000), month (n/100%100) and day (n%100). It sets UTC
     * midnight of that date and divides the millis by 86400000 to get days since the epoch, so
     * subtracting two results counts calendar days across month and year ends. Calendar is lenient
     * by default, so out-of-range parts roll over instead of failing.
     */
    private static long toDayNumber(long yyyyMMdd) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
        c.clear();
        c.set((int) (yyyyMMdd / 10000), (int) (yyyyMMdd / 100 % 100) - 1, (int) (yyyyMMdd % 100));
        return c.getTimeInMillis() / 86400000L;
    }
}
