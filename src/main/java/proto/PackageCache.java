/*
 * Keeps per-package update bookkeeping for one app key and tag, in share maps keyed by package
 * name that hold version names, SHA-1 values and version codes, plus in-memory Bundles and a
 * PackageItem list. The constructor opens the maps and hands one Runnable to TaskScheduler. That
 * Runnable imports an encrypted legacy package file, drops entries for packages that are no longer
 * installed, refreshes version codes from the package manager and deletes the ignore files.
 * Callers then read and write per-package flags through getBundle, getInt, getBoolean and
 * putBoolean, and find items with getItem.
 */
package proto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import app.upgrade.core.TaskScheduler;
import app.upgrade.core.UpgradeConfig;

import com.baidu.loglib.LogUtils;
import com.baidu.otaplugin.infos.OtaInfo;
import com.baidu.otaso.lib.AESLib;
import com.baidu.sharememory.ShareMap;
import com.baidu.sharememory.ShareMemory;

import ota.util.OtaUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageCache {
    /**
     * Key passed to AESLib.decryptByKey when the legacy package file is imported.
     */
    public final byte[] key;
    public final String appKey;
    public final String tag;

    /**
     * Package name to version name; its map name is built from tag plus the encoded app key, so
     * each app key gets its own map.
     */
    public final ShareMap packageMap;
    /**
     * Package name to SHA-1 of the installed file; its map name uses tag alone, so app keys that
     * share a tag also share this map.
     */
    public final ShareMap shaMap;
    public final ShareMap fileMap;
    /**
     * Package name to installed versionCode, named like packageMap; 0 when an imported package was
     * not installed.
     */
    public final ShareMap codeMap;

    /**
     * In-memory flag Bundles per package, created on demand by getBundle and never written to the
     * share maps here.
     */
    public final Map<String, Bundle> bundles = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so getItem can iterate while other threads add or remove items; each loop
     * sees a snapshot.
     */
    public final List<PackageItem> items = new CopyOnWriteArrayList<>();

    public final Map<String, List<PackageItem.FileInfo>> fileInfos = new HashMap<>();

    public PackageCache(Context context, String appKey, String tag, byte[] key) {
        this.key = key;
        this.appKey = appKey;
        this.tag = tag;

        // Deletes the per-process package.map file for this tag if present; nothing here reads it.
        File oldFile = new File(context.getFilesDir(), OtaUtils.getCurrentProcessName(context) + "." + tag + "package.map");
        if (oldFile.exists()) {
            oldFile.delete();
        }
        // Base64 of appKey with +, / and = replaced by two-character codes, which leaves only
        // letters and digits for the map names; NO_WRAP keeps a newline out. E.g. appKey ab
        // encodes to YWI=, becomes YWI3C, and keyStr is YWI3Cpackage.
        String keyStr = Base64.encodeToString(appKey.getBytes(), Base64.NO_WRAP).replace("+", "1A")
                .replace("/", "2B").replace("=", "3C") + "package";
        packageMap = ShareMemory.createMap(context, tag + keyStr, "PACKAGE", false);
        shaMap = ShareMemory.createMap(context, tag + "sha", "SHA", false);
        fileMap = ShareMemory.createMap(context, tag + "file", "FILE", false);
        codeMap = ShareMemory.createMap(context, tag + keyStr + "code", "CODE", false);
        File packageFile = new File(context.getFilesDir(), tag + ".data");
        // The import and cleanup below go to TaskScheduler.executeSingle as one Runnable; they
        // touch only the share maps and files, not bundles or items.
        TaskScheduler.getInstance().executeSingle(new Runnable() {
            @Override
            public void run() {
                // migrate the old encrypted package list into the share maps
                if (packageFile.exists()) {
                    try {
                        FileInputStream ips = new FileInputStream(packageFile);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The whole file is gathered in memory, 5 * 1024 bytes per read, because
                        // decryptByKey takes the full text as one String.
                        byte[] cache = new byte[5 * 1024];
                        int read;
                        while ((read = ips.read(cache)) != -1) {
                            baos.write(cache, 0, read);
                        }
                        baos.close();
                        ips.close();
                        // The plaintext must be a JSON array of objects with string fields package
                        // and version; a missing field throws and ends the import, but entries
                        // already written stay.
                        String info = AESLib.decryptByKey(new String(baos.toByteArray()), key);
                        LogUtils.debugPrint("package info:%s", info);
                        JSONArray array = new JSONArray(info);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String pkg = jsonObject.getString("package");
                            String version = jsonObject.getString("version");
                            LogUtils.w("immigrate package(%s:%s)", pkg, version);
                            packageMap.editor().putString(pkg, version);
                            // An existing code entry is kept; otherwise the installed versionCode
                            // is stored, or 0 if the package is not installed.
                            if (!codeMap.contains(pkg)) {
                                PackageInfo info1 = OtaUtils.getPackageInfo(context, pkg);
                                codeMap.editor().putInt(pkg, info1 == null ? 0 : info1.versionCode);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.w(e.toString());
                    } finally {
                        // The delete sits in finally, so a failed decrypt or parse is not tried
                        // again on the next start.
                        packageFile.delete();
                    }
                }
                // Every package in packageMap is checked against the package manager: uninstalled
                // ones lose their entries in all three maps, installed ones get a fresh
                // versionCode.
                String[] pkgs = packageMap.keys();
                if (pkgs != null) {
                    for (String pkg : pkgs) {
                        PackageInfo info = OtaUtils.getPackageInfo(context, pkg);
                        if (info == null) {
                            packageMap.editor().remove(pkg);
                            shaMap.editor().remove(pkg);
                            LogUtils.i("cache removed=%s", pkg);
                            codeMap.editor().remove(pkg);
                        } else {
                            codeMap.editor().putInt(pkg, info.versionCode);
                            LogUtils.i("[%s]setVersionCode=%d", pkg, info.versionCode);
                        }
                    }
                }

                // Pending packages get the same check, and an installed one also gets a new SHA-1
                // and version name; an empty formatted version name leaves the stored one as it
                // was.
                for (String app : UpgradeConfig.getInstance().pendingPackages) {
                    PackageInfo info = OtaUtils.getPackageInfo(context, app);
                    if (info == null) {
                        packageMap.editor().remove(app);
                        shaMap.editor().remove(app);
                        codeMap.editor().remove(app);
                    } else {
                        codeMap.editor().putInt(app, info.versionCode);
                        String versionName = OtaUtils.formatVersion(info.versionName);
                        if (!TextUtils.isEmpty(versionName)) {
                            packageMap.editor().putString(app, versionName);
                        }
                        shaMap.editor().putString(app, OtaUtils.getFileSha1(info));
                    }
                }
                // Both ignore files, one per tag and one per process, are deleted without being
                // read.
                File ignoreFile = new File(context.getFilesDir(), ".ignore_" + tag);
                if (ignoreFile.exists()) {
                    ignoreFile.delete();
                }
                ignoreFile = new File(context.getFilesDir(), OtaUtils.getCurrentProcessName(context) + ".ignore.que");
                if (ignoreFile.exists()) {
                    ignoreFile.delete();
                }
            }
        });
    }

    /**
     * Returns the same Bundle for a package on every call, creating and storing an empty one the
     * first time.
     */
    public final Bundle getBundle(String packageName) {
        Bundle bundle = bundles.get(packageName);
        if (bundle == null) {
            bundle = new Bundle();
            bundles.put(packageName, bundle);
        }
        return bundle;
    }

    /**
     * A null or empty packageName returns defaultValue without creating a Bundle; otherwise the
     * value is keyed by keyType.toString(), so a key that was never set also yields defaultValue.
     */
    public int getInt(String packageName, OtaInfo.KeyType keyType, int defaultValue) {
        if (TextUtils.isEmpty(packageName)) {
            return defaultValue;
        }
        return getBundle(packageName).getInt(keyType.toString(), defaultValue);
    }

    public boolean getBoolean(String packageName, OtaInfo.KeyType keyType, boolean defaultValue) {
        if (TextUtils.isEmpty(packageName)) {
            return defaultValue;
        }
        return getBundle(packageName).getBoolean(keyType.toString(), defaultValue);
    }

    /**
     * Stores the value passed as defaultValue under keyType.toString(); a null or empty
     * packageName stores nothing.
     */
    public void putBoolean(String packageName, OtaInfo.KeyType keyType, boolean defaultValue) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        getBundle(packageName).putBoolean(keyType.toString(), defaultValue);
    }

    /**
     * Linear search for an exact packageName match. With create true and no match, it returns a
     * new item that holds only packageName, and items stays as it was; with create false, no match
     * gives null.
     */
    public PackageItem getItem(String packageName, boolean create) {
        for (PackageItem item : items) {
            if (item.packageName.compareTo(packageName) == 0) {
                return item;
            }
        }
        if (create) {
            PackageItem item = new PackageItem();
            item.packageName = packageName;
            return item;
        }
        return null;
    }
}
