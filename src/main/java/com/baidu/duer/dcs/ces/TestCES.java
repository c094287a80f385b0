/*
 * Copies the app's statistics2.db database file to a fixed path on external storage. An existing
 * copy there is replaced, and a debug line is logged once the target exists.
 */
package com.baidu.duer.dcs.ces;

import android.content.Context;
import android.util.Log;

import com.baidu.duer.dcs.util.file.CopyOption;
import com.baidu.duer.dcs.util.file.Files;
import com.baidu.duer.dcs.util.file.Path;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.io.IOException;

public class TestCES {

    private static final String TAG = "TestCES";

    public static void copy() {
        Context context = SystemServiceManager.getAppContext();
        Path origen = Path.create(context.getDatabasePath("statistics2.db").getPath());
        Path target = Path.create("/mnt/sdcard/statistics2.db");
        try {
            // REPLACE_EXISTING overwrites a copy left by an earlier call.
            Files.copy(origen, target, CopyOption.REPLACE_EXISTING);
            if (Files.exists(target)) {
                Log.d(TAG, "copy to target:" + target);
            }
        } catch (IOException e) {
            // A failed copy is only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
