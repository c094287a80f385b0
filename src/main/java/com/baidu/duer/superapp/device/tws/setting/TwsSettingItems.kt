/*
 * Builds the ordered row lists for the earphone settings screens from one DmaDevice. Each public
 * builder decides which rows appear by testing the device's capability flags, its productInfo and
 * the Wi-Fi sleep policy. Every row comes from the private createItem, which maps a string key to
 * a new CommonItemInfo holding a typeId and a setting entity that references the same device. Rows
 * with a navigator open a route, the OTA flow or a web page, passing their arguments in a Bundle.
 * getOtherSettingsSummary turns the settings that buildMainItemsWithOtherSettings leaves out into
 * a short label for that list's final OtherSettings row.
 */
package com.baidu.duer.superapp.device.tws.setting

import android.os.Bundle
import android.text.TextUtils
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.extensions.getProductTypeName
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.tws.setting.entity.CommonSetting
import com.baidu.duer.superapp.device.tws.setting.entity.DeviceInfoSetting
import com.baidu.duer.superapp.device.tws.setting.entity.NavigatorSetting
import com.baidu.duer.superapp.device.tws.setting.entity.NoiseControlSetting
import com.baidu.duer.superapp.device.tws.setting.navigation.OtaNavigator
import com.baidu.duer.superapp.device.tws.setting.navigation.RouteNavigator
import com.baidu.duer.superapp.device.tws.setting.navigation.WebNavigator
import com.baidu.duer.superapp.device.util.WifiSleepPolicyUtil
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdResources
import com.baidu.duer.supperapp.dmaota.util.OtaUtils
import java.util.ArrayList
import java.util.LinkedList
import java.util.Queue

// tws设置列表数据构建

fun buildUnboundItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    // Two rows for a device that is no longer bound: a divider first, then the device_unbound row,
    // which createItem gives typeId 4206 and a plain CommonSetting.
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    arrays.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    arrays.add(createItem(dmaDeviceInfo, "device_unbound"))
    return arrays
}

/**
 * Wraps the single Device_Info row (typeId 4205, a DeviceInfoSetting) between two dividers. Each
 * divider is a separate CommonItemInfo, because createItem builds a new one on every call.
 */
fun buildDeviceInfoItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    arrays.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    arrays.add(createItem(dmaDeviceInfo, "Device_Info"))
    arrays.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    return arrays
}

/**
 * Full capability-driven list. Each check adds its row only when the device or its productInfo
 * reports support, and rows keep this insertion order. Example: take a device with ANC,
 * touchSettingType 1, no productInfo, healthReminder 0 and every other flag false. It yields
 * NoiseControl, Knock, WifiSleepSwitch if the sleep policy check passes, then SnNumber.
 */
fun buildNoiseControlItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    if (dmaDeviceInfo.isSupportAnc) {
        arrays.add(createItem(dmaDeviceInfo, "NoiseControl"))
    }
    if (dmaDeviceInfo.isSupportWindNoiseDetaction) {
        arrays.add(createItem(dmaDeviceInfo, "wind_noise_detection"))
    }
    // touchSettingType 2 selects QuickOperation followed by a divider, while 1 and 3 select Knock
    // further down. At most one of the two touch rows appears, and any other value shows neither.
    if (dmaDeviceInfo.touchSettingType.toInt() == 2) {
        arrays.add(createItem(dmaDeviceInfo, "QuickOperation"))
        arrays.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    }
    if (dmaDeviceInfo.isSupportFitDetection) {
        arrays.add(createItem(dmaDeviceInfo, "fit_test"))
    }
    if (dmaDeviceInfo.touchSettingType.toInt() == 1 || dmaDeviceInfo.touchSettingType.toInt() == 3) {
        arrays.add(createItem(dmaDeviceInfo, "Knock"))
    }
    // The OTA row needs a non-null productInfo before ota.otaSupport is read; the !! after the
    // null test would throw if the order were reversed.
    if (dmaDeviceInfo.productInfo != null
        && dmaDeviceInfo.productInfo!!.ota.otaSupport
    ) {
        arrays.add(createItem(dmaDeviceInfo, "Ota"))
    }
    // Local voice wake needs both productInfo and the device flag. The product's
    // wakeupBetaTipSupport is passed as beta, which createItem copies only into this row's isBeta.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.isSupportLocalVoiceWake) {
        arrays.add(
            createItem(
                dmaDeviceInfo,
                "LocalWakeUp",
                beta = dmaDeviceInfo.productInfo!!.wakeupBetaTipSupport
            )
        )
    }
    if (dmaDeviceInfo.isSupportInEarDetection) {
        arrays.add(createItem(dmaDeviceInfo, "EarDetection"))
    }
    if (dmaDeviceInfo.isSupportGameMode) {
        arrays.add(createItem(dmaDeviceInfo, "GameMode"))
    }
    // Find-earphone requires the product-level flag and the device-level flag together; either one
    // false hides the row.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.findEarphoneSupport
        && dmaDeviceInfo.isSupportFindEarphone
    ) {
        arrays.add(createItem(dmaDeviceInfo, "FindTws"))
    }
    // Any nonzero healthReminder value shows the health reminder row; zero hides it.
    if (dmaDeviceInfo.healthReminder != 0) {
        arrays.add(createItem(dmaDeviceInfo, "healthReminder"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.deviceInterconnectSupport) {
        arrays.add(createItem(dmaDeviceInfo, "InterConnect"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        arrays.add(createItem(dmaDeviceInfo, "Map"))
    }
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        arrays.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    // This check reads no device state, so the Wi-Fi sleep row appears for every device whenever
    // the utility reports the policy is needed.
    if (WifiSleepPolicyUtil.isSleepPolicyNeeded()) {
        arrays.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.newFeatureTtsSupport) {
        arrays.add(createItem(dmaDeviceInfo, "NewFeatureTts"))
    }
    // TextUtils.isEmpty is true for null and for an empty string, so the guide row appears only
    // with a real userGuideUrl. That URL is passed on, so createItem's built-in fallback page is
    // not used.
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.userGuideUrl)) {
        arrays.add(
            createItem(
                dmaDeviceInfo, "TwsGuide",
                dmaDeviceInfo.productInfo!!.userGuideUrl
            )
        )
    }
    // Same rule for the FAQ row with qaUrl: a null or empty value hides the row instead of falling
    // back to the default page.
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.qaUrl)) {
        arrays.add(
            createItem(
                dmaDeviceInfo, "Question",
                dmaDeviceInfo.productInfo!!.qaUrl
            )
        )
    }
    if (dmaDeviceInfo.isSupportBatteryReminder) {
        arrays.add(createItem(dmaDeviceInfo, "batteryReminder"))
    }
    // Added unconditionally, so the serial number is always the last row of this list.
    arrays.add(createItem(dmaDeviceInfo, "SnNumber"))
    return arrays
}

/**
 * 主设置项，其余设置项收进"其他设置"入口
 */
fun buildMainItemsWithOtherSettings(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    // Main-screen variant. It keeps the primary controls and omits ear detection, health and
    // battery reminders, guide, FAQ, interconnect, map and new-feature TTS; those are only named
    // in the summary of the final OtherSettings row. Unlike buildNoiseControlItems, it also offers
    // SoundEffects and replaceLocalSpeech.
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    if (dmaDeviceInfo.isSupportAnc) {
        arrays.add(createItem(dmaDeviceInfo, "NoiseControl"))
    }
    if (dmaDeviceInfo.isSupportWindNoiseDetaction) {
        arrays.add(createItem(dmaDeviceInfo, "wind_noise_detection"))
    }
    if (dmaDeviceInfo.touchSettingType.toInt() == 2) {
        arrays.add(createItem(dmaDeviceInfo, "QuickOperation"))
        arrays.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    }
    if (dmaDeviceInfo.isSupportFitDetection) {
        arrays.add(createItem(dmaDeviceInfo, "fit_test"))
    }
    // Sound effects need productInfo for the product flag and also the device's own
    // isSupportSoundEffects flag.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.soundEffectsSupport
        && dmaDeviceInfo.isSupportSoundEffects
    ) {
        arrays.add(createItem(dmaDeviceInfo, "SoundEffects"))
    }
    // Any nonzero replaceLocalSpeech adds the row, but only when productInfo is present, even
    // though productInfo itself is not read here.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.replaceLocalSpeech != 0) {
        arrays.add(createItem(dmaDeviceInfo, "replaceLocalSpeech"))
    }
    if (dmaDeviceInfo.touchSettingType.toInt() == 1 || dmaDeviceInfo.touchSettingType.toInt() == 3) {
        arrays.add(createItem(dmaDeviceInfo, "Knock"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.ota.otaSupport) {
        arrays.add(createItem(dmaDeviceInfo, "Ota"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.isSupportLocalVoiceWake) {
        arrays.add(
            createItem(
                dmaDeviceInfo,
                "LocalWakeUp",
                beta = dmaDeviceInfo.productInfo!!.wakeupBetaTipSupport
            )
        )
    }
    if (dmaDeviceInfo.isSupportGameMode) {
        arrays.add(createItem(dmaDeviceInfo, "GameMode"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.findEarphoneSupport
        && dmaDeviceInfo.isSupportFindEarphone
    ) {
        arrays.add(createItem(dmaDeviceInfo, "FindTws"))
    }
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        arrays.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    if (WifiSleepPolicyUtil.isSleepPolicyNeeded()) {
        arrays.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    // SnNumber and OtherSettings are always appended, in this order, so OtherSettings is the last
    // row. Its summary text is computed inside createItem from this same device.
    arrays.add(createItem(dmaDeviceInfo, "SnNumber"))
    arrays.add(createItem(dmaDeviceInfo, "OtherSettings"))
    return arrays
}

/**
 * 不做能力判断，直接构建全部设置项
 */
fun buildAllItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    // Skips every capability check except voice commands and the Wi-Fi sleep policy. TwsGuide and
    // Question are built without a URL here, so they get createItem's fallback pages, and
    // LocalWakeUp gets beta false.
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    arrays.add(createItem(dmaDeviceInfo, "Knock"))
    arrays.add(createItem(dmaDeviceInfo, "Ota"))
    arrays.add(createItem(dmaDeviceInfo, "LocalWakeUp"))
    arrays.add(createItem(dmaDeviceInfo, "EarDetection"))
    arrays.add(createItem(dmaDeviceInfo, "FindTws"))
    arrays.add(createItem(dmaDeviceInfo, "InterConnect"))
    arrays.add(createItem(dmaDeviceInfo, "Map"))
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        arrays.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    if (WifiSleepPolicyUtil.isSleepPolicyNeeded()) {
        arrays.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    arrays.add(createItem(dmaDeviceInfo, "NewFeatureTts"))
    arrays.add(createItem(dmaDeviceInfo, "TwsGuide"))
    arrays.add(createItem(dmaDeviceInfo, "Question"))
    arrays.add(createItem(dmaDeviceInfo, "SnNumber"))
    return arrays
}

/**
 * Minimal list: Map always, voice commands and Wi-Fi sleep when their checks pass, then SnNumber
 * last.
 */
fun buildBasicItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    arrays.add(createItem(dmaDeviceInfo, "Map"))
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        arrays.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    if (WifiSleepPolicyUtil.isSleepPolicyNeeded()) {
        arrays.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    arrays.add(createItem(dmaDeviceInfo, "SnNumber"))
    return arrays
}

/**
 * Builds the rows that buildMainItemsWithOtherSettings leaves out, plus hearingProtection, with no
 * divider and no SnNumber row. Its checks and order match getOtherSettingsSummary, except that the
 * summary has no entry for hearing protection. A row added here but not there is never named in
 * the OtherSettings label.
 */
fun buildHealthItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    if (dmaDeviceInfo.isSupportInEarDetection) {
        arrays.add(createItem(dmaDeviceInfo, "EarDetection"))
    }
    if (dmaDeviceInfo.healthReminder != 0) {
        arrays.add(createItem(dmaDeviceInfo, "healthReminder"))
    }
    if (dmaDeviceInfo.isSupportHearingProtection) {
        arrays.add(createItem(dmaDeviceInfo, "hearingProtection"))
    }
    if (dmaDeviceInfo.isSupportBatteryReminder) {
        arrays.add(createItem(dmaDeviceInfo, "batteryReminder"))
    }
    // A guide URL is required for the row here, so the fallback guide page in createItem is never
    // reached from this builder.
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.userGuideUrl)) {
        arrays.add(
            createItem(
                dmaDeviceInfo, "TwsGuide",
                dmaDeviceInfo.productInfo!!.userGuideUrl
            )
        )
    }
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.qaUrl)) {
        arrays.add(
            createItem(
                dmaDeviceInfo, "Question",
                dmaDeviceInfo.productInfo!!.qaUrl
            )
        )
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.deviceInterconnectSupport) {
        arrays.add(createItem(dmaDeviceInfo, "InterConnect"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        arrays.add(createItem(dmaDeviceInfo, "Map"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.newFeatureTtsSupport) {
        arrays.add(createItem(dmaDeviceInfo, "NewFeatureTts"))
    }
    return arrays
}

/**
 * Variant list that adds sound mode, FM, auto play and wake-up rows. It takes its OTA decision
 * from OtaUtils rather than from the productInfo.ota flag.
 */
fun buildMiscItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    // SoundMode needs productInfo and its extendInfo to be non-null before supportA2DPSwitch is
    // read.
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo?.extendInfo != null && dmaDeviceInfo.productInfo?.extendInfo!!.supportA2DPSwitch) {
        arrays.add(createItem(dmaDeviceInfo, "SoundMode"))
    }
    if (dmaDeviceInfo.isSupportFm) {
        arrays.add(createItem(dmaDeviceInfo, "Fm"))
    }
    // productInfo is passed as is, possibly null, together with the application context; the whole
    // decision is left to OtaUtils.
    if (OtaUtils.isOtaSupported(BaseApplication.appContext, dmaDeviceInfo.productInfo)) {
        arrays.add(createItem(dmaDeviceInfo, "Ota"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        arrays.add(createItem(dmaDeviceInfo, "Map"))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.autoPlay) {
        arrays.add(createItem(dmaDeviceInfo, "AutoPlay"))
    }
    // Only an initiatorType of exactly 2 adds the WakeUp row.
    if (dmaDeviceInfo.initiatorType == 2) {
        arrays.add(createItem(dmaDeviceInfo, "WakeUp"))
    }
    if (dmaDeviceInfo.isSupportVoiceCmd) {
        arrays.add(createItem(dmaDeviceInfo, "BtnCmd"))
    }
    if (WifiSleepPolicyUtil.isSleepPolicyNeeded()) {
        arrays.add(createItem(dmaDeviceInfo, "WifiSleepSwitch"))
    }
    arrays.add(createItem(dmaDeviceInfo, "SnNumber"))
    return arrays
}

/**
 * Produces the content text of the OtherSettings row. It queues localized titles of the supported
 * secondary settings in check order, keeps the first two, joins them with 、 and ends with 等.
 * Example: with only ear detection and battery reminder supported, the result is the ear-detection
 * title, 、, the battery-reminder title, then 等. With one item it is that title plus 等; with none
 * it is an empty string.
 */
fun getOtherSettingsSummary(dmaDeviceInfo: DmaDevice): String {
    val supportSettings: Queue<String?> = LinkedList()
    if (dmaDeviceInfo.isSupportInEarDetection) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_ear_detection_title))
    }
    if (dmaDeviceInfo.healthReminder != 0) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_setting_health_title))
    }
    if (dmaDeviceInfo.isSupportBatteryReminder) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_setting_battery_reminder_title))
    }
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.userGuideUrl)) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_tws_guild))
    }
    if (dmaDeviceInfo.productInfo != null && !TextUtils.isEmpty(dmaDeviceInfo.productInfo!!.qaUrl)) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_tws_question))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.deviceInterconnectSupport) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_speaker_interconnect))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.mapSettingSupport) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_map_setting))
    }
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.newFeatureTtsSupport) {
        supportSettings.add(BaseApplication.appContext.resources.getString(R.string.device_new_feature_tts))
    }
    val sb = StringBuilder()
    // poll returns null on an empty queue, so with fewer than two supported settings the missing
    // parts are simply skipped.
    val settingItem1 = supportSettings.poll()
    if (settingItem1 != null) {
        sb.append(settingItem1)
    }
    // The separator is written only before a second title, so a single title never gets a leading
    // 、.
    val settingItem2 = supportSettings.poll()
    if (settingItem2 != null) {
        sb.append("、").append(settingItem2)
    }
    // The suffix is added only when at least one title was taken, so a device with nothing to list
    // gets an empty string instead of a bare 等.
    if (sb.isNotEmpty()) {
        sb.append("等")
    }
    return sb.toString()
}

/**
 * 构建tws pro版本的设置项
 */
fun buildTwsProItems(dmaDeviceInfo: DmaDevice): List<CommonItemInfo> {
    // TWS Pro list. Row choice uses device flags only, except OTA, which reads productInfo. The
    // guide and FAQ rows are always added with fixed URLs, so neither productInfo URLs nor
    // createItem's fallbacks are used.
    val arrays: MutableList<CommonItemInfo> = ArrayList()
    if (dmaDeviceInfo.isSupportAnc) {
        arrays.add(createItem(dmaDeviceInfo, "NoiseControl"))
    }
    // Here the divider follows fit_test rather than QuickOperation, and touchSettingType 1 or 3
    // adds no Knock row.
    if (dmaDeviceInfo.touchSettingType.toInt() == 2) {
        arrays.add(createItem(dmaDeviceInfo, "QuickOperation"))
    }
    if (dmaDeviceInfo.isSupportFitDetection) {
        arrays.add(createItem(dmaDeviceInfo, "fit_test"))
        arrays.add(createItem(dmaDeviceInfo, "tws.setting.RenderDividerItem"))
    }
    // Only the device flag is tested for sound effects; the productInfo flag checked in
    // buildMainItemsWithOtherSettings is not consulted.
    if (dmaDeviceInfo.isSupportSoundEffects) {
        arrays.add(createItem(dmaDeviceInfo, "SoundEffects"))
    }
    if (dmaDeviceInfo.isSupportGameMode) {
        arrays.add(createItem(dmaDeviceInfo, "GameMode"))
    }
    if (dmaDeviceInfo.isSupportInEarDetection) {
        arrays.add(createItem(dmaDeviceInfo, "EarDetection"))
    }
    arrays.add(
        createItem(
            dmaDeviceInfo, "TwsGuide",
            ("https://app.example/saiya/html/module_template2.html" +
                    "?dataSource=https%3A%2F%2Fcdn.static.example%2Foperateapp%2F1638253897369-config.json")
        )
    )
    arrays.add(
        createItem(
            dmaDeviceInfo, "Question",
            ("https://app.example/saiya/superapp/operate.html#/xpodsQaServerOverseas" +
                    "?productId=PRODUCT_ID_PLACEHOLDER")
        )
    )
    if (dmaDeviceInfo.productInfo != null && dmaDeviceInfo.productInfo!!.ota.otaSupport) {
        arrays.add(createItem(dmaDeviceInfo, "Ota"))
    }
    arrays.add(createItem(dmaDeviceInfo, "SnNumber"))
    return arrays
}

/**
 * Maps a row key to a new CommonItemInfo: it sets typeId and attaches a setting entity that
 * references the given device. Every NavigatorSetting row uses typeId 4202, with type set to the
 * key itself, plus a title, an optional description, a settingType and a navigator. Noise control,
 * divider, unbind and device-info rows get their own typeIds and entity classes. url is read only
 * by TwsGuide and Question, and beta only by LocalWakeUp.
 */
private fun createItem(
    device: DmaDevice,
    type: String,
    url: String = "",
    beta:Boolean = false
): CommonItemInfo {
    // Shadows the read-only parameter with a var so the TwsGuide branch can replace an empty URL
    // with its fallback.
    var url = url
    // Declared as a val with no value, so every when branch, including else, must assign it
    // exactly once, or the return below would not compile.
    val info: CommonItemInfo
    when (type) {
        "tws.setting.RenderDividerItem" -> {
            // Divider rows carry only a CommonSetting holding the device; typeId 4204 is the only
            // thing that sets them apart.
            info = CommonItemInfo()
            info.typeId = 4204
            val headInfo = CommonSetting()
            headInfo.deviceInfo = device
            info.itemData = headInfo
        }
        "SoundMode" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val soundModeInfo = NavigatorSetting()
            soundModeInfo.deviceInfo = device
            // type stores the row key; it is what distinguishes NavigatorSetting rows, since they
            // all share typeId 4202.
            soundModeInfo.type = type
            soundModeInfo.title = BaseApplication.appContext.resources.getString(R.string.device_sound_mode_setting)
            soundModeInfo.settingType = SettingSecondaryItemView.Type.ARROW
            soundModeInfo.navigator = RouteNavigator("/device/SoundModeSettingActivity")
            soundModeInfo.isSupportTwsDisConnected = false
            info.itemData = soundModeInfo
        }
        "SoundEffects" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val soundEffectsInfo = NavigatorSetting()
            soundEffectsInfo.deviceInfo = device
            soundEffectsInfo.type = type
            soundEffectsInfo.title = BaseApplication.appContext.resources.getString(R.string.home_card_eq_title)
            soundEffectsInfo.description = BaseApplication.appContext.resources.getString(R.string.home_card_eq_sub_title)
            soundEffectsInfo.settingType = SettingSecondaryItemView.Type.ARROW
            soundEffectsInfo.isSupportTwsDisConnected = false
            // Route arguments travel in a Bundle handed to RouteNavigator together with the path;
            // this one passes source 2.
            val bundle = Bundle()
            bundle.putInt("source", 2)
            soundEffectsInfo.navigator = RouteNavigator("/equalizer/EqualizerActivity", bundle)
            info.itemData = soundEffectsInfo
        }
        "Fm" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val fmInfo = NavigatorSetting()
            fmInfo.deviceInfo = device
            fmInfo.type = type
            fmInfo.title = BaseApplication.appContext.resources.getString(R.string.device_fm_setting)
            fmInfo.settingType = SettingSecondaryItemView.Type.ARROW
            fmInfo.navigator = RouteNavigator("/device/FmSettingActivity")
            fmInfo.isSupportTwsDisConnected = false
            info.itemData = fmInfo
        }
        "NoiseControl" -> {
            info = CommonItemInfo()
            // Noise control uses its own entity and typeId 4203 rather than a NavigatorSetting, so
            // it has no title, type or navigator set here.
            info.typeId = 4203
            val noiseControlSetting = NoiseControlSetting()
            noiseControlSetting.deviceInfo = device
            info.itemData = noiseControlSetting
        }
        "fit_test" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val fittingTestInfo = NavigatorSetting()
            fittingTestInfo.deviceInfo = device
            fittingTestInfo.type = type
            fittingTestInfo.title = BaseApplication.appContext.resources.getString(R.string.device_fit_detection)
            fittingTestInfo.isSupportTwsDisConnected = false
            fittingTestInfo.navigator = RouteNavigator("/device/TwsProFitDetectionActivity")
            info.itemData = fittingTestInfo
        }
        "NewFeatureTts" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val newFeatureTtsInfo = NavigatorSetting()
            newFeatureTtsInfo.deviceInfo = device
            newFeatureTtsInfo.type = type
            newFeatureTtsInfo.title = BaseApplication.appContext.resources.getString(R.string.device_new_feature_tts)
            newFeatureTtsInfo.settingType = SettingSecondaryItemView.Type.ARROW
            newFeatureTtsInfo.isSupportTwsDisConnected = false
            newFeatureTtsInfo.navigator = RouteNavigator("/device/TWSNewFeatureTtsActivity")
            info.itemData = newFeatureTtsInfo
        }
        "Knock" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val knockInfo = NavigatorSetting()
            knockInfo.deviceInfo = device
            knockInfo.type = type
            knockInfo.title = BaseApplication.appContext.resources.getString(R.string.device_knock_setting)
            knockInfo.settingType = SettingSecondaryItemView.Type.ARROW
            knockInfo.navigator = RouteNavigator("/device/TapSettingActivity")
            knockInfo.isSupportTwsDisConnected = false
            info.itemData = knockInfo
        }

        "QuickOperation" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val knockInfo = NavigatorSetting()
            knockInfo.deviceInfo = device
            knockInfo.type = type
            // No settingType is assigned in this branch, so the QuickOperation row keeps
            // NavigatorSetting's default.
            knockInfo.title =
                BaseApplication.appContext.resources.getString(R.string.device_quick_operation)
            knockInfo.isSupportTwsDisConnected = false
            knockInfo.description =
                BaseApplication.appContext.resources.getString(R.string.device_quick_operation_sub)
            knockInfo.navigator =
                RouteNavigator("/device/TwsProQuickOperationActivity")
            info.itemData = knockInfo
        }
        "Ota" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val otaInfo = NavigatorSetting()
            otaInfo.deviceInfo = device
            otaInfo.type = type
            otaInfo.title = BaseApplication.appContext.resources.getString(R.string.dma_ota_rom_update)
            otaInfo.settingType = SettingSecondaryItemView.Type.ARROW
            // OTA opens through OtaNavigator, which takes no path or Bundle here, instead of a
            // RouteNavigator.
            otaInfo.navigator = OtaNavigator()
            otaInfo.isSupportTwsDisConnected = false
            info.itemData = otaInfo
        }
        "AutoPlay" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val autoPlayInfo = NavigatorSetting()
            autoPlayInfo.deviceInfo = device
            autoPlayInfo.type = type
            autoPlayInfo.title = BaseApplication.appContext.resources.getString(R.string.device_auto_play)
            // SWITCH rows such as AutoPlay, EarDetection, GameMode, LocalWakeUp, the reminders,
            // hearing protection and wind noise get no navigator.
            autoPlayInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            autoPlayInfo.isSupportTwsDisConnected = false
            info.itemData = autoPlayInfo
        }
        "WakeUp" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val wakeUpInfo = NavigatorSetting()
            wakeUpInfo.deviceInfo = device
            wakeUpInfo.type = type
            wakeUpInfo.title = BaseApplication.appContext.resources.getString(R.string.device_wake_up)
            wakeUpInfo.settingType = SettingSecondaryItemView.Type.ARROW
            val bundle = Bundle()
            bundle.putBoolean("from_bottom", false)
            wakeUpInfo.navigator = RouteNavigator("/device/SpeechSettingActivity", bundle)
            wakeUpInfo.isSupportTwsDisConnected = false
            info.itemData = wakeUpInfo
        }
        "EarDetection" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val earDetectionInfo = NavigatorSetting()
            earDetectionInfo.deviceInfo = device
            earDetectionInfo.type = type
            earDetectionInfo.title = BaseApplication.appContext.resources.getString(R.string.device_ear_detection_title)
            earDetectionInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            earDetectionInfo.description =
                BaseApplication.appContext.resources.getString(R.string.device_ear_detection_desp)
            earDetectionInfo.isSupportTwsDisConnected = false
            info.itemData = earDetectionInfo
        }
        "GameMode" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val gameModelInfo = NavigatorSetting()
            gameModelInfo.deviceInfo = device
            gameModelInfo.type = type
            gameModelInfo.title = BaseApplication.appContext.resources.getString(R.string.device_game_mode_title)
            gameModelInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            gameModelInfo.description = BaseApplication.appContext.resources.getString(R.string.device_game_mode_des)
            gameModelInfo.isSupportTwsDisConnected = false
            info.itemData = gameModelInfo
        }

        "LocalWakeUp" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val localWakeInfo = NavigatorSetting()
            localWakeInfo.deviceInfo = device
            localWakeInfo.type = type
            localWakeInfo.title = BaseApplication.appContext.resources.getString(R.string.device_local_wakeup_title)
            localWakeInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            localWakeInfo.description = BaseApplication.appContext.resources.getString(R.string.device_local_wakeup_desp)
            // beta is consumed only here. Callers pass the product's wakeupBetaTipSupport, while
            // buildAllItems leaves the default false.
            localWakeInfo.isBeta = beta
            localWakeInfo.isSupportTwsDisConnected = false
            info.itemData = localWakeInfo
        }
        "FindTws" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val findTwsInfo = NavigatorSetting()
            findTwsInfo.deviceInfo = device
            findTwsInfo.type = type
            findTwsInfo.title = BaseApplication.appContext.resources.getString(R.string.device_tws_find_setting_title)
            findTwsInfo.settingType = SettingSecondaryItemView.Type.ARROW
            findTwsInfo.description = BaseApplication.appContext.resources.getString(R.string.device_tws_find_setting_desc)
            // isSupportTwsDisConnected is not assigned for FindTws, so it keeps the entity's
            // default, unlike the rows above that set it to false.
            info.itemData = findTwsInfo
        }
        "device_unbound" -> {
            info = CommonItemInfo()
            // The unbind row is a CommonSetting with typeId 4206 and no title or navigator.
            info.typeId = 4206
            val unbindInfo = CommonSetting()
            unbindInfo.deviceInfo = device
            info.itemData = unbindInfo
        }
        "healthReminder" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val healthInfo = NavigatorSetting()
            healthInfo.type = type
            healthInfo.deviceInfo = device
            healthInfo.title = BaseApplication.appContext.resources.getString(R.string.device_setting_health_title)
            healthInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            healthInfo.description = BaseApplication.appContext.resources.getString(R.string.device_setting_health_des)
            info.itemData = healthInfo
        }
        "hearingProtection" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val hearingInfo = NavigatorSetting()
            hearingInfo.type = type
            hearingInfo.deviceInfo = device
            hearingInfo.title = BaseApplication.appContext.resources.getString(R.string.device_setting_hearing_protection_titile)
            hearingInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            hearingInfo.description = BaseApplication.appContext.resources.getString(R.string.device_setting_hearing_protection_des)
            info.itemData = hearingInfo
        }
        "TwsGuide" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val xpodGuildInfo = NavigatorSetting()
            xpodGuildInfo.deviceInfo = device
            xpodGuildInfo.type = type
            xpodGuildInfo.title = BaseApplication.appContext.resources.getString(R.string.device_tws_guild)
            xpodGuildInfo.settingType = SettingSecondaryItemView.Type.ARROW
            val bundle = Bundle()
            // An empty url, including the default from callers that pass none, is replaced by a
            // built-in guide page before it goes into the Bundle.
            if (TextUtils.isEmpty(url)) {
                url =
                    "https://app.example/saiya/html/module_template.html?title=%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E&dataSource=https%3A%2F%2Fbj.static.example%2Foperateapp%2F1585568574023-TWS%E8%80%B3%E6%9C%BA%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E.json"
            }
            bundle.putString("web_url", url)
            bundle.putInt(
                "webview_type",
                0
            )
            // clientId and the serial number, as deviceId, go to the web page along with the URL
            // and webview_type 0.
            bundle.putString("clientId", device.clientId)
            bundle.putString("deviceId", device.sn)
            xpodGuildInfo.navigator = WebNavigator(bundle)
            info.itemData = xpodGuildInfo
        }
        "Question" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val xpodQuestionInfo = NavigatorSetting()
            xpodQuestionInfo.deviceInfo = device
            xpodQuestionInfo.type = type
            xpodQuestionInfo.title = BaseApplication.appContext.resources.getString(R.string.device_tws_question)
            xpodQuestionInfo.settingType = SettingSecondaryItemView.Type.ARROW
            val bundle = Bundle()
            bundle.putString(
                "web_url",
                if (TextUtils.isEmpty(url)) "https://app.example/saiya/superapp/operate.html#/xpodsQa" else url
            )
            bundle.putInt(
                "webview_type",
                0
            )
            bundle.putString("clientId", device.clientId)
            bundle.putString("deviceId", device.sn)
            xpodQuestionInfo.navigator = WebNavigator(bundle)
            info.itemData = xpodQuestionInfo
        }
        "batteryReminder" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val batteryInfo = NavigatorSetting()
            batteryInfo.type = type
            batteryInfo.deviceInfo = device
            batteryInfo.title = BaseApplication.appContext.resources.getString(R.string.device_setting_battery_reminder_title)
            batteryInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            batteryInfo.description =
                BaseApplication.appContext.resources.getString(R.string.device_setting_battery_reminder_des)
            info.itemData = batteryInfo
        }
        "Device_Info" -> {
            info = CommonItemInfo()
            // The device-info row uses typeId 4205 and a DeviceInfoSetting; it is built only by
            // buildDeviceInfoItems.
            info.typeId = 4205
            val settingInfoInfo = DeviceInfoSetting()
            settingInfoInfo.deviceInfo = device
            info.itemData = settingInfoInfo
        }
        "SnNumber" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val snInfo = NavigatorSetting()
            snInfo.deviceInfo = device
            snInfo.type = type
            snInfo.title = BaseApplication.appContext.resources.getString(R.string.device_sn_number)
            snInfo.settingType = SettingSecondaryItemView.Type.ARROW
            // orEmpty turns a null serial number into an empty string, so the row still builds
            // when sn is missing.
            snInfo.content = device.sn.orEmpty()
            info.itemData = snInfo
        }
        "wind_noise_detection" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val healthInfo = NavigatorSetting()
            healthInfo.type = type
            healthInfo.deviceInfo = device
            healthInfo.title = BaseApplication.appContext.resources.getString(R.string.device_wind_noise_detection_title)
            healthInfo.settingType = SettingSecondaryItemView.Type.SWITCH
            healthInfo.description =
                BaseApplication.appContext.resources.getString(R.string.device_wind_noise_detection_dec)
            info.itemData = healthInfo
        }
        "InterConnect" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val intent = NavigatorSetting()
            intent.deviceInfo = device
            intent.type = type
            intent.title = BaseApplication.appContext.resources.getString(R.string.device_speaker_interconnect)
            intent.settingType = SettingSecondaryItemView.Type.ARROW
            val bundle = Bundle()
            // putSerializable needs the stored value to be Serializable; the value is the device
            // assigned just above.
            bundle.putSerializable("key_device_info", intent.deviceInfo)
            intent.navigator = RouteNavigator("/audio/InterconnectSettingActivity", bundle)
            info.itemData = intent
        }

        "Map" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val intent = NavigatorSetting()
            intent.deviceInfo = device
            intent.type = type
            intent.title = BaseApplication.appContext.resources.getString(R.string.device_map_setting)
            intent.settingType = SettingSecondaryItemView.Type.ARROW
            val bundle = Bundle()
            // Map opens its settings screen with from_bottom false in the Bundle.
            bundle.putBoolean("from_bottom", false)
            intent.navigator = RouteNavigator("/settings/MapSettingActivity", bundle)
            info.itemData = intent
        }
        "OtherSettings" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val intent = NavigatorSetting()
            intent.deviceInfo = device
            intent.type = type
            intent.title =
                BaseApplication.appContext.resources.getString(R.string.device_tws_setting_other_settings)
            // The summary is computed once, when this row is built, so it reflects the device at
            // that moment. The list must be rebuilt for the text to change.
            intent.content = getOtherSettingsSummary(intent.deviceInfo)
            val bundle = Bundle()
            bundle.putSerializable("key_device_info", intent.deviceInfo)
            intent.navigator = RouteNavigator("/device/TwsProOtherSettingsActivity", bundle)
            info.itemData = intent
        }
        "WifiSleepSwitch" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val intent = NavigatorSetting()
            intent.deviceInfo = device
            intent.type = type
            intent.title = BaseApplication.appContext.resources.getString(R.string.device_wifisleep_title)
            intent.description =
                BaseApplication.appContext.resources.getString(R.string.device_wifisleep_benefit_tips)
            intent.settingType = SettingSecondaryItemView.Type.ARROW
            intent.navigator = RouteNavigator("/device/WifiSleepPolicySettingActivity")
            info.itemData = intent
        }
        "BtnCmd" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val voiceCmdInfo = NavigatorSetting()
            voiceCmdInfo.deviceInfo = device
            voiceCmdInfo.type = type
            // Title and optional description both come from VoiceCmdResources, keyed by the
            // product type name derived from productId. The description stays unset when
            // getVoiceCmdDesc returns null.
            voiceCmdInfo.title = BaseApplication.appContext.resources.getString(
                VoiceCmdResources.getFirstGuideTitle(getProductTypeName(device.productId))
            )
            VoiceCmdResources.getVoiceCmdDesc(getProductTypeName(device.productId))
                ?.let {
                    voiceCmdInfo.description = BaseApplication.appContext.resources.getString(
                        it
                    )
                }
            voiceCmdInfo.settingType = SettingSecondaryItemView.Type.ARROW
            voiceCmdInfo.isSupportTwsDisConnected = false
            val bundle = Bundle()
            bundle.putSerializable(
                "key_device_info",
                device
            )
            voiceCmdInfo.navigator =
                RouteNavigator("/device/VoiceCmdSettingsActivity", bundle)
            info.itemData = voiceCmdInfo
        }

        "replaceLocalSpeech" -> {
            info = CommonItemInfo()
            info.typeId = 4202
            val volumeSyncInfo = NavigatorSetting()
            volumeSyncInfo.deviceInfo = device
            volumeSyncInfo.type = type
            volumeSyncInfo.title = BaseApplication.appContext.resources.getString(R.string.device_tws_replace_local_tts_setting_title)
            volumeSyncInfo.settingType = SettingSecondaryItemView.Type.ARROW
            volumeSyncInfo.description =
                BaseApplication.appContext.resources.getString(R.string.device_tws_replace_local_tts_setting_sub_title)
            volumeSyncInfo.isSupportTwsDisConnected = false
            val volumeBundle = Bundle()
            // The device goes into the Bundle as a Serializable under key_device_info, as in the
            // InterConnect, OtherSettings and BtnCmd rows.
            volumeBundle.putSerializable(
                "key_device_info",
                volumeSyncInfo.deviceInfo
            )
            val path = "/ttschange/TTSChangeActivity"
            volumeSyncInfo.navigator = RouteNavigator(path, volumeBundle)
            info.itemData = volumeSyncInfo
        }
        else -> {
            // An unknown key gets a CommonItemInfo with neither typeId nor itemData assigned here,
            // so a misspelled key in a builder yields an item without data rather than an
            // exception.
            info = CommonItemInfo()
        }
    }
    return info
}
