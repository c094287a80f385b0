/*
 * Turns a stream of '|'-separated encrypted chunks into report batches on a shared queue.
 * pushCache joins each fragment with the leftover tail, decrypts every complete chunk and files
 * its JSON array under the productid of the first object. A product's list is flushed to the queue
 * as one merged array once its text would pass 32768 characters. migrateOldFile flushes every
 * product, trims the queue and resets both maps; all methods share the maps and pending without
 * locking.
 */
package report.queue;

import android.text.TextUtils;

import com.baidu.loglib.LogUtils;
import com.baidu.otaso.lib.AESLib;
import com.baidu.sharememory.ShareQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportCache {
    /**
     * Per product, the total characters of the JSON strings now held in productItems; it restarts
     * at the new item's length after a flush.
     */
    public final Map<String, Integer> sizes = new LinkedHashMap<>();
    public final Map<String, List<String>> productItems = new LinkedHashMap<>();
    public final ShareQueue queue;
    /**
     * Tail of the last response that had no closing '|', prepended to the next response.
     */
    public String pending = "";

    public ReportCache(ShareQueue queue) {
        this.queue = queue;
    }

    public final void migrateOldFile() {
        for (String productId : productItems.keySet()) {
            flushItems(productItems.get(productId));
        }
        // Drops entries until fewer than 1024 remain, so at most 1023 are left after the flush.
        while (queue.size() >= 1024) {
            LogUtils.w("over max size,do pop");
            queue.pop();
        }
        LogUtils.w("immigrate from old file,list=%d", productItems.size());
        for (String productId : productItems.keySet()) {
            for (String item : productItems.get(productId)) {
                LogUtils.w("\t[%s]->%s", productId, item);
            }
        }
        // The lists were pushed but not emptied, so clearing both maps is what stops them being
        // flushed a second time.
        productItems.clear();
        sizes.clear();
    }

    public final void pushCache(String response) {
        pending += response;
        // Example: pending "" plus "A|B|C" gives A, B, C; the response does not end in '|', so A
        // and B are handled and C is kept as pending. Next, "D|" makes "CD|", which splits to just
        // "CD" because trailing empty strings are dropped. An empty response counts as complete,
        // since -1 equals length - 1.
        String[] itemArr = pending.split("\\|");
        boolean isComplete = response.lastIndexOf("|") == (response.length() - 1);
        if (isComplete) {
            pending = "";
        }
        int size = itemArr.length;
        for (int i = 0; i < size; i++) {
            String item = itemArr[i];
            if (!isComplete && i == size - 1) {
                pending = item;
                return;
            }
            String json = AESLib.decrypt(item);
            if (TextUtils.isEmpty(json)) {
                LogUtils.e("encrypt cache item error");
            } else if (json.length() > 32768) {
                LogUtils.w("cache is too large[%d], continued", json.length());
            } else {
                String productId = "";
                try {
                    JSONArray ja = new JSONArray(json);
                    if (ja.length() > 0) {
                        productId = ja.getJSONObject(0).getString("productid");
                    }
                } catch (JSONException e) {
                    LogUtils.w(e.toString());
                }

                boolean success = false;
                if (!TextUtils.isEmpty(productId)) {
                    success = true;
                    Integer sizeInt = 0;
                    List<String> tmpItem = null;
                    if (sizes.containsKey(productId)) {
                        sizeInt = sizes.get(productId);
                    }
                    if (productItems.containsKey(productId)) {
                        tmpItem = productItems.get(productId);
                    }
                    if (tmpItem == null) {
                        tmpItem = new ArrayList<>();
                        productItems.put(productId, tmpItem);
                    }
                    int nsize = json.length();
                    // Example: 30000 characters held plus a 5000-character item gives 35000, over
                    // the limit, so the held items go out as one batch and the count restarts at
                    // 5000.
                    if (sizeInt + nsize > 32768L) {
                        flushItems(tmpItem);
                        tmpItem.clear();
                        sizeInt = 0;
                    }
                    sizeInt += nsize;
                    tmpItem.add(json);
                    sizes.put(productId, sizeInt);
                }
                LogUtils.d("pushCache:[%b]%s", success, json);
            }

        }
    }

    public final void flushItems(final List<String> tmpItem) {
        if (tmpItem == null || tmpItem.isEmpty()) {
            return;
        }
        // Copies every object of each stored array into one array; if a string fails to parse, the
        // objects gathered before it are still pushed.
        final JSONArray array = new JSONArray();
        try {
            for (String item : tmpItem) {
                JSONArray ja = new JSONArray(item);
                for (int i = 0; i < ja.length(); i++) {
                    array.put(ja.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        queue.push(array.toString());
    }
}
