/*
 * Downloads images through Glide into the app's private files directory, naming each file by the
 * MD5 of its URL plus ".png", so once the file exists, later requests for the same URL skip the
 * network. prefetchProductImages starts one independent background download per non-empty earphone
 * image URL, but only when a network connection is present.
 */
package com.baidu.duer.superapp.core.device

import com.orhanobut.logger.Logger
import com.baidu.duer.dcs.util.util.MD5Util
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.ProductResult
import com.baidu.duer.superapp.utils.FileExistenceChecker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 负责管理图片下载，缓存工作
 */
object ImageManager {
    /**
     * Does nothing when offline or when findDevice is null. The returned jobs are not kept, so
     * these downloads are neither awaited nor cancelled here.
     */
    fun prefetchProductImages(productInfo: ProductResult.ProductInfo) {
        if (!NetWorkUtil.isNetworkConnected(BaseApplication.getInstance())) {
            return
        }
        val findDevice = productInfo.findDevice
        if (findDevice != null) {
            if (findDevice.findEarphoneLeftConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneLeftConnectUrl)
            }
            if (findDevice.findEarphoneLeftDisConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneLeftDisConnectUrl)
            }
            if (findDevice.findEarphoneRightConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneRightConnectUrl)
            }
            if (findDevice.findEarphoneRightDisConnectUrl.isNotEmpty()) {
                downloadImage(findDevice.findEarphoneRightDisConnectUrl)
            }
        }
    }

    /**
     * Each call gets its own IO scope. Failures go to the handler and are only logged, never
     * rethrown; the Job lets a caller wait for or cancel the download.
     */
    fun downloadImage(url: String): Job {
        return CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            Logger.t("ImageManager").e(e, "downloadImage failed! url = $url")
        }) {
            val path = cacheDirectory + MD5Util.toMd5(url) + ".png"
            if (FileExistenceChecker.fileExists(path)) {
                Logger.t("ImageManager").i("downloadImage return file isExists! path = $path")
                return@launch
            }
            // SIZE_ORIGINAL asks Glide for the unresized source.
            val future = Glide.with(BaseApplication.getInstance()).download(url)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            // get blocks this IO thread until Glide finishes. The result is copied over any
            // existing file, and copyTo creates missing parent directories.
            val file: File = future.get()
            file.copyTo(File(path), overwrite = true)
            Logger.t("ImageManager").i("downloadImage success! path = $path")
        }
    }

    /**
     * Recomputed on every access from the application's filesDir.
     */
    private val cacheDirectory: String
        get() = BaseApplication.getInstance().filesDir.path + "/ImageManager/"
}
