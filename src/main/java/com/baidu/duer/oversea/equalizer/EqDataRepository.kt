/*
 * Stores custom EQ sound-effect presets in three places: a local MMKV table keyed per device
 * serial, the cloud user-setting service, and the earbud firmware. Locally and in the cloud, the
 * preset list is encoded twice: each EqData becomes a JSON string, and those strings are wrapped
 * in a JSON array. Cloud reads and writes wrap HttpManager's callback API in
 * suspendCancellableCoroutine. The response callbacks resume with the body or throw a
 * RuntimeException. loadEqSettingFromCloud catches that exception and reports it through onError.
 * Firmware transfer splits the filter parameters into indexed chunks.
 */
package com.baidu.duer.oversea.equalizer

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.baidu.duer.oversea.equalizer.bean.EqData
import com.baidu.duer.oversea.equalizer.bean.EqFirmwareData
import com.baidu.duer.superapp.core.device.bean.DmaUserSettingResult
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.eareq.EqResult
import com.tencent.mmkv.MMKV
import com.orhanobut.logger.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal object EqDataRepository {

    /**
     * A dedicated MMKV instance; each entry key is "sound_effects" followed by the serial number,
     * so every device has its own preset slot.
     */
    private val store: MMKV = MMKV.mmkvWithID("EQUserCustomDataTable")

    /**
     * Runs synchronously on the caller's thread and reports through onSuccess. It passes null when
     * the key is missing, the outer array fails to parse, or no item parses.
     */
    fun loadEqSettingFromLocal(sn: String, onSuccess: (List<EqData>?) -> Unit, onError: () -> Unit) {
        var list: List<EqData>? = null
        val eqStrArray = store.decodeString("sound_effects" + sn)
        if (eqStrArray != null) {
            // A malformed outer array becomes null here instead of throwing, so it is treated like
            // missing data.
            val arr: List<String>? = try {
                JSON.parseArray(eqStrArray, String::class.java)
            } catch (e: Exception) {
                null
            }
            if (!arr.isNullOrEmpty()) {
                val parsed = ArrayList<EqData>()
                // A failing item ends the loop but keeps earlier items; with items A, B, bad, D,
                // only A and B are returned.
                try {
                    for (item in arr) {
                        parsed.add(JSON.parseObject(item, EqData::class.java))
                    }
                } catch (e: Exception) {
                }
                if (parsed.isNotEmpty()) {
                    list = parsed
                }
            }
        }

        if (!list.isNullOrEmpty()) {
            Logger.t("EqDataRepository").d("EQ::::: getEqSettingFromLocal = $list")
            onSuccess.invoke(list)
        } else {
            onSuccess.invoke(null)
        }
    }

    /**
     * Writes the same double-encoded format that loadEqSettingFromLocal reads. An empty list is
     * stored as "[]", which the loader reports as null.
     */
    fun saveEqSettingToLocal(sn: String, eqData: List<EqData>) {
        val itemJsons = ArrayList<String>()
        eqData.forEach {
            itemJsons.add(JSON.toJSONString(it))
        }

        val eqStrArray = JSON.toJSONString(itemJsons)
        val result = store.encode("sound_effects" + sn, eqStrArray)
        Logger.t("EqDataRepository").d("EQ::::: setEqSettingToLocal  result = $result    $eqStrArray")
    }

    /**
     * Launches on the main dispatcher, so both callbacks run on the main thread. Only the first
     * resource's payload is scanned for a "sound_effects" entry.
     */
    fun loadEqSettingFromCloud(onSuccess: (List<EqData>?) -> Unit, onError: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val dmaUserSettingResult = try {
                getEqSettingFromCloud()
            } catch (e: RuntimeException) {
                onError.invoke()
                return@launch
            }
            var cloudList: List<EqData>? = null
            val resources = dmaUserSettingResult.data?.resources
            if (!resources.isNullOrEmpty()) {
                val list = resources[0].payload.list
                if (list.isNotEmpty()) {
                    for (item in list) {
                        if (item.key == "sound_effects") {
                            val soundEffectsDataStr = item.`val`
                            if (!soundEffectsDataStr.isNullOrEmpty()) {
                                // Uses the same array-of-JSON-strings decoding as the local
                                // loader, including keeping items parsed before a failure.
                                val arr: List<String>? = try {
                                    JSON.parseArray(soundEffectsDataStr, String::class.java)
                                } catch (e: Exception) {
                                    null
                                }
                                if (!arr.isNullOrEmpty()) {
                                    val parsed = ArrayList<EqData>()
                                    try {
                                        for (arrItem in arr) {
                                            parsed.add(JSON.parseObject(arrItem, EqData::class.java))
                                        }
                                    } catch (e: Exception) {
                                    }
                                    if (parsed.isNotEmpty()) {
                                        cloudList = parsed
                                        // Stops at the first "sound_effects" entry that yields at
                                        // least one preset; later entries with that key are
                                        // ignored.
                                        break
                                    }
                                }
                            }
                        }

                    }
                }
            }

            if (!cloudList.isNullOrEmpty()) {
                Logger.t("EqDataRepository").d("EQ::::: getEqSettingFromCloud = $cloudList")
                onSuccess.invoke(cloudList)
            } else {
                onSuccess.invoke(null)
            }

        }
    }

    /**
     * Suspends until the server answers and returns the parsed result. It throws RuntimeException
     * on failure or an empty body, and cancelling the coroutine cancels the HTTP request.
     */
    suspend fun setEqSettingToCloud(list: List<EqData>): DmaUserSettingResult {
        val params = JSONObject()
        params["key"] = "sound_effects"
        val itemJsons = ArrayList<String>()
        list.forEach {
            itemJsons.add(JSON.toJSONString(it))
        }
        val soundEffectsDataStr = JSON.toJSONString(itemJsons)
        params["val"] = soundEffectsDataStr
        Logger.t("EqDataRepository").d("EQ::::: setEqSettingToCloud = ${params["val"]}")
        // The ordered fastjson object keeps insertion order, so "url" is serialized before
        // "params".
        val body = JSONObject(true)
        body["url"] = "dueros://appserver/dma/SetDmaUserSetting"
        body["params"] = params
        return suspendCancellableCoroutine { continuation ->

            val request = SuperAppRequest(
                DmaUserSettingResult::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                SetSettingResponseCallback(continuation)
            )
            // A fresh object as the tag makes cancelByTag hit only this request.
            request.setTag(Any())
            request.setBody(body.toJSONString())

            // The cancellation hook is registered before posting, so a cancellation that races
            // with the post still reaches the request.
            continuation.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.getTag())
            }

            HttpManager.getInstance().post(request)
        }
    }

    /**
     * Requests only the "sound_effects" key; the caller reads the matching item from
     * resources[0].payload.list.
     */
    private suspend fun getEqSettingFromCloud(): DmaUserSettingResult {
        val keyList = JSONArray()
        keyList.add("sound_effects")
        val params = JSONObject()
        params["keys"] = keyList
        val body = JSONObject(true)
        body["url"] = "dueros://appserver/dma/GetDmaUserSetting"
        body["params"] = params

        return suspendCancellableCoroutine { continuation ->

            val request = SuperAppRequest(
                DmaUserSettingResult::class.java,
                "https://gateway.example/appserver/gateway/app/v1",
                SettingResponseCallback(continuation)
            )
            request.setTag(Any())
            request.setBody(body.toJSONString())

            continuation.invokeOnCancellation {
                HttpManager.getInstance().cancelByTag(request.getTag())
            }

            HttpManager.getInstance().post(request)
        }
    }

    // Sends the filter parameters to the firmware in chunks of comma-separated values
    suspend fun sendEqDataToFirmware(result: EqResult,sample_rate : Int, imp: TwsDeviceProviderImp) {
        val eqData = result.filter_para
        var index = 0
        val sb = StringBuilder()
        // Chunk boundaries fall at indices divisible by mrkEnd - 1 (11, 22, 33, …) and at the last
        // index. With 25 values, chunk 0 holds indices 0–11 (12 values), chunk 1 holds 12–22 (11
        // values) and chunk 2 holds 23–24.
        val mrkEnd = 12
        for (idx in eqData.indices) {
            // A single-value list sends one chunk, since index 0 is also the last index. An empty
            // list sends nothing.
            if (idx != 0 && idx % (mrkEnd - 1) == 0 || idx == eqData.size - 1) {
                // The boundary value is appended without a trailing comma, so each chunk is a
                // clean comma-separated list.
                sb.append(eqData[idx])
                val data = EqFirmwareData()
                // Every chunk repeats sample_rate and amp_gain; only index, counting up from 0,
                // and filter_para differ.
                data.index = index
                data.sample_rate = sample_rate
                data.amp_gain = result.amp_gain.toString()
                data.filter_para = sb.toString()
                val msg = JSON.toJSONString(data)
                Logger.t("EqDataRepository").d("EQ::::: sendEqDataToFirmware = $msg")
                imp.sendSoundEffectsData(msg)
                // Clearing the builder and bumping index here make the next chunk start empty with
                // the next sequence number.
                sb.clear()
                index++
            } else {
                sb.append(eqData[idx])
                sb.append(",")
            }
        }
    }

    private fun clearCloudEqData() {
        // Uploads an empty list, serialized as "[]", from a main-dispatcher coroutine; the server
        // result is discarded.
        CoroutineScope(Dispatchers.Main).launch {
            val list = ArrayList<EqData>()
            setEqSettingToCloud(list)
        }
    }

    /**
     * Resumes the continuation exactly once per callback, with the body, or with a
     * RuntimeException for a null body or a failed request.
     */
    class SettingResponseCallback(private val continuation: Continuation<DmaUserSettingResult>) :
        ResponseCallback<DmaUserSettingResult> {

        override fun onSuccess(response: HttpResponse<DmaUserSettingResult>) {
            val entity = response.getBody()
            if (entity != null) {
                continuation.resume(entity)
            } else {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            }
        }

        override fun onFail(statusCode: Int, e: Throwable) {
            // The HTTP status code is kept in the message, and the original throwable is attached
            // as the cause.
            continuation.resumeWithException(RuntimeException("Request fail: $statusCode", e))
        }
    }

    /**
     * Handles the upload response with the same success and failure mapping as
     * SettingResponseCallback.
     */
    class SetSettingResponseCallback(private val continuation: Continuation<DmaUserSettingResult>) :
        ResponseCallback<DmaUserSettingResult> {

        override fun onSuccess(response: HttpResponse<DmaUserSettingResult>) {
            val entity = response.getBody()
            if (entity != null) {
                continuation.resume(entity)
            } else {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            }
        }

        override fun onFail(statusCode: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $statusCode", e))
        }
    }
}
