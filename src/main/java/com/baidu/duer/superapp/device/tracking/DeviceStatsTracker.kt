package com.baidu.duer.superapp.device.tracking

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

import java.util.HashMap

object DeviceStatsTracker {

    /**
     * A fit-detection event with no payload; like the other parameterless methods, it passes null
     * as the second argument.
     */
    fun showBothEarphonesTips() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_fit_detect/BothEarphonesTipsShow", null)
    }

    fun deleteRecord() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/DeleteRecord", null)
    }

    /**
     *  进入“通话转写”页面
     */
    fun enterCallTranscription(ext0: String) {
        // A new map is built on each call, so no tags carry over between events; XCategory groups
        // this event under the call-transcription category, and ext0 carries the caller's value
        // unchanged.
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机通话转写"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_call_transcription/Enter", null, map)
    }

    /**
     * 进入通话转写搜索
     */
    fun enterSearch() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/EnterSearch", null)
    }

    /**
     *  通话转写记录导出
     */
    fun recordExported(ext0: String) {
        // Uses the same category tag as the Enter event, so the two can be grouped together; only
        // the path tells export apart from entry.
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机通话转写"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_call_transcription/Exported", null, map)
    }

    /**
     * 点击导出按钮
     */
    fun clickExportButton() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/ExportButtonClicked", null)
    }

    /**
     * 点击播放按钮
     */
    fun clickPlayButton() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/PlayButtonClicked", null)
    }

    /**
     * 重命名录音
     */
    fun renameRecord() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/RenameRecord", null)
    }

    /**
     * 保存录音
     */
    fun saveRecord() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/SaveRecord", null)
    }

    /**
     * 通话转写的搜索历史点击事件
     */
    fun clickSearchHistory() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/ClickSearchHistory", null)
    }

    /**
     * 通话转写的搜索结果点击事件
     */
    fun clickSearchResult() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/ClickSearchResult", null)
    }

    /**
     * 点击开始通话转写按钮
     */
    fun clickStartButton(ext0: String) {
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机通话转写"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_call_transcription/StartButtonClicked", null, map)
    }

    /**
     * 切换转写类型
     */
    fun switchAsrType(ext0: String) {
        // ext0 is passed through as given, and the code makes no check on which ASR type string
        // arrives.
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机通话转写"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_call_transcription/SwitchAsrType", null, map)
    }

    /**
     * 通话转写完成上报
     */
    fun reportCompletion(type: String, duration: String, network: String, packageSpeed: String) {
        // Unlike the tagged methods, these four values go as the second argument of
        // postAppServerEvent and no XCategory is set. All are strings, so the caller must format a
        // numeric duration or speed.
        val map = HashMap<String, String>()
        map["type"] = type
        map["duration"] = duration
        map["network"] = network
        map["packageSpeed"] = packageSpeed
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_call_transcription/Completion", map)
    }

    /**
     *  耳机贴合度检测：显示检测结果页
     */
    fun showCheckSuccessPage(ext0: String) {
        // Uses the fit-detection category rather than the transcription one, matching the
        // dma_fit_detect path.
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机贴合度检测"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_fit_detect/CheckSuccessPageShow", null, map)
    }

    /**
     *  进入耳机贴合度检测页面
     */
    fun enterFitDetectPage() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_fit_detect/FitDetectPageEntered", null)
    }

    /**
     *  快捷操作：展示轻滑标签页
     */
    fun showLightSlideTab() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_quick_operation/LightSlideTabShow", null)
    }

    /**
     *  快捷操作：展示轻点标签页
     */
    fun showLightTapTab() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_quick_operation/LightTapTabShow", null)
    }

    /**
     * 降噪控制：点击方式按钮
     */
    fun clickMethodButton(ext0: String) {
        // The category string is the quick-operation one even though the path sits under
        // dma_noise_control, so grouping by XCategory puts this event with the quick-operation
        // events.
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机快捷操作"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_noise_control/MethodButtonClicked", null, map)
    }

    /**
     * 降噪开关记录
     */
    fun recordNoiseCancellation(ext0: String) {
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机快捷操作"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_quick_operation/NoiseCancellationRecorded", null, map)
    }

    /**
     *  耳机贴合度检测：显示噪音提示
     */
    fun showNoiseTips() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_fit_detect/NoiseTipsShow", null)
    }

    /**
     *  快捷操作——进入快捷操作页面
     */
    fun enterQuickOperationPage() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_quick_operation/QuickOperationPageEntered", null)
    }

    /**
     *  快捷操作——点击快捷操作的设置选项
     */
    fun clickQuickOperationSetting(ext0: String) {
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机快捷操作"
        map["ext0"] = ext0
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_quick_operation/QuickOperationSettingClick", null, map)
    }

    /**
     *  快捷操作——快捷设置选项记录
     */
    fun recordQuickOperationSetting(ext0: String, ext1: String) {
        // ext0 and ext1 keep the order in which the caller passes them, so swapping the arguments
        // swaps the reported tags.
        val map = HashMap<String, String>()
        map["XCategory"] = "耳机快捷操作"
        map["ext0"] = ext0
        map["ext1"] = ext1
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_quick_operation/QuickOperationSettingRecorded", null, map)
    }

    /**
     * 快捷操作：二代耳机快捷设置功能上报
     */
    fun reportSettingOperationStatus(ext0: String, ext1: String, ext2: String) {
        // Three positional values go under their own category label, apart from the other
        // quick-operation events that share this path prefix.
        val map = HashMap<String, String>()
        map["XCategory"] = "二代耳机快捷设置功能上报"
        map["ext0"] = ext0
        map["ext1"] = ext1
        map["ext2"] = ext2
        StatisticsUtil.postAppServerEventWithTags("dueros://appserver/dma_quick_operation/SettingOperationStatus", null, map)
    }

    /**
     * 耳机贴合度检测：点击开始检测
     */
    fun clickStartDetect() {
        StatisticsUtil.postAppServerEvent("dueros://appserver/dma_fit_detect/StartDetectClicked", null)
    }
}
