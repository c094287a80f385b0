/*
 * Builds and caches the device-related data the app shows: the user's saved device list, the
 * supported-device list and the display list. The two supported and display lists are loaded from
 * three sources: a copy shipped in the app assets, a cached file under the app's files directory,
 * and a gateway request made only for a logged-in user. Cloud requests are callback-based HTTP
 * calls wrapped in suspendCancellableCoroutine through the two nested callback classes, and a
 * successful cloud result is written back to the file cache for later offline loads. The saved
 * device list is written to a temporary file and then renamed, and the synchronized load method
 * recovers from an interrupted save. One lazily created instance is shared through the companion
 * object, and its init block registers the default device classes before any parsing happens.
 */
package com.baidu.duer.superapp.core.device.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.model.Marker
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.network.SuperAppRequest
import com.baidu.duer.superapp.core.network.bean.MyIotApplianceListPayload
import com.baidu.duer.superapp.network.HttpManager
import com.baidu.duer.superapp.network.HttpResponse
import com.baidu.duer.superapp.network.ResponseCallback
import com.baidu.duer.superapp.service.device.model.DisplayDeviceListBean
import com.baidu.duer.superapp.service.device.model.SupportedDeviceItem
import com.baidu.duer.superapp.service.device.model.SupportedDeviceListBean
import com.baidu.duer.superapp.service.user.UserService
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import com.orhanobut.logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DeviceConnectionHelper private constructor() {
    /**
     * Holds the type-to-class registrations made through registerDeviceType and turns stored JSON
     * into BaseDevice subclasses in loadDeviceListFromStorage.
     */
    private val mDeserializer = DeviceJsonParser()

    /**
     * Runs once per instance, so the three default types are registered before the shared instance
     * is first returned.
     */
    init {
        registerDefaultDeviceTypes()
    }

    /**
     * Nulls productId on every device whose type contains "general" anywhere, so both "general"
     * and a type such as "general_light" match; a null type is skipped.
     */
    private fun clearGeneralProductIds(deviceList: List<BaseDevice>) {
        for (device in deviceList) {
            if (device.type?.contains("general") == true) {
                device.productId = null
            }
        }
    }

    /**
     * Computed on every access, so the directory is re-created if it was deleted while the app
     * runs.
     */
    private val deviceDir: File
        get() {
            val dir = File(BaseApplication.getInstance().filesDir.toString()
                    + "/device")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

    /**
     * Cloud entries override the display fields of asset entries with the same clientId.
     */
    private fun mergeSupportedDeviceLists(
        assetList: SupportedDeviceListBean?,
        serverList: SupportedDeviceListBean?
    ): SupportedDeviceListBean? {
        // When either side has no list, the other bean is returned unchanged, so with no cloud
        // data the asset bean passes through without merging.
        if (assetList?.supportedDeviceList == null) {
            return serverList
        }
        if (serverList?.supportedDeviceList == null) {
            return assetList
        }
        // Keyed by clientId, so an asset item whose clientId is null is dropped here and does not
        // appear in the merged list.
        val result = HashMap<String, SupportedDeviceItem>()
        for (item in assetList.supportedDeviceList) {
            val clientId = item.clientId
            clientId?.let {
                result[clientId] = item
            }
        }
        // Example: asset items A and B with server items B' and C give A, B carrying the display
        // fields of B', and C. Fields not copied below keep their asset values.
        for (item in serverList.supportedDeviceList) {
            val clientId = item.clientId
            if (clientId != null) {
                if (result.containsKey(clientId)) {
                    val assetItem = result[item.clientId] ?: continue
                    assetItem.clientName = item.clientName
                    assetItem.clientType = item.clientType
                    assetItem.clientIcon = item.clientIcon
                    assetItem.clientImage = item.clientImage
                    assetItem.deviceAbility = item.deviceAbility
                    assetItem.dialogHistory = item.dialogHistory
                    assetItem.resourceSearch = item.resourceSearch
                } else {
                    result[clientId] = item
                }
            }
        }


        // The order follows HashMap iteration, not the order of either input. The asset bean
        // itself is mutated and returned, which is why callers load a fresh asset bean each time.
        val list: List<SupportedDeviceItem> = ArrayList(result.values)
        assetList.supportedDeviceList = list
        return assetList
    }

    /**
     * Reads the copy bundled with the app. Lines are joined without their line breaks, which is
     * harmless for JSON. Any read or parse error returns null.
     */
    private fun loadDisplayListFromAssets(): DisplayDeviceListBean? {
        Logger.t(TAG).d("loadDisplayListFromAssets:: load assets")
        val bean: DisplayDeviceListBean?
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                    InputStreamReader(
                            BaseApplication.getInstance().assets.open("supported_display_list.json")))
            val content = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                content.append(line)
            }
            val jsonStr = content.toString()
            bean = JSON.parseObject(jsonStr, DisplayDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger.t(TAG).d("loadDisplayListFromAssets:: load assets failed")
            return null
        } finally {
            AndroidUtils.closeQuietly(reader)
        }
        return bean
    }

    /**
     * Returns null without a request when no UserService exists or the user is not logged in, so
     * loadDisplayList falls back to the file cache.
     */
    private suspend fun loadDisplayListFromCloud(): DisplayDeviceListBean? {
        Logger.t(TAG).d("loadDisplayListFromCloud:: fetch cloud")
        val userService = Skeleton.getInstance().generateServiceInstance(UserService::class.java)
        if (userService == null || !userService.isLogin()) {
            return null
        }
        val bean: DisplayDeviceListBean?
        var result: GatewayResp?
        try {
            // The ordered fastjson object keeps key insertion order in the serialized body; the
            // gateway target is carried in the "url" field.
            val rootObject = JSONObject(true)
            rootObject.put("url", "assistant://appserver.example/assistantapp/v1/client/getSupportedDisplayList")
            val bodyJson = rootObject.toJSONString()
            // Suspends until the callback resumes the continuation. A failure or empty body
            // resumes with an exception, which the catch below turns into a null result.
            result = suspendCancellableCoroutine { continuation ->
                val request = SuperAppRequest(
                        GatewayResp::class.java,
                        "https://gateway.example/appserver/gateway/app/v1",
                        DisplayListResponseCallback(continuation)
                )
                request.setTag(Any())
                request.setBodyJson(bodyJson)
                // Cancelling the calling coroutine also cancels the HTTP request, so no callback
                // work continues for a caller that has gone away.
                continuation.invokeOnCancellation { request.cancel() }
                HttpManager.getInstance().post(request)
            }
        } catch (e: Exception) {
            result = null
        }
        bean = if (result == null) {
            null
        } else {
            try {
                // Only the payload of the first resource is read. It is itself a JSON string and
                // is parsed a second time into the bean.
                val payloadJsonStr: String? = result.data?.resources?.getOrNull(0)?.payload
                val displayDeviceListBean = if (payloadJsonStr == null) {
                    null
                } else {
                    JSON.parseObject<DisplayDeviceListBean>(payloadJsonStr, DisplayDeviceListBean::class.java)
                }
                if (displayDeviceListBean != null) {
                    Logger.t(TAG).d("loadDisplayListFromCloud:: fetch cloud success")
                }
                displayDeviceListBean
            } catch (e: Exception) {
                null
            }
        }
        // The cache file is overwritten only when the cloud bean has a non-null list, so an empty
        // or failed response never replaces a good cached copy.
        if (bean?.list == null) {
            Logger.t(TAG).d("loadDisplayListFromCloud:: fetch cloud fail")
        } else {
            Logger.t(TAG).d("loadDisplayListFromCloud:: fetch cloud success")
            saveDisplayListToStorage(bean)
        }
        return bean
    }

    /**
     * Reads the cache written by saveDisplayListToStorage. A missing file throws inside the try
     * and yields null.
     */
    private fun loadDisplayListFromFile(): DisplayDeviceListBean? {
        Logger.t(TAG).d("loadDisplayListFromFile:: load file")
        val bean: DisplayDeviceListBean?
        var reader: BufferedReader? = null
        try {
            val file = File(deviceDir, "supported_display_list")
            reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            val content = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                content.append(line)
            }
            val jsonStr = content.toString()
            bean = JSON.parseObject(jsonStr, DisplayDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger.t(TAG).d("loadDisplayListFromFile:: load file failed")
            return null
        } finally {
            AndroidUtils.closeQuietly(reader)
        }
        return bean
    }

    /**
     * The asset file name is the cache file name plus ".json", taken from the companion constants.
     */
    private fun loadSupportedDeviceListFromAssets(): SupportedDeviceListBean? {
        Logger.t(TAG).d("loadSupportedDeviceList:: load assets")
        val bean: SupportedDeviceListBean?
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                    InputStreamReader(BaseApplication.getInstance().assets.open(
                            supportedDeviceListAssetName)))
            val content = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                content.append(line)
            }
            val jsonStr = content.toString()
            bean = JSON.parseObject(jsonStr, SupportedDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger.t(TAG).d("loadSupportedDeviceList:: load assets failed")
            return null
        } finally {
            AndroidUtils.closeQuietly(reader)
        }
        return bean
    }

    /**
     * Same login gate and gateway call pattern as the display list, with a different target in the
     * request body.
     */
    private suspend fun loadSupportedDeviceListFromCloud(): SupportedDeviceListBean? {
        val bean: SupportedDeviceListBean?
        val userService = Skeleton.getInstance().generateServiceInstance(UserService::class.java)
        if (userService == null || !userService.isLogin()) {
            return null
        }
        val gatewayResp: GatewayResp?
        try {
            val rootObject = JSONObject(true)
            rootObject.put("url", "assistant://appserver.example/assistantapp/v1/client/getAppConf")
            val bodyJson = rootObject.toJSONString()
            gatewayResp = suspendCancellableCoroutine { continuation ->
                val request = SuperAppRequest(
                        GatewayResp::class.java,
                        "https://gateway.example/appserver/gateway/app/v1",
                        SupportedListResponseCallback(continuation)
                )
                request.setTag(Any())
                request.setBodyJson(bodyJson)
                continuation.invokeOnCancellation { request.cancel() }
                HttpManager.getInstance().post(request)
            }
        } catch (e: Exception) {
            // A cancelled, failed or empty-body request returns null, so mergeSupportedDeviceLists
            // then returns the asset list alone.
            return null
        }
        bean = try {
            val payloadJsonStr: String? = gatewayResp?.data?.resources?.getOrNull(0)?.payload
            val listBean = if (payloadJsonStr == null) {
                null
            } else {
                JSON.parseObject<SupportedDeviceListBean>(payloadJsonStr, SupportedDeviceListBean::class.java)
            }
            // A parsed cloud list has two side effects: its default bottom tab is stored in
            // preferences and the list is cached to file. If either throws, the catch returns null
            // even though parsing succeeded.
            if (listBean != null) {
                Logger.t(TAG).d("loadSupportedDeviceList:: fetch cloud success$payloadJsonStr")
                setDefaultHomeTab(listBean.bottomTab?.defaultSelected)
                saveSupportedDeviceListToStorage(listBean)
            }
            listBean
        } catch (e: Exception) {
            null
        }
        return bean
    }

    private fun loadSupportedDeviceListFromFile(): SupportedDeviceListBean? {
        Logger.t(TAG).d("loadSupportedDeviceList:: load file")
        // Starts as null and is assigned only on a successful parse, so a missing or corrupt cache
        // returns null.
        var bean: SupportedDeviceListBean? = null
        var reader: BufferedReader? = null
        try {
            val file = File(deviceDir, supportedDeviceListName)
            reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            val content = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                content.append(line)
            }
            val jsonStr = content.toString()
            bean = JSON.parseObject(jsonStr, SupportedDeviceListBean::class.java)
        } catch (e: Exception) {
            Logger.t(TAG).d("loadSupportedDeviceList:: load file failed")
        } finally {
            AndroidUtils.closeQuietly(reader)
        }
        Logger.t(TAG).d("loadSupportedDeviceList:: load file success:: $bean")
        return bean
    }

    /**
     * The empty-string type maps to the BaseDevice base class, next to the "bluetooth" and
     * "general" types.
     */
    private fun registerDefaultDeviceTypes() {
        registerDeviceType(
                "",
                BaseDevice::class.java
        )
        registerDeviceType(
                "bluetooth",
                BluetoothDevice::class.java
        )
        registerDeviceType(
                "general",
                GeneralDevice::class.java
        )
    }

    private fun setDefaultHomeTab(defaultHomeTab: String?) {
        Logger.t(TAG).d("saveDefaultHomeTabToSp: $defaultHomeTab")
        // Stores the tab under a fixed preference key. A null tab is passed through to PrefsHelper
        // as it is.
        PrefsHelper.putValue(BaseApplication.getInstance(),
                "KEY_DEFAULT_SELECTED_TAB", defaultHomeTab)
        // The event is posted sticky so subscribers that register after this call still receive it
        // and can reread the stored tab.
        EventBus.getDefault().postSticky(Marker())
    }

    /**
     * Overwrites the display cache in full each time. A write failure is only logged, so callers
     * still get their in-memory bean.
     */
    private fun saveDisplayListToStorage(bean: DisplayDeviceListBean?) {
        Logger.t(TAG).d("saveDisplayListToStorage start")
        val file = File(deviceDir, "supported_display_list")
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file)))
            val deviceListJsonString = JSON.toJSONString(bean)
            writer.write(deviceListJsonString)
        } catch (e: Exception) {
            Logger.t(TAG).d("saveDisplayListToStorage:: failed")
        } finally {
            AndroidUtils.closeQuietly(writer)
        }
        Logger.t(TAG).d("saveDisplayListToStorage end")
    }

    /**
     * Overwrites the file that loadSupportedDeviceListFromFile reads. It is called only from the
     * cloud loader after a successful parse.
     */
    private fun saveSupportedDeviceListToStorage(bean: SupportedDeviceListBean?) {
        Logger.t(TAG).d("saveDeviceListToStorage start" + JSON.toJSONString(bean))
        val file = File(deviceDir, supportedDeviceListName)
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file)))
            val deviceListJsonString = JSON.toJSONString(bean)
            writer.write(deviceListJsonString)
        } catch (e: Exception) {
            Logger.t(TAG).d("saveDeviceListToStorage:: failed")
        } finally {
            AndroidUtils.closeQuietly(writer)
        }
        Logger.t(TAG).d("saveDeviceListToStorage end")
    }

    /**
     * Resolves a device type string through the registrations held by mDeserializer.
     */
    fun findDeviceClass(type: String?): Class<out BaseDevice?> {
        return mDeserializer.getDeviceClass(type)
    }

    /**
     * Synchronized on the instance together with saveDeviceListToStorage, so a load never reads a
     * file that a save is still replacing.
     */
    @Synchronized
    fun loadDeviceListFromStorage(): List<BaseDevice>? {
        Logger.t(TAG).d("loadDeviceListFromStorage")
        val deviceDir = deviceDir
        val file = File(deviceDir, "device_list_new")
        val tmpFile = File(deviceDir, "device_list_new.tmp")
        // A save deletes the main file before renaming the temp file. If the process stopped in
        // between, only the temp file exists, and it holds a complete write, so it is promoted.
        if (!file.exists() && tmpFile.exists()) {
            tmpFile.renameTo(file)
        }
        if (!file.exists()) {
            return null
        }
        // Reached only when the main file exists, so any temp file left over is an older or
        // partial write and is discarded.
        if (tmpFile.exists()) {
            tmpFile.delete()
        }
        val bean: List<BaseDevice>
        var reader: BufferedReader? = null
        try {
            val content = StringBuilder()
            reader = BufferedReader(
                    InputStreamReader(FileInputStream(file), "UTF-8"))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                content.append(line)
            }
            val jsonStr = content.toString()
            // The product ids of general devices are cleared on every load, so callers never see
            // the stored values for them.
            bean = mDeserializer.parseDevices(jsonStr)
            clearGeneralProductIds(bean)
            return bean
        } catch (e: Exception) {
            Logger.e(e, "get exception here")
            Logger.t(TAG).d("loadDeviceListFromStorage load failed")
        } finally {
            AndroidUtils.closeQuietly(reader)
        }
        return null
    }

    /**
     * Tries the cloud first, then the file cache, then the bundled asset. Example: a logged-out
     * user gets null from the cloud and, if the cache file exists, the cached list.
     */
    suspend fun loadDisplayList(): DisplayDeviceListBean? {
        Logger.t(TAG).d("loadDisplayList")
        var bean = loadDisplayListFromCloud()
        if (bean?.list == null) {
            bean = loadDisplayListFromFile()
        }
        if (bean?.list == null) {
            bean = loadDisplayListFromAssets()
        }
        return bean
    }

    /**
     * Both local sources are read on every call; the asset bean is the base that the merge
     * mutates.
     */
    suspend fun loadSupportedDeviceList(isStart: Boolean): SupportedDeviceListBean? {
        Logger.t(TAG).d("loadSupportedDeviceList")
        val assetDeviceListBean = loadSupportedDeviceListFromAssets()
        val fileDeviceListBean = loadSupportedDeviceListFromFile()
        // On start with a cache present, the merged cached list is returned at once. A background
        // cloud fetch then refreshes the cache file and the default tab for the next load.
        if (fileDeviceListBean != null && isStart) {
            val mergedList = mergeSupportedDeviceLists(assetDeviceListBean,
                    fileDeviceListBean)
            GlobalScope.launch { loadSupportedDeviceListFromCloud() }
            return mergedList
        }
        // Otherwise the caller waits for the cloud. A null cloud result makes the merge return the
        // asset list unchanged.
        val serverDeviceListBean = loadSupportedDeviceListFromCloud()
        val mergeList = mergeSupportedDeviceLists(assetDeviceListBean,
                serverDeviceListBean)
        // fromCloud is set only for non-start loads where the cloud returned a list, so callers
        // can tell fresh server data from local fallback data.
        if (!isStart && serverDeviceListBean != null && mergeList != null) {
            mergeList.fromCloud = true
        }
        return mergeList
    }

    /**
     * Public so callers can add their own device types to the defaults from the init block. Each
     * entry maps a type string to the class used when parsing.
     */
    fun registerDeviceType(type: String?, clazz: Class<out BaseDevice?>?) {
        mDeserializer.registerDeviceType(type, clazz)
    }

    /**
     * Removes both the main file and any temp file, so a later load finds nothing to recover and
     * returns null.
     */
    fun clearDeviceListStorage() {
        val deviceDir = deviceDir
        val file = File(deviceDir, "device_list_new")
        val tmpFile = File(deviceDir, "device_list_new.tmp")
        if (file.exists()) {
            file.delete()
        }
        if (tmpFile.exists()) {
            tmpFile.delete()
        }
    }

    /**
     * Removes the preference entry written by saveIotApplianceList.
     */
    fun clearIotListCache() {
        PrefsHelper.removeKey(BaseApplication.getInstance(), "key_iot_list")
    }

    /**
     * @param deviceList 需要保存的设备列表
     */
    @Synchronized
    fun saveDeviceListToStorage(deviceList: List<BaseDevice>?) {
        // The list is written to a temp file, and the main file is replaced only after the write
        // succeeds, so a failed write keeps the previous list.
        Logger.t(TAG).d("saveDeviceListToStorage start")
        val deviceDir = deviceDir
        val tmpFile = File(deviceDir, "device_list_new.tmp")
        if (!tmpFile.exists()) {
            try {
                tmpFile.createNewFile()
            } catch (e: IOException) {
                Logger.e(e, "get exception here")
                Logger.t(TAG).d("saveDeviceListToStorage create tmp file failed")
                return
            }
        }
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(OutputStreamWriter(FileOutputStream(tmpFile), "UTF-8"))
            val deviceJsonString = JSON.toJSONString(deviceList)
            writer.write(deviceJsonString)
            writer.flush()
        } catch (e: IOException) {
            Logger.e(e, "get exception here")
            Logger.t(TAG).d("saveDeviceListToStorage write tmp file failed")
            // The partial temp file is removed so that loadDeviceListFromStorage cannot later
            // promote it as if it were complete.
            tmpFile.delete()
            return
        } finally {
            AndroidUtils.closeQuietly(writer)
        }
        val file = File(deviceDir, "device_list_new")
        // The existing file is deleted before the rename. This is the window that the recovery
        // step in loadDeviceListFromStorage handles.
        if (file.exists()) {
            file.delete()
        }
        tmpFile.renameTo(file)
        Logger.t(TAG).d("saveDeviceListToStorage end")
    }

    /**
     * Stores the payload as a JSON string under the key that clearIotListCache removes.
     * Serialization or storage errors are swallowed.
     */
    fun saveIotApplianceList(payload: MyIotApplianceListPayload?) {
        try {
            PrefsHelper.putValue(
                    BaseApplication.getInstance(),
                    "key_iot_list",
                    JSON.toJSONString(payload)
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Turns the HTTP callback into a coroutine result: a non-null body resumes the continuation
     * and anything else resumes it with an exception.
     */
    private class DisplayListResponseCallback(
        private val continuation: Continuation<GatewayResp?>
    ) : ResponseCallback<GatewayResp> {
        override fun onSuccess(response: HttpResponse<GatewayResp>) {
            val gatewayResp = response.body
            if (gatewayResp == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(gatewayResp)
            }
        }

        /**
         * Wraps the request failure with its numeric code so the message carries the value that
         * onFail received.
         */
        override fun onFail(i: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $i", e))
        }
    }

    /**
     * Same behavior as DisplayListResponseCallback, used by the supported-device-list request.
     */
    private class SupportedListResponseCallback(
        private val continuation: Continuation<GatewayResp?>
    ) : ResponseCallback<GatewayResp> {
        override fun onSuccess(response: HttpResponse<GatewayResp>) {
            val gatewayResp = response.body
            if (gatewayResp == null) {
                continuation.resumeWithException(RuntimeException("Response entity is null"))
            } else {
                continuation.resume(gatewayResp)
            }
        }

        override fun onFail(i: Int, e: Throwable) {
            continuation.resumeWithException(RuntimeException("Request fail: $i", e))
        }
    }

    companion object {
        private const val TAG = "DeviceConnectionHelper"
        private const val supportedDeviceListName = "supported_device_list"
        /**
         * Resolves to "supported_device_list.json"; the cache file under deviceDir uses the name
         * without the extension.
         */
        private const val supportedDeviceListAssetName = "$supportedDeviceListName.json"

        /**
         * Created on first access under a lock, so concurrent first callers share one instance and
         * the default types are registered once.
         */
        val instance: DeviceConnectionHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceConnectionHelper() }

        /**
         * Exposes the shared instance to Java callers as a static method.
         */
        @JvmStatic
        fun getLazyInstance(): DeviceConnectionHelper = instance
    }
}
