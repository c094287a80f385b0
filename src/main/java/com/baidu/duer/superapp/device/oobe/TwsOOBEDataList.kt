package com.baidu.duer.superapp.device.oobe

/**
 * OOBE guide data read from an asset JSON file by TwsOOBEDataHelper (fastjson): an optional welcome
 * text and the guide cards in order.
 */
class TwsOOBEDataList {
    var welcome: String? = null
    var twsOOBECardInfos: MutableList<TwsOOBECardInfo> = ArrayList()

    /** Kind of a card's top resource: a raw video or a drawable (animated webp or still image). */
    enum class ResType { MP4, WEBP }

    /** What a card waits for before the guide moves on. */
    enum class ActionType { DOUBLE_CLICK, QUERY, SHOW_BATTERY, MEDIA_CONTROL }

    class TwsOOBECardInfo {
        var action: String? = null
        var topResources: TopResources = TopResources()
        var bottomTitle: String? = null
        var bottomHint: String? = null
        var nextButtonText: String? = null
        var nextStatistics: String? = null
        var skipStatistics: String? = null
        var interruptedStartSpeech: Boolean = false
        var warningTips: String = ""
        var warningDialogContent: String = ""
    }

    /** resName names the raw or drawable resource; resId is resolved from it after parsing. Sizes in dp until converted. */
    class TopResources {
        var type: String? = null
        var resName: String? = null
        var resId: Int = 0
        var width: Int = 0
        var height: Int = 0
        var offset: Int = 0
    }
}
