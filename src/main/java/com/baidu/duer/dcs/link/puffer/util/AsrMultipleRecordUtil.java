/*
 * Keeps a process-wide table of pending records, each a message id and send time, keyed by
 * integers handed out in rising order from an atomic counter; a record stays until take or discard
 * removes it, or reset empties the table.
 */
package com.baidu.duer.dcs.link.puffer.util;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AsrMultipleRecordUtil {

    private AtomicInteger nextId = new AtomicInteger(1);
    private Map<Integer, Info> infos = new ConcurrentHashMap<>();

    public static AsrMultipleRecordUtil getInstance() {
        return SingletonHolder.instance;
    }

    public int add(String messageId, long sendTime) {
        // Returns the id for take or discard; the first record after construction or reset gets 1.
        int id = nextId.getAndIncrement();
        infos.put(id, new Info(messageId, sendTime));
        return id;
    }

    public Info take(int id) {
        // Returns null if the id was never added, or was already taken, discarded or cleared by
        // reset.
        return infos.remove(id);
    }

    public void discard(int id) {
        infos.remove(id);
    }

    public void reset() {
        infos.clear();
        // Numbering restarts at 1, so an id issued before a reset may match a record added after
        // it.
        nextId.set(1);
    }

    /**
     * Holder class, so the instance is created when getInstance first touches it, with class
     * initialization making that thread-safe.
     */
    private static class SingletonHolder {
        private static AsrMultipleRecordUtil instance = new AsrMultipleRecordUtil();
    }

    public static class Info implements Serializable {

        public String messageId;
        public long sendTime;

        public Info(String messageId, long sendTime) {
            this.messageId = messageId;
            this.sendTime = sendTime;
        }
    }

}
