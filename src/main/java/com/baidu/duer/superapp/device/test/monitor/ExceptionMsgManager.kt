/*
 * Turns device-test failures (DMA connection errors, DMA data errors, translation errors and
 * battery queries) into readable Chinese description strings and stores each one as a typed
 * ExceptionMsgItem through the repository. Each report method builds an item with a creation time
 * in seconds, a MsgType code and a description prefixed with the device name and time, then hands
 * it to saveExceptionMsg. That method inserts the item, records its time in preferences and
 * notifies listeners on a GlobalScope coroutine. On first use, records older than three days are
 * purged. Loading groups records by type, trims each group and orders the groups newest first.
 */
package com.baidu.duer.superapp.device.test.monitor

import com.baidu.duer.dma.channel.DmaError
import com.baidu.duer.dma.data.DmaDataError
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.test.monitor.db.ExceptionMsgItem
import com.baidu.duer.superapp.device.test.monitor.repository.ExceptionMsgDbRepository
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.utils.PrefsHelper
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * <p>
 * 异常处理错误管理
 */
object ExceptionMsgManager {

    /**
     * The Int codes are what items store and what msgTypeTitleMap is keyed by;
     * loadAllExceptionMsgFromDb queries types in this declaration order before sorting.
     */
    enum class MsgType(val type: Int) {
        MSG_TYPE_UNKNOW(0),
        MSG_TYPE_DMA(1),
        MSG_TYPE_QUERY(2),
        MSG_TYPE_TRANS(3),
        MSG_TYPE_NOTE(4),
        MSG_TYPE_CALL_TRANS(5),
        MSG_TYPE_DMA_CONFIG(6),
        MSG_TYPE_BATTERY_QUERY(7)
    }

    interface Listener {
        fun onChanged()
    }

    private val repository = ExceptionMsgDbRepository()
    /**
     * The list is read in notifyListeners from the background coroutine started by
     * saveExceptionMsg, so onChanged is not called on the thread that registered the listener.
     */
    private val listeners = ArrayList<Listener>()
    /**
     * The name is read only once, on first access. A later change of selected device is not
     * reflected, and a null here is printed as "[null]" in every description.
     */
    private val deviceName: String? by lazy {
        DeviceUtils.getSelectedDmaDevice()?.bluetoothName
    }

    /**
     * Runs on the first access to the object, so the purge happens once per process.
     */
    init {
        cleanExpiredMsg()
    }

    private fun cleanExpiredMsg() {
        GlobalScope.launch {
            // The cutoff is in seconds to match createTime; for example, with now = 1,000,000 s
            // the cutoff is 740,800 s.
            val expireTime = (System.currentTimeMillis() / 1000) - 259200 // 3天;
            repository.deleteExpiredMsg(expireTime)
        }
    }

    private fun notifyListeners() {
        listeners.forEach {
            it.onChanged()
        }
    }

    private fun formatTime(time: Long): String {
        // Takes milliseconds, unlike createTime. It formats in the default time zone and creates a
        // new formatter on each call.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))
    }

    private fun currentDeviceName(): String? {
        return deviceName
    }

    /**
     * Known DMA error codes map to a fixed cause and suggestion. Any other code falls back to the
     * raw message, or to an empty string when the message is empty.
     */
    private fun describeDmaError(dmaError: DmaError): String {
        when (dmaError.errorCode) {
            17 -> return "原因："
                .plus("等待固件首包超时").plus(", ")
                .plus("建议：")
                .plus("固件端排查")
            38 -> {
                // For example, "err command 0x21 waitting ack" yields "command 0x21 ".
                val index = dmaError.errorMessage.indexOf("command")
                val waitingIndex = dmaError.errorMessage.indexOf("waitting")
                // Keeps the text from "command" up to, but not including, "waitting"; a message
                // without both words in that order is kept whole.
                val errorStr = if (index in 0..waitingIndex) dmaError.errorMessage.substring(index, waitingIndex) else dmaError.errorMessage
                return "原因："
                    .plus("没回ACK").plus(" ")
                    .plus("备注：").plus(errorStr).plus("  ")
                    .plus("建议：")
                    .plus("固件端排查")
            }
            49 -> return "原因："
                .plus("首包版本号大于20字节").plus(", ")
                .plus("建议：")
                .plus("固件端排查")
            32 -> return "原因："
                .plus("数据解码出错").plus(", ")
                .plus("建议：")
                .plus("固件端排查")

            41 -> return "原因："
                .plus("网络鉴权失败").plus(", ")
                .plus("建议：")
                .plus("固件端排查（请检查三元组等信息是否正确）")

            66 -> return "原因："
                .plus("ACL断开").plus(", ")
                .plus("建议：")
                .plus("固件端排查")

            69 -> return "原因："
                .plus("无法识别streamId").plus(", ")
                .plus("建议：")
                .plus("固件端排查")
            else -> return if (dmaError.errorMessage.isNotEmpty()) "原因：${dmaError.errorMessage}" else ""
        }
    }

    /**
     * The result always starts with the code label, so it is never empty; a null message leaves
     * only the code.
     */
    private fun formatTransError(code: Int, msg: String?): String {
        msg ?: return "错误码：".plus(code)
        return "错误码：".plus(code).plus(" ")
            .plus("原因：").plus(msg)
    }

    /**
     * The steps run in this order so that a listener reloading in onChanged sees the new row and
     * the updated last_item_time.
     */
    private fun saveExceptionMsg(itemModel: ExceptionMsgItem) {
        GlobalScope.launch {
            repository.insert(itemModel)
            PrefsHelper.putValue(BaseApplication.appContext, "last_item_time", itemModel.createTime)
            notifyListeners()
        }
    }

    /**
     * Orders groups by the createTime of their first element, larger first. Groups must not be
     * empty, which loadAllExceptionMsgFromDb ensures.
     */
    private class MsgListComparator : Comparator<List<ExceptionMsgItem>> {
        override fun compare(lMsgItem: List<ExceptionMsgItem>, rMsgItem: List<ExceptionMsgItem>): Int {
            val lItemTime = lMsgItem[0].createTime
            val rItemTime = rMsgItem[0].createTime
            return rItemTime.compareTo(lItemTime)
        }
    }

    fun getMsgCategoryShowNum(): Int {
        return PrefsHelper.getValue(BaseApplication.appContext, "monitor_msg_category_show_num", 3)
    }

    fun setMsgCategoryShowNum(num: Int) {
        // Rejecting zero and negatives keeps at least one item per shown group, which subList and
        // the comparator's [0] need.
        if (num > 0) {
            PrefsHelper.putValue(BaseApplication.appContext, "monitor_msg_category_show_num", num)
        }
    }

    /**
     * Seconds since the epoch of the newest saved item, or 0 if none has been saved.
     */
    fun getLastItemTime(): Long {
        return PrefsHelper.getValue(BaseApplication.appContext, "last_item_time", 0L)
    }

    private val msgTypeTitleMap: Map<Int, String> = run {
        mapOf<Int, String>(
            Pair(MsgType.MSG_TYPE_UNKNOW.type, "未知错误栈"),
            Pair(MsgType.MSG_TYPE_DMA.type, "DMA连接错误栈"),
            Pair(MsgType.MSG_TYPE_QUERY.type, "Query错误栈"),
            Pair(MsgType.MSG_TYPE_TRANS.type, "翻译错误栈"),
            Pair(MsgType.MSG_TYPE_NOTE.type, "语音笔记错误栈"),
            Pair(MsgType.MSG_TYPE_CALL_TRANS.type, "通话转写错误栈"),
            Pair(MsgType.MSG_TYPE_DMA_CONFIG.type, "Dma配置信息错误栈"),
            Pair(MsgType.MSG_TYPE_BATTERY_QUERY.type, "获取电量信息异常")
        )
    }

    fun getMsgTypeTitleMap(): Map<Int, String> {
        return msgTypeTitleMap
    }

    /**
     * Adding the same listener twice has no effect, so onChanged fires once per save.
     */
    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Types with no records are skipped. With showNum 3, a type with 5 records contributes a
     * subList view of its first 3 items, and a type with 2 records contributes its whole list.
     */
    suspend fun loadAllExceptionMsgFromDb(): ArrayList<List<ExceptionMsgItem>> {
        val dataList = ArrayList<List<ExceptionMsgItem>>()
        val showNum: Int = getMsgCategoryShowNum()
        MsgType.values().forEach { itemType ->
            val list = repository.getExceptionMsg(itemType.type)
            if (list.isNotEmpty()) {
                // 每类错误信息只保留前 showNum 条
                if (list.size > showNum) {
                    dataList.add(list.subList(0, showNum))
                } else {
                    dataList.add(list)
                }
            }
        }
        Collections.sort(dataList, MsgListComparator())
        return dataList
    }

    fun reportBatteryQueryError(errorMsg: String) {
        val itemModel = ExceptionMsgItem()
        itemModel.createTime = System.currentTimeMillis() / 1000
        itemModel.type = MsgType.MSG_TYPE_BATTERY_QUERY.type
        itemModel.des = "[${currentDeviceName()}] ${formatTime(System.currentTimeMillis())} " +
            "获取电量信息失败，错误码：-1 建议：固件排查 备注：" + errorMsg + " "
        saveExceptionMsg(itemModel)
    }

    fun reportDmaError(dmaError: DmaError) {
        val timeStamp = System.currentTimeMillis()
        val itemModel = ExceptionMsgItem()
        itemModel.createTime = timeStamp / 1000
        itemModel.type = MsgType.MSG_TYPE_DMA.type
        // The description has the form "[name] time  ,错误码: code " followed by the decoded cause.
        itemModel.des = "[${currentDeviceName()}] ${formatTime(timeStamp)}  " +
            ",错误码: ${dmaError.errorCode} ".plus(describeDmaError(dmaError))
        saveExceptionMsg(itemModel)
    }

    fun reportDmaDataError(dmaDataError: DmaDataError) {
        val timeStamp = System.currentTimeMillis()
        val itemModel = ExceptionMsgItem()
        itemModel.createTime = timeStamp / 1000
        itemModel.type = MsgType.MSG_TYPE_DMA.type
        var desStr = ""
        // Only codes 18 and 17 get a description. Any other code leaves desStr empty, so the
        // record holds just the device name and time.
        if (dmaDataError.errorCode == 18) {
            desStr = "错误码：AUDIO_DATA_LOSE 备注：出现丢包，丢包数:${dmaDataError.packageNum}"
        } else if (dmaDataError.errorCode == 17) {
            desStr = "错误码：AUDIO_DATA_OUT_OF_ORDER 备注：出现乱序"
        }
        // Reads deviceName directly, which gives the same value as currentDeviceName().
        itemModel.des = "[${deviceName}] ${formatTime(timeStamp)} ".plus(desStr)
        saveExceptionMsg(itemModel)
    }

    fun reportTransError(code: Int, str: String?) {
        // The description is built twice, once for this check and once for des, with the same
        // inputs.
        if (formatTransError(code, str).isNotEmpty()) {
            val itemModel = ExceptionMsgItem()
            itemModel.createTime = System.currentTimeMillis() / 1000
            itemModel.type = MsgType.MSG_TYPE_TRANS.type
            itemModel.des = "[${currentDeviceName()}] ${formatTime(System.currentTimeMillis())} " +
                formatTransError(code, str)
            saveExceptionMsg(itemModel)
        }
    }

}
