/*
 * Keeps a local cache of H5 page assets listed in a manifest and tracks which pages have been
 * cached. A manifest comes either from the object cache file (requestH5ManifestInfo) or from an
 * HTTP response (onH5ManifestResponse), and both pass it to processManifest on a GlobalScope
 * coroutine. processManifest rebuilds the page flags from the "sp_h5_file" preferences, maps
 * assets already on disk, starts downloads for missing ones and records the MD5 file names to
 * keep. downloadAndRemoveFile later fetches missing extra assets and deletes files outside that
 * list, while coroutines and download callbacks share this object's state.
 */
package com.baidu.duer.superapp.core.webview.helper

import android.content.Context
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.webview.H5ManifestInfo
import com.baidu.duer.superapp.download.util.Hashes
import com.baidu.duer.superapp.download.DownloadListener
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.utils.ObjectCache
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.dueros.common.utils.MD5
import com.orhanobut.logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.util.concurrent.ConcurrentHashMap

object H5Downloader {
    /** The one instance, as Java and Kotlin callers name it. */
    @JvmField val instance = this

    /**
     * Last manifest read or parsed; downloadAndRemoveFile iterates its moreAssets, so nothing is
     * fetched there until one of the loaders has set it.
     */
    private var manifest: H5ManifestInfo? = null

    /** asset URL -> local file path */
    private val cachedFilePaths = ConcurrentHashMap<String, String>()
    /**
     * Downloads started and not yet finished; raised in downloadFile and lowered in either the
     * success or the error callback.
     */
    @Volatile private var activeDownloads = 0
    /**
     * Page key -> cached flag; keys are manifest page paths plus stored keys that carry a query
     * string.
     */
    private val pageCacheFlags = ConcurrentHashMap<String, Boolean>()
    /**
     * Set once processManifest has built pageCacheFlags; until then isCached reads the stored
     * preferences and markCached ignores calls.
     */
    private var manifestLoaded = false
    /**
     * MD5 file names of every manifest asset; downloadAndRemoveFile deletes cache files whose
     * names are not in this list.
     */
    private val md5FileNames: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    /**
     * Holds only the most recently started task; each downloadFile call replaces it and each
     * finished callback clears it.
     */
    private var currentDownload: com.baidu.duer.superapp.download.logic.DownloadTask? = null
    /**
     * processManifest and downloadAndRemoveFile return at once while this is false.
     */
    private var enabled = false

    /**
     * Returns the "h5cache" folder under the app's external files directory, creating it when
     * absent.
     */
    private fun createCacheDir(): java.io.File {
        val cacheDir =
            java.io.File(com.baidu.duer.superapp.core.BaseApplication.appContext.getExternalFilesDir(""), "h5cache")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    @Synchronized
    private fun loadCachedFlags(): Map<String, Boolean>? {
        // The cast gives null when the stored entries are not a Map; values are taken as Boolean
        // without a check.
        @Suppress("UNCHECKED_CAST")
        return PrefsHelper.getAll(
            com.baidu.duer.superapp.core.BaseApplication.appContext,
            "sp_h5_file"
        ) as? Map<String, Boolean>
    }

    private fun processManifest(info: H5ManifestInfo?) {
        if (!enabled) return
        val manifest = info ?: return
        try {
            val cacheDir = createCacheDir()
            val cacheDirPath = cacheDir.absolutePath
            val cachedFlags = loadCachedFlags()
            val keepNames = mutableListOf<String>()
            pageCacheFlags.clear()
            val pagePaths = mutableListOf<String>()
            manifest.data?.pages?.forEach { page ->
                val path = page.path ?: return@forEach
                pagePaths.add(path)
                // Exact match only: a page "index.html" is flagged true here only if that bare key
                // was stored.
                pageCacheFlags[path] = cachedFlags?.containsKey(path) == true
            }
            // stored keys may carry a query string; match them by their path part
            cachedFlags?.keys?.forEach { key ->
                val base = key.split(Regex("\\?")).getOrNull(0)
                // For example a stored "index.html?from=x" splits to "index.html"; if that is a
                // manifest page, the full key is flagged true, so isCached("index.html?from=x")
                // returns true.
                if (base in pagePaths) pageCacheFlags[key] = true
            }
            // Set before the asset loops, so page lookups already use the new flags while
            // downloads are still being started.
            manifestLoaded = true
            manifest.data?.assets?.forEach { assetUrl ->
                val fileName = MD5.EncoderByMD5(assetUrl)
                keepNames.add(fileName)
                val file = java.io.File(cacheDirPath, fileName)
                // A zero-length file counts as missing and is downloaded again.
                if (file.exists() && file.isFile && file.length() > 0) {
                    cachedFilePaths[assetUrl] = file.absolutePath
                } else {
                    downloadFile(BaseApplication.appContext, assetUrl, cacheDirPath, fileName)
                }
            }
            // Extra assets are only mapped when already on disk; their download waits for
            // downloadAndRemoveFile, but their names are kept so cleanup does not delete them.
            manifest.data?.moreAssets?.forEach { assetUrl ->
                val fileName = MD5.EncoderByMD5(assetUrl)
                keepNames.add(fileName)
                val file = java.io.File(cacheDirPath, fileName)
                if (file.exists() && file.isFile && file.length() > 0) {
                    cachedFilePaths[assetUrl] = file.absolutePath
                }
            }
            // Replaced as a whole under the list's lock so the deletion pass in
            // downloadAndRemoveFile never sees a half-built list.
            synchronized(md5FileNames) {
                md5FileNames.clear()
                md5FileNames.addAll(keepNames)
            }
        } catch (e: Exception) {
            Logger.t("H5Downloader").d("getH5ManifestInfo Exception=$e")
        }
    }

    /**
     * Returns the live map itself; entries appear as downloads succeed.
     */
    fun getLocalFilePaths(): ConcurrentHashMap<String, String> = cachedFilePaths

    /**
     * Before the manifest is processed the exact url is looked up in the stored preferences;
     * afterwards only the in-memory flags are used, again with the exact url.
     */
    fun isCached(url: String?): Boolean {
        if (url == null) return false
        if (!manifestLoaded) {
            return loadCachedFlags()?.get(url) ?: false
        }
        return pageCacheFlags[url] ?: false
    }

    fun hasPage(url: String?): Boolean {
        // split always yields at least one element, so this is the text before the first '?'.
        val path = url?.split(Regex("\\?"))?.getOrNull(0) ?: return false
        return pageCacheFlags.containsKey(path)
    }

    /**
     * Stores the full url as true only when its path part is a manifest page, e.g.
     * "index.html?from=x" is stored if "index.html" is a page; the in-memory flag uses the same
     * full key.
     */
    fun markCached(url: String?) {
        if (url == null || !manifestLoaded) return
        val path = url.split(Regex("\\?")).getOrNull(0) ?: return
        if (pageCacheFlags.containsKey(path)) {
            PrefsHelper.putValueToFile(
                com.baidu.duer.superapp.core.BaseApplication.appContext,
                "sp_h5_file",
                url,
                true
            )
            pageCacheFlags[url] = true
        }
    }

    /**
     * Runs only on Wi-Fi and not when the selected device has type "bluetooth_dma"; the work runs
     * on a GlobalScope coroutine and the call returns at once.
     */
    fun downloadAndRemoveFile() {
        if (!enabled) return
        if (!com.baidu.duer.superapp.utils.AndroidUtils.isWifiConnected(
                com.baidu.duer.superapp.core.BaseApplication.appContext
            )
        ) return
        val selectedDevice =
            com.baidu.duer.superapp.core.device.DeviceConnectionManager.getInstance().selectedDevice
        if (selectedDevice?.containsType("bluetooth_dma") == true) return
        GlobalScope.async {
            val cacheDir = createCacheDir()
            val cacheDirPath = cacheDir.absolutePath
            manifest?.data?.moreAssets?.forEach { assetUrl ->
                val fileName = MD5.EncoderByMD5(assetUrl)
                val file = java.io.File(cacheDirPath, fileName)
                if (!file.exists() || !file.isFile || file.length() <= 0) {
                    downloadFile(
                        com.baidu.duer.superapp.core.BaseApplication.appContext,
                        assetUrl,
                        cacheDirPath,
                        fileName
                    )
                }
            }
            // drop cached files that no longer belong to the manifest
            synchronized(md5FileNames) {
                // An empty list means no manifest has been processed yet; skipping here keeps
                // every cached file instead of deleting them all.
                if (md5FileNames.size > 0) {
                    java.io.File(cacheDirPath).listFiles()?.forEach { file ->
                        if (!md5FileNames.contains(file.name)) {
                            Logger.t("H5Downloader").d("getH5ManifestInfo deleteit=${file.name}")
                            file.delete()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a non-resumable task saving url to directory/fileName; success records the file path
     * in cachedFilePaths under url, failure deletes any partial file, and both lower
     * activeDownloads.
     */
    private fun downloadFile(
        context: Context,
        url: String,
        directory: String,
        fileName: String
    ) {
        // skip when more than 10 downloads are pending
        if (activeDownloads >= 10) return
        activeDownloads++
        Logger.t("H5Downloader").d("downloadFileInternal:begin download:$url")
        currentDownload = Hashes.newTask(url)
            .setDirectory(directory)
            .setFileName(fileName)
            .setResumable(false)
            .build(context)
        currentDownload?.addListener(object : DownloadListener {
            override fun onSuccess(file: java.io.File?) {
                // A null or empty path leaves the map unchanged.
                file?.absolutePath?.takeIf { it.isNotEmpty() }?.let { path ->
                    cachedFilePaths[url] = path
                }
                activeDownloads--
                currentDownload = null
            }

            override fun onStart() {}

            override fun onProgress(downloadedSize: Long, totalSize: Long) {}

            override fun onSizeKnown(totalSize: Long) {}

            override fun onError(error: Throwable?) {
                val file = java.io.File(directory, fileName)
                if (file.exists()) {
                    file.delete()
                }
                activeDownloads--
                currentDownload = null
            }
        })
    }

    /**
     * Parses the body as JSON into the manifest, processes it, then replaces the object cache file
     * so requestH5ManifestInfo can reload it later.
     */
    private fun onH5ManifestResponse(response: HttpResponse<String>) {
        GlobalScope.async {
            manifest = JSON.parseObject(response.body, H5ManifestInfo::class.java)
            manifest?.let { info ->
                processManifest(info)
                ObjectCache.deleteCacheFile(
                    com.baidu.duer.superapp.core.BaseApplication.appContext,
                    "h5_cache_dir",
                    "h5_cache_file"
                )
                ObjectCache.writeObjectToFile(
                    com.baidu.duer.superapp.core.BaseApplication.appContext,
                    info,
                    "h5_cache_dir",
                    "h5_cache_file"
                )
            }
        }
    }

    private fun requestH5ManifestInfo() {
        GlobalScope.async {
            // Reads the manifest written by onH5ManifestResponse; a missing or wrongly typed
            // object gives null, which processManifest ignores.
            manifest = ObjectCache.readObjectFromFile(
                com.baidu.duer.superapp.core.BaseApplication.appContext,
                "h5_cache_dir",
                "h5_cache_file",
                0L
            ) as? H5ManifestInfo
            processManifest(manifest)
        }
    }
}
