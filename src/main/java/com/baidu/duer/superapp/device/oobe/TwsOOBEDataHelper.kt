/*
 * Loads the walkthrough's card data. getFileName maps a channel id to an asset file name, loadData
 * reads that asset as text, and parseData turns the text into a TwsOOBEDataList. While parsing,
 * each card's resource name is resolved to an id and its top media size is converted to pixels. A
 * SHOW_BATTERY card may be dropped when the voice command guide is unavailable. A channel missing
 * from the map yields a null file name, so callers must handle that before loading.
 */
package com.baidu.duer.superapp.device.oobe

import com.alibaba.fastjson.JSON
import android.text.TextUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.DimenRes
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdGuidCheck
import com.baidu.duer.superapp.utils.ResourceLookup
import com.orhanobut.logger.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * TWS OOBE 数据 helper
 */
object TwsOOBEDataHelper {
    /**
     * 渠道 id 与 oobe 数据文件名的映射
     */
    private val oobeFileMap: Map<String?, String?> by lazy {
        // Two channels share one file; an id not in the map, including null, gives null.
        mapOf(
            "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8" to "tws_oobe_data.json",
            "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV" to "tws_c_oobe_data.json",
            "op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2" to "tws_pro_oobe_data.json",
            "2k78hXT9BtPL2XZKY5cOEQmBPpjOY8Lz" to "tws_yuyan_oobe_data.json",
            "3RGIQjQfBWwtzaECLx1HDkm9NpAwPeKq" to "tws_yuyan_oobe_data.json"
        )
    }

    fun getFileName(channelId: String?): String? {
        return oobeFileMap[channelId]
    }

    /**
     * suspendCoroutine runs the block at once on the caller's thread, so the asset is read on
     * whatever dispatcher calls this. A missing or empty asset resumes with a RuntimeException,
     * while a JSON failure resumes normally with null.
     */
    suspend fun loadData(fileName: String): TwsOOBEDataList? = suspendCoroutine { continuation ->
        var reader: BufferedReader? = null
        val sb = StringBuilder()
        try {
            reader = BufferedReader(
                InputStreamReader(
                    BaseApplication.getAppContext().assets.open(fileName)
                )
            )
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.t("TwsOOBEActivity").d("loadData:$e")
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    Logger.e(e, "TwsOOBEDataHelper:: loadData IOException ")
                }
            }
        }
        val data = sb.toString()
        // An empty string means the asset failed to open or held no text, and both cases are
        // reported the same way.
        if (!TextUtils.isEmpty(data)) {
            continuation.resume(parseData(data))
        } else {
            continuation.resumeWithException(RuntimeException("loadData error"))
        }
    }

    /**
     * 解析JSON字符串 使用 fastjson 库进行解析
     */
    private fun parseData(json: String): TwsOOBEDataList? {
        return try {
            val dataList = JSON.parseObject(json, TwsOOBEDataList::class.java)
            // A null result or an empty card list skips all post-processing and is returned as
            // parsed.
            if (dataList?.twsOOBECardInfos != null && dataList.twsOOBECardInfos.isNotEmpty()) {
                val lastCardIndex = dataList.twsOOBECardInfos.size - 1
                var removeCardIndex = -1
                for (i in 0 .. lastCardIndex) {
                    val tmpCardInfo = dataList.twsOOBECardInfos[i]
                    // MP4 cards resolve their name as a raw resource, which the activity plays by
                    // URI; every other type resolves as a drawable for Glide.
                    if (tmpCardInfo.topResources.type == TwsOOBEDataList.ResType.MP4.name) {
                        tmpCardInfo.topResources.resId = ResourceLookup.getRawId(tmpCardInfo.topResources.resName)
                    } else {
                        tmpCardInfo.topResources.resId = ResourceLookup.getDrawableId(tmpCardInfo.topResources.resName)
                    }
                    // If either dimension is zero or negative, both are set to the same pixel size
                    // taken from the width dimension, giving a square; otherwise both are read as
                    // dp, so 100 dp at density 3 becomes 300 px.
                    if (tmpCardInfo.topResources.height <= 0 || tmpCardInfo.topResources.width <= 0) {
                        tmpCardInfo.topResources.height = BaseApplication.getAppContext().resources.getDimensionPixelOffset(DimenRes.device_tws_oobe_guide_image_width)
                        tmpCardInfo.topResources.width = BaseApplication.getAppContext().resources.getDimensionPixelOffset(DimenRes.device_tws_oobe_guide_image_width)
                    } else {
                        // 配置中的宽高单位为dp，转换为px
                        tmpCardInfo.topResources.height = DeviceUtils.dpToPx(BaseApplication.getAppContext(), tmpCardInfo.topResources.height.toFloat()).toInt()
                        tmpCardInfo.topResources.width = DeviceUtils.dpToPx(BaseApplication.getAppContext(), tmpCardInfo.topResources.width.toFloat()).toInt()
                    }
                    // Only the index of the last matching card is kept, so at most one card is
                    // removed.
                    if (tmpCardInfo.action == TwsOOBEDataList.ActionType.SHOW_BATTERY.name
                        && !VoiceCmdGuidCheck.isVoiceCmdGuidAvailable()) {
                        removeCardIndex = i
                    }
                }
                // 条件不满足时移除 SHOW_BATTERY 卡片
                if (removeCardIndex != -1) {
                    // Removal happens after the loop, so indices stay valid while the cards are
                    // being iterated.
                    dataList.twsOOBECardInfos.removeAt(removeCardIndex)
                }
            }
            dataList
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.t("TwsOOBEActivity").d("parseData:$e")
            null
        }
    }
}
