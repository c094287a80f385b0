/*
 * Runnable that reads a file as UTF-8 text in chunks of up to 4096 chars, pushes each chunk into a
 * ReportCache over the given queue, and finally calls migrateOldFile.
 */
package ota.sdk.core.task;

import com.baidu.loglib.LogUtils;
import com.baidu.sharememory.ShareQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import report.queue.ReportCache;

/**
 * Moves the reports an older version left in a cache file into the report queue, then deletes
 * the file.
 */
public class FileTask implements Runnable {
    public final File file;
    public final ShareQueue queue;

    public FileTask(File file, ShareQueue queue) {
        this.file = file;
        this.queue = queue;
    }

    @Override
    public void run() {
        ReportCache cache = new ReportCache(queue);
        cache.pending = "";
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                cache.pushCache(new String(buffer, 0, n));
            }
            cache.migrateOldFile();
        } catch (Exception e) {
            // A read or migration failure is only logged; run still goes on to delete the file.
            LogUtils.e(e);
        }
        // This runs after the try block, so the file is deleted even when reading throws, and any
        // content not yet pushed is lost.
        file.delete();
    }
}
