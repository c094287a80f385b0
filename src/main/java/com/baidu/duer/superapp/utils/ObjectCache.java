/*
 * Writes and reads objects with Java serialization, one file per name under a subfolder of the
 * app's private files directory. A write creates the folder when needed and deletes a partly
 * written file if it fails. A read takes an optional age limit and returns null on any failure,
 * logging it. Recursive deletion removes children before their parent, because a directory must be
 * empty before it can be deleted.
 */
package com.baidu.duer.superapp.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects cached as files under filesDir/&lt;dir&gt;/&lt;name&gt;.
 */
public final class ObjectCache {
    private ObjectCache() {
    }

    public static File getCacheDirectory(Context context, String dir) {
        File file = new File(context.getFilesDir(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static boolean writeObjectToFile(Context context, Object object, String dir, String name) {
        File file = new File(getCacheDirectory(context, dir), name);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Logger.t("ObjectCache").w("write " + file + " failed: " + e);
            // Deleting the file here keeps a truncated stream from being read back later as a
            // corrupt entry.
            file.delete();
            return false;
        }
    }

    /**
     * @param maxAgeMillis older files count as missing (and are deleted); 0 means no limit
     * @return the object, or null when there is none or it can't be read
     */
    public static Object readObjectFromFile(Context context, String dir, String name, long maxAgeMillis) {
        // Unlike a write, a read does not create the folder; a missing folder simply fails the
        // isFile check.
        File file = new File(new File(context.getFilesDir(), dir), name);
        if (!file.isFile()) {
            return null;
        }
        // Age is measured from the last modification time. For example, with maxAgeMillis 60000
        // and a file written 90 seconds ago, 90000 > 60000, so the file is deleted and null is
        // returned.
        if (maxAgeMillis > 0 && System.currentTimeMillis() - file.lastModified() > maxAgeMillis) {
            file.delete();
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.t("ObjectCache").w("read " + file + " failed: " + e);
            return null;
        }
    }

    public static boolean deleteCacheFile(Context context, String dir, String name) {
        return new File(new File(context.getFilesDir(), dir), name).delete();
    }

    /** Deletes a file or a directory with everything under it. */
    public static void deleteRecursive(String path) {
        deleteRecursive(new File(path));
    }

    /**
     * listFiles returns null for a plain file, so the loop is skipped and only that file is
     * deleted.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
