/*
 * Keeps download progress for a set of blocks as a JSON object and mirrors it to a hidden file
 * beside the target path. getCacheFor is called first with the current version: it stamps the
 * version into the in-memory object, then loads the file and adopts it only when its stored
 * version matches. A mismatch deletes the cache file and every file listed under "ls" entries'
 * "sf" keys. persist later merges blocks into the same object and rewrites the whole file. Both
 * methods lock on the store, which guards the shared json field.
 */
package proto;

import android.text.TextUtils;

import proto.BlockInfo;

import com.baidu.loglib.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockStore {
    /**
     * Current cache contents; replaced by the loaded object when versions match, otherwise kept
     * and extended by persist.
     */
    public JSONObject json;
    public final File file;

    public BlockStore(String cacheBase) {
        json = new JSONObject();
        File file = new File(cacheBase);
        // Example: a cacheBase of /data/ota/update.zip gives /data/ota/.update.zip.
        this.file = new File(file.getParentFile(), "." + file.getName());
    }

    public JSONObject getCacheFor(long version) {
        synchronized (this) {
            try {
                // The version goes into the in-memory object even when null is returned, so the
                // next persist writes the new version.
                this.json.put("l", version);
            } catch (JSONException e) {
                LogUtils.w(e.toString());
            }
            if (this.file.exists()) {
                JSONObject json = readCache(this.file);
                // readCache returns null after a read or parse failure and has already deleted the
                // file by then.
                if (json == null) {
                    return null;
                }
                // optLong yields 0 when "l" is missing, so such a cache counts as stale unless
                // version is 0.
                if (json.optLong("l") != version) {
                    deleteCacheFile();
                    // Every file named by a stale entry is removed; null entries, empty paths and
                    // files that no longer exist are skipped.
                    JSONArray blocks = json.optJSONArray("ls");
                    if (blocks != null) {
                        int len = blocks.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject block = blocks.optJSONObject(i);
                            if (block != null) {
                                String filePath = block.optString("sf");
                                if (!TextUtils.isEmpty(filePath)) {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        boolean del = file.delete();
                                        LogUtils.v("del oldFile=%s,del=%b", file.getName(), Boolean.valueOf(del));
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }
                // The loaded object already carries the same "l", so replacing json keeps the
                // version stamp.
                this.json = json;
                return json;
            }
            return null;
        }
    }

    /**
     * Reads the whole file in 4 KB steps and parses it as one JSON object. Any Exception, from I/O
     * or JSON, is logged, deletes the cache file and yields null; the outer handler only closes
     * both streams and rethrows throwables that are not Exceptions.
     */
    public final JSONObject readCache(File file) {
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            try {
                byte[] buffer = new byte[4096];
                inputStream = new FileInputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                String s = byteArrayOutputStream.toString();
                LogUtils.v("load cache:%s", s);
                JSONObject result = new JSONObject(s);
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtils.w(e.toString());
                    }
                }
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    LogUtils.w(e.toString());
                }
                return result;
            } catch (Exception e) {
                LogUtils.w(e.toString());
                deleteCacheFile();
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException closeError) {
                        LogUtils.w(closeError.toString());
                    }
                }
                try {
                    byteArrayOutputStream.close();
                    return null;
                } catch (IOException closeError) {
                    LogUtils.w(closeError.toString());
                    return null;
                }
            }
        } catch (Throwable th) {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.w(e.toString());
                }
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                LogUtils.w(e.toString());
            }
            throw th;
        }
    }

    /**
     * Does nothing when the file is absent; the delete result is only logged.
     */
    public final void deleteCacheFile() {
        if (this.file.exists()) {
            boolean del = this.file.delete();
            LogUtils.v("del log=%s,del=%b", this.file.getName(), Boolean.valueOf(del));
        }
    }

    /**
     * With no current block, every queued block writes itself into json; otherwise only curBlock
     * does. The full JSON text is then written to the file as UTF-8.
     */
    public void persist(BlockInfo curBlock, Queue<BlockInfo> queue) {
        synchronized (this) {
            if (curBlock == null) {
                for (BlockInfo next : queue) {
                    next.writeTo(this.json);
                }
            } else {
                curBlock.writeTo(this.json);
            }
            String content = this.json.toString();
            try {
                RandomAccessFile raf = new RandomAccessFile(this.file, "rws");
                try {
                    // Truncating first leaves no tail of a longer earlier version; "rws" mode has
                    // each update to content or metadata written synchronously to the storage
                    // device.
                    raf.setLength(0L);
                    raf.write(content.getBytes("UTF-8"));
                } finally {
                    raf.close();
                }
            } catch (Exception e) {
                // Failures are logged, not thrown, so callers get no signal that the save did not
                // happen.
                LogUtils.e(e.toString());
            }
        }
    }
}
