/*
 * Process-wide store of CDN task ids and per-key download time. The id set is persisted through
 * SPUtil as one string under "taskIdSet", with each id followed by ';'. The constructor loads that
 * string once and saveTaskSet writes the whole set back. The costs map lives only in memory.
 */
package proto;

import android.text.TextUtils;

import com.baidu.loglib.LogUtils;
import com.baidu.splib.SPUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CdnCache {
    public static volatile CdnCache instance;
    //CDN任务总集合
    public final Set<String> taskIds = new HashSet<>();
    //CDN任务累计下载耗时
    public final Map<String, Long> costs = new ConcurrentHashMap<>();

    public CdnCache() {
        String val = SPUtil.getString("taskIdSet");
        if (!TextUtils.isEmpty(val)) {
            // String.split drops trailing empty strings, so the stored form "a;b;" yields exactly
            // "a" and "b".
            taskIds.addAll(Arrays.asList(val.split(";")));
        }
        LogUtils.d("loadTaskSet=%d", taskIds.size());
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even when
     * several threads call this concurrently.
     */
    public static CdnCache getInstance() {
        if (instance == null) {
            synchronized (CdnCache.class) {
                if (instance == null) {
                    instance = new CdnCache();
                }
            }
        }
        return instance;
    }

    public final void saveTaskSet() {
        LogUtils.d("saveTaskSet=%d", taskIds.size());
        // An empty set is written as an empty string, which the constructor's isEmpty check skips
        // on the next load.
        if (taskIds.isEmpty()) {
            SPUtil.setString("taskIdSet", "");
        } else {
            StringBuilder sb = new StringBuilder();
            for (String id : taskIds) {
                sb.append(id).append(";");
            }
            SPUtil.setString("taskIdSet", sb.toString());
        }
    }
}
