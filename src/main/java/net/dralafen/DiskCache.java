/*
 * Serializes objects to one file per key in a directory and reads them back, treating entries as
 * stale after five minutes on Wi‑Fi or an hour otherwise. The inner LruStore tracks the total
 * size, the file count and each file's last write time, and evicts the oldest files when a write
 * would go past the limits. setDirectory must be called before any other method, since it creates
 * the store. read and write are synchronized on the DiskCache, so they never touch the same file
 * at the same time.
 */
package net.dralafen;

import android.content.Context;
import android.util.Log;

import net.garrobex.NetClient;
import app.net.util.ErrorUtils;
import app.net.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {
    private int wifiMaxAge = 5 * 60 * 1000; // 5 minute. by default
    private int maxAge = 60 * 60 * 1000; // 60 minutes. by default
    private long maxSize = 50 * 1024 * 1024; // 50M. by default
    private int maxCount = Integer.MAX_VALUE; // by default

    private LruStore store = null;

    /**
     * Age is measured from the file's last-modified time; for example, a 10-minute-old entry is
     * expired on Wi‑Fi (over 5 minutes) but fresh otherwise (under 60). A missing file counts as
     * not expired.
     */
    public boolean isExpired(Context context, String key) {
        File file = store.fileFor(key);
        if (!file.exists()) {
            return false;
        }
        long cacheTime = System.currentTimeMillis() - file.lastModified();
        boolean isExpired = false;
        if (NetworkUtils.isWifi(context)) {
            isExpired = (cacheTime > wifiMaxAge);
        } else {
            isExpired = (cacheTime > maxAge);
        }
        return isExpired;
    }

    public boolean contains(String key) {
        File file = store.fileFor(key);
        return file.exists();
    }

    /**
     * Expired entries are deleted on the spot, so the next write starts a fresh entry.
     */
    public synchronized Serializable read(Context context, String key) {
        File file = store.fileFor(key);
        if (!contains(key)) {
            return null;
        } else if (isExpired(context, key)) {
            store.removeFile(file);
            return null;
        }

        Serializable serializableObject = null;

        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            serializableObject = (Serializable) objectInputStream.readObject();
        } catch (FileNotFoundException fnf) {

        } catch (Exception e) {
            if (NetClient.getInstance().isDebug()) {
                Log.e("NET_NetDiskCache", ErrorUtils.getStackTrace(e));
            }
            // A class that changed since the file was written can never be read again, so its file
            // is dropped; other failures leave the file in place.
            if (e instanceof InvalidClassException) {
                store.removeFile(file);
            }
        } finally {
            IoUtils.close(fileInputStream);
            IoUtils.close(objectInputStream);
        }

        return serializableObject;

    }

    /**
     * recordWrite runs in finally, so the count, the size and the timestamp are updated even when
     * serialization failed.
     */
    public synchronized void write(Serializable serializableObject, String key) {
        File file = store.fileFor(key);
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(serializableObject);
            objectOutputStream.flush();
        } catch (Exception e) {
            if (NetClient.getInstance().isDebug()) {
                Log.e("NET_NetDiskCache", ErrorUtils.getStackTrace(e));
            }
        } finally {
            IoUtils.close(objectOutputStream);
            IoUtils.close(fileOutputStream);
            store.recordWrite(file); // record the write operation
        }
    }


    /**
     * Replacing the store starts a new background scan of the directory with zeroed totals.
     */
    public void setDirectory(File directory) {
        store = new LruStore(directory, maxSize, maxCount);
    }

    public class LruStore {
        protected File directory;
        /**
         * Maps each file to its last write time; evictOldest picks the smallest value.
         */
        private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File, Long>());
        private final long maxSize;
        private final AtomicLong totalSize;
        private final int maxCount;
        private final AtomicInteger count;


        /**
         * Runs on its own thread, so right after construction the totals may still be zero and
         * eviction may see no files.
         */
        private void scanExisting() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        int totalSizeResult = 0;
                        int countResult = 0;
                        for (File file : files) {
                            totalSizeResult += sizeOf(file);
                            countResult += 1;
                            timestamps.put(file, file.lastModified());
                        }
                        totalSize.addAndGet(totalSizeResult);
                        count.addAndGet(countResult);
                    }
                }
            }).start();
        }


        private long sizeOf(File file) {
            return file.length();
        }

        /**
         * The file name is the key's decimal hashCode, for example "a" becomes file "97"; keys
         * with equal hashes share one file.
         */
        private File fileFor(String key) {
            return new File(directory, key.hashCode() + "");
        }


        /**
         * The count check comes first and may evict before the size check runs.
         */
        private void recordWrite(File file) {
            // while we have too many items
            while (count.get() + 1 > maxCount) {
                long freedCount = evictOldest();
                totalSize.addAndGet(-freedCount);
                count.addAndGet(-1);
            }
            count.addAndGet(1);

            // while we have too big storage
            long fileSize = sizeOf(file);
            // With a 50 MB limit, 49 MB stored and a 2 MB new file, the oldest files are removed
            // until 48 MB or less remain; the empty check stops the loop when nothing is left to
            // evict.
            while (totalSize.get() + fileSize > maxSize && !timestamps.isEmpty()) {
                long freedSize = evictOldest();
                totalSize.addAndGet(-freedSize);
            }
            totalSize.addAndGet(fileSize);

            // record file modify time as access time

            Long now = System.currentTimeMillis();
            // Also resets the expiry clock used by isExpired, since that reads lastModified.
            file.setLastModified(now);
            timestamps.put(file, now);
        }

        /**
         * Returns false only when an existing file could not be deleted; an absent file counts as
         * removed.
         */
        private boolean removeFile(File file) {
            if (file.exists()) {
                long fileSize = sizeOf(file);
                if (file.delete()) { // remove file from disk cache
                    timestamps.remove(file);
                    totalSize.addAndGet(-fileSize);
                    count.addAndGet(-1);
                } else {
                    return false;
                }
            }
            return true;
        }

        /**
         * Finds the smallest timestamp by a linear scan and returns the size read before deletion;
         * the map entry is dropped only when the delete succeeds, and 0 is returned when nothing
         * is tracked.
         */
        private long evictOldest() {
            if (timestamps.isEmpty()) {
                return 0;
            }

            Set<Map.Entry<File, Long>> timestampsCopy = null;
            File leastFile = null;
            Long leastTimestamp = null;

            // get the least used file
            // by its modify time
            timestampsCopy = timestamps.entrySet();
            // Iterating a synchronizedMap view needs its lock held, or concurrent puts could break
            // the loop.
            synchronized (timestamps) {
                for (Map.Entry<File, Long> kv : timestampsCopy) {
                    if (leastFile == null) {
                        leastFile = kv.getKey();
                        leastTimestamp = kv.getValue();
                    } else {
                        Long timestamp = kv.getValue();
                        if (timestamp < leastTimestamp) {
                            leastFile = kv.getKey();
                            leastTimestamp = timestamp;
                        }
                    }
                }
            }

            // delete the least used file, and remove it from store
            long fileSize = sizeOf(leastFile);
            if (leastFile.delete()) {
                timestamps.remove(leastFile);
            }
            return fileSize;
        }

        private LruStore(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            count = new AtomicInteger();
            scanExisting();
        }

    }
}
