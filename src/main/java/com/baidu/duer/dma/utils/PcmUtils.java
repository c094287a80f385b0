/*
 * Writes a session's encoded audio stream and its decoded PCM into two files under the app's files
 * directory, and keeps a saved wake-up training flag. A caller runs init, turns record mode on and
 * may set a base name, then creates the files, feeds data to them, and closes them one by one or
 * calls release. A stream opens only when record mode is on and init has run, so in any other case
 * every add call does nothing. The training flag is kept in its own preferences file, apart from
 * the audio state.
 */
package com.baidu.duer.dma.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Optional dump of the earbuds' encoded and decoded audio to files (debug "record pcm" mode),
 * and the wake-up training flag.
 */
public class PcmUtils {
    private static final String TAG = "PcmUtils";
    private static final String SP_NAME = "dma_pcm";
    private static final String KEY_TRAINING = "wakeup_training_model";
    /**
     * Volatile so that the double-checked locking in getInstant never hands out a half-built
     * instance.
     */
    private static volatile PcmUtils sInstance;

    private File mDir;
    private boolean mRecordPcmMode;
    private String mFileName = "dma";
    private FileOutputStream mEncodeOut;
    private FileOutputStream mPcmOut;

    public static PcmUtils getInstant() {
        if (sInstance == null) {
            synchronized (PcmUtils.class) {
                if (sInstance == null) {
                    sInstance = new PcmUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Must run before createEncodeFile or createPcmFile; until then mDir is null and open returns
     * null.
     */
    public void init(Context context) {
        mDir = new File(context.getFilesDir(), "pcm");
    }

    public void release() {
        close(mEncodeOut);
        close(mPcmOut);
        mEncodeOut = null;
        mPcmOut = null;
        // Record mode is switched off here, so the next session has to turn it on again before it
        // creates files.
        mRecordPcmMode = false;
    }

    public void setRecordPcmMode(boolean recordPcmMode) {
        mRecordPcmMode = recordPcmMode;
    }

    /**
     * Applies only to files created afterwards; with the default the files are dma.enc and
     * dma.pcm.
     */
    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void createEncodeFile() {
        mEncodeOut = open(mFileName + ".enc");
    }

    public void createPcmFile() {
        mPcmOut = open(mFileName + ".pcm");
    }

    /**
     * Opening an existing name truncates that file, so a later session that uses the same name
     * overwrites the earlier recording.
     */
    private FileOutputStream open(String name) {
        if (!mRecordPcmMode || mDir == null) {
            return null;
        }
        try {
            mDir.mkdirs();
            return new FileOutputStream(new File(mDir, name));
        } catch (IOException e) {
            Logger.e(TAG, "open " + name, e);
            return null;
        }
    }

    public void addEncodeData(byte[] data) {
        write(mEncodeOut, data);
    }

    public void addPcmData(byte[] data) {
        write(mPcmOut, data);
    }

    /**
     * A null stream (not recording, or already closed) or null data is dropped; write errors are
     * logged and not thrown, so the caller's audio path keeps running.
     */
    private void write(FileOutputStream out, byte[] data) {
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
        } catch (IOException e) {
            Logger.e(TAG, "write", e);
        }
    }

    public void closeEncodeFile() throws IOException {
        // The field is cleared before closing, so later addEncodeData calls are dropped even if
        // close throws.
        FileOutputStream out = mEncodeOut;
        mEncodeOut = null;
        if (out != null) {
            out.close();
        }
    }

    public void closePcmFile() throws IOException {
        FileOutputStream out = mPcmOut;
        mPcmOut = null;
        if (out != null) {
            out.close();
        }
    }

    private void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Deletes everything inside the pcm directory, recursing into subdirectories; the directory
     * itself stays.
     */
    public void clearPcmFiles() {
        if (mDir != null) {
            PreferenceUtil.deleteAllFiles(mDir.getAbsolutePath());
        }
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setWakeUpTrainingModel(Context context) {
        sp(context).edit().putBoolean(KEY_TRAINING, true).apply();
    }

    public void cancelWakeUpTrainingModel(Context context) {
        sp(context).edit().putBoolean(KEY_TRAINING, false).apply();
    }

    public boolean isWakeUpTrainingModel(Context context) {
        return sp(context).getBoolean(KEY_TRAINING, false);
    }
}
