package com.baidu.duer.oversea.voicenote;

import android.content.Context;

import com.baidu.duer.superapp.core.BaseApplication;

import java.io.File;

/**
 * Where voice notes are kept: the primary directory (app-private files) holds new recordings, their
 * texts and zips; the secondary one (app-specific external files) is also read for older notes.
 * Both end with a separator so callers can append a file name.
 */
public final class StoragePaths {
    public static final StoragePaths instance = new StoragePaths();

    /** The primary directory without its trailing separator (a copy destination). */
    public static final String VOICE_NOTE_FILE_PATH = primaryDir().substring(0, primaryDir().length() - 1);

    private StoragePaths() {
    }

    public static String primaryDir() {
        return BaseApplication.getAppContext().getFilesDir().getPath() + "/VoiceNote/";
    }

    public static String secondaryDir() {
        Context context = BaseApplication.getAppContext();
        File external = context.getExternalFilesDir(null);
        return (external != null ? external : context.getFilesDir()).getPath() + "/VoiceNote/";
    }

    /** Recordings go to the primary directory. */
    public String getBasePath() {
        File dir = new File(primaryDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return primaryDir();
    }
}
