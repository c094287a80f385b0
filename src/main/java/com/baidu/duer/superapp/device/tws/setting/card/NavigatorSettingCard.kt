/*
 * Binds one settings row of the earbud settings list to a NavigatorSetting, picking its behaviour
 * from the string in setting.type. onBindView checks that device info is present, then bindSetting
 * hands each known type to an update or init helper. Those helpers set visibility, availability,
 * content text, red tips and the switch state from deviceInfo, the runtime device provider or
 * PrefsHelper values, and then attach a listener. The listeners are private functions in the
 * companion object that take the card as an argument; they report statistics and then navigate,
 * write prefs or call provider setters. Several of the prefs keys are written in one place and
 * read in another, so both sides must build the same key.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.android.skeleton.Skeleton
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.dma.utils.Logger
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.DeviceSettingStatistics
import com.baidu.duer.superapp.device.DeviceColorResources
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.event.TransOrderFinishEvent
import com.baidu.duer.superapp.device.extensions.getProductTypeName
import com.baidu.duer.superapp.device.extensions.isEarphoneDevice
import com.baidu.duer.superapp.device.extensions.isTwsProductId
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.tws.setting.isGameModeNewEnabled
import com.baidu.duer.superapp.device.tws.setting.isTwsEqNewEnabled
import com.baidu.duer.superapp.device.tws.setting.entity.NavigatorSetting
import com.baidu.duer.superapp.device.util.DeviceConfig
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.device.util.WifiSleepPolicyUtil
import com.baidu.duer.superapp.service.dma.DmaStateObserver
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.duer.superapp.utils.AppInfoHelper
import com.baidu.duer.superapp.utils.PrefsHelper
import com.baidu.duer.supperapp.dmaota.DmaOtaManager
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Uses deviceInfo, settingItemView, activity, context and fragment inherited from
 * CommonSettingCard, and calls the inherited hasDeviceInfo. The card holds no state of its own:
 * every bind recomputes the row from those values.
 */
open class NavigatorSettingCard : CommonSettingCard() {

    /**
     * The item data must be a NavigatorSetting. A null info or any other item type makes the cast
     * fail before the device check runs.
     */
    override fun onBindView(info: CommonItemInfo?, position: Int) {
        super.onBindView(info, position)
        val data = info?.itemData
        val setting = data as NavigatorSetting

        // Many helpers below dereference deviceInfo with !!, so they may only run after this guard
        // has passed.
        if (!hasDeviceInfo()) {
            return
        }

        bindSetting(setting)
    }

    override fun typeId(): Int {
        return 4202
    }

    /**
     * A return inside a branch leaves bindSetting entirely. That row then gets no listener and no
     * content from this bind. Any type not named here falls through to the generic navigator
     * branch at the end.
     */
    private fun bindSetting(setting: NavigatorSetting) {
        when (setting.type) {
            "SnNumber" -> {
                // This caps the title at 120 dp, converted to pixels with the app context, so the
                // title leaves room for the row content.
                settingItemView.titleView.maxWidth =
                    DeviceUtils.dpToPx(BaseApplication.getAppContext(), 120F).toInt()
                settingItemView?.setOnClickListener {
                    onSnNumberClick(this@NavigatorSettingCard)
                }
            }
            "Ota" -> {
                // updateOta runs only when connectionState equals 2. Otherwise the row is just
                // marked unavailable.
                if (deviceInfo?.connectionState == 2) {
                    settingItemView?.setAvailable(true)
                    updateOta(deviceInfo, setting)
                } else {
                    settingItemView?.setAvailable(false)
                }
            }
            "FindTws" -> {
                updateFindTws()
            }
            "hearingProtection" -> {
                updateHearingProtection()
            }
            "SoundMode" -> {
                // With any connectionState other than 2, the row keeps whatever content and
                // listener it already had.
                if (deviceInfo?.connectionState != 2) {
                    return
                }
                // soundMode 1 picks device_sound_mode_bt and 0 picks device_sound_mode_fm. Any
                // other value, or a null deviceInfo field, leaves the string empty, so setContent
                // is skipped.
                var value = ""
                if (deviceInfo?.soundMode == 1) {
                    value = context.getString(StringResourceIds.device_sound_mode_bt)
                } else if (deviceInfo?.soundMode == 0) {
                    value = context.getString(StringResourceIds.device_sound_mode_fm)
                }
                if (value.isNotEmpty()) {
                    settingItemView.setContent(value)
                }

                settingItemView?.setOnClickListener {
                    onSoundModeClick(setting, this)
                }
            }
            "SoundEffects" -> {
                updateSoundEffects(setting)
            }
            "GameMode" -> {
                updateGameMode()
            }
            "wind_noise_detection" -> {
                updateWindNoiseDetection()
            }
            "LocalWakeUp" -> {
                updateLocalWakeUp()
            }
            "EarDetection" -> {
                updateEarDetection()
            }
            "AutoPlay" -> {
                // Auto play is bound only when connectionState equals 2, even though
                // updateAutoPlay itself reads only prefs.
                if (deviceInfo?.connectionState != 2) {
                    return
                }
                updateAutoPlay()
            }
            //TTS
            "NewFeatureTts" -> {
                // The TTS and Knock rows get a click listener only when connectionState equals 2.
                if (deviceInfo?.connectionState != 2) {
                    return
                }
                settingItemView?.setOnClickListener {
                    onNewFeatureTtsClick(setting, this@NavigatorSettingCard)
                }
            }

            "Knock" -> {
                if (deviceInfo?.connectionState != 2) {
                    return
                }
                settingItemView?.setOnClickListener {
                    onKnockClick(setting, this@NavigatorSettingCard)
                }
            }

            "Question" -> {
                settingItemView?.setOnClickListener {
                    onQuestionClick(this@NavigatorSettingCard, setting)
                }
            }

            "WifiSleepSwitch" -> {
                // The content shows device_setting_open when WifiSleepPolicyUtil.isWifiSleepNever
                // reports true for the activity, and device_setting_close otherwise. The row is
                // clickable in every connection state.
                settingItemView.setContent(
                    context.getString(
                        when {
                            WifiSleepPolicyUtil.isWifiSleepNever(activity) -> StringResourceIds.device_setting_open
                            else -> StringResourceIds.device_setting_close
                        }
                    )
                )
                settingItemView?.setOnClickListener {
                    onWifiSleepSwitchClick(setting, this)
                }
            }

            "healthReminder" -> {
                updateHealthReminder()
            }

            "OtherSettings" -> {
                settingItemView?.setOnClickListener {
                    onOtherSettingsClick(setting, this@NavigatorSettingCard)
                }
            }
            "batteryReminder" -> {
                updateBatteryReminder()
            }

            "BtnCmd" -> {
                initBtBootAppItem(setting)
            }
            "InterConnect" -> {
                settingItemView?.setOnClickListener {
                    onInterConnectClick(setting, this@NavigatorSettingCard)
                }
            }
            "Map" -> {
                settingItemView?.setOnClickListener {
                    onMapClick(setting, this@NavigatorSettingCard)
                }
            }

            "TwsGuide" -> {
                settingItemView?.setOnClickListener {
                    onTwsGuideClick(setting, this@NavigatorSettingCard)
                }
            }

            else -> {
                // For example, a type with isSupportTwsDisConnected true gets a click listener
                // even when connectionState is 0, while one with false gets no listener.
                if (deviceInfo?.connectionState == 2 ||
                    setting.isSupportTwsDisConnected
                ) {
                    settingItemView?.setOnClickListener {
                        onNavigatorClick(setting, this@NavigatorSettingCard)
                    }
                }
            }
        }
    }

    /**
     * The state is read from the current runtime device's provider. A null runtime device or
     * provider yields a null state, which is not NOT_SUPPORT, so the row is still shown.
     */
    private fun initBtBootAppItem(setting: NavigatorSetting) {
        val voiceCommandState =
            DeviceManager.getInstance().runtimeDevice?.provider?.voiceCommandState
        Logger.d(
            "NavigatorSettingCardCreator",
            "initBtBootAppItem : voiceCommandState = $voiceCommandState"
        )
        // 按键指令：判断按键组
        if (voiceCommandState == VoiceCommandState.NOT_SUPPORT) {
            // 不支持
            return
        }
        // 支持按键组
        settingItemView?.visibility = View.VISIBLE
        // Only SWITCH_OFF shows device_setting_close. Every other state, including null, shows
        // device_setting_open.
        val enableTip = context.getString(
            if (voiceCommandState == VoiceCommandState.SWITCH_OFF) StringResourceIds.device_setting_close
            else StringResourceIds.device_setting_open
        )
        settingItemView?.setContent(
            enableTip
        )
        settingItemView?.setOnClickListener {
            onBtnCmdClick(this@NavigatorSettingCard, setting)
        }
    }

    /**
     * The red tip is set before the connection check, so it follows isTwsEqNewEnabled in every
     * connection state.
     */
    private fun updateSoundEffects(setting: NavigatorSetting) {
        if (isTwsEqNewEnabled()) {
            settingItemView?.setRedTipsVisible(true)
        } else {
            settingItemView?.setRedTipsVisible(false)
        }
        // With connectionState other than 2, the method returns before starting an observer and
        // before attaching the click listener.
        if (deviceInfo?.connectionState != 2) {
            return
        }
        val observer =
            Skeleton.getInstance().generateServiceInstance(DmaStateObserver::class.java)
        if (observer != null) {
            // The callback is tied to the fragment and may run many times. It writes open or
            // not-open text only while enabled is non-null and observer.isActive is true, and
            // clears the content otherwise. A null observer leaves the content as it was, but the
            // click listener below is still set.
            observer.observeState(fragment) { enabled: Boolean? ->
                when {
                    enabled != null && observer.isActive -> if (enabled) {
                        settingItemView?.setContent(
                            context.resources.getString(
                                StringResourceIds.device_equalizer_state_open
                            )
                        )
                    } else {
                        settingItemView?.setContent(
                            context.resources.getString(
                                StringResourceIds.device_equalizer_state_not_open
                            )
                        )
                    }
                    else -> settingItemView?.setContent("")
                }
            }
        }

        // The click handler rechecks the connection and the runtime device at click time, so a row
        // bound while those were valid still shows a toast if they have changed since.
        settingItemView?.setOnClickListener {
            onSoundEffectsClick(this@NavigatorSettingCard, setting)
        }
    }


    /**
     * A healthReminder of 0 hides the row. Any other value shows it, and the switch is checked
     * only for exactly 1; for example, 2 gives a visible, unchecked switch.
     */
    private fun updateHealthReminder() {
        if (deviceInfo!!.healthReminder != 0) {
            settingItemView?.visibility = View.VISIBLE
            if (deviceInfo?.connectionState == 2) {
                this.settingItemView?.setAvailable(true)
                val runtimeDevice =
                    DeviceManager.getInstance().runtimeDevice
                // When the runtime device is null or not a TwsRuntimeDeviceImp, the row stays
                // available but gets no checked state and no listener.
                if (null == runtimeDevice ||
                    runtimeDevice !is TwsRuntimeDeviceImp
                ) {
                    return
                }
                // The switch is read from deviceInfo.healthReminder, but the handler writes
                // through provider.setEnabled.
                settingItemView?.setChecked(deviceInfo!!.healthReminder == 1)
                settingItemView?.setOnCheckedChangeListener { _, isChecked ->
                    onHealthReminderChanged(isChecked)
                }
            } else {
                this.settingItemView?.setAvailable(false)
            }
        } else {
            settingItemView?.visibility = View.GONE
        }
    }

    /**
     * 支持电量提醒功能时，开关状态按设备MAC记录在本地prefs中
     */
    private fun updateBatteryReminder() {
        // When the device reports no support, the row is hidden. When it is supported and
        // connectionState is not 2, the row is shown but disabled.
        if (deviceInfo!!.isSupportBatteryReminder) {
            settingItemView?.visibility = View.VISIBLE
            if (deviceInfo?.connectionState == 2) {
                settingItemView?.setAvailable(true)
                // The key is the MAC in upper case under the default locale, followed by a suffix,
                // so a lower-case MAC and an upper-case MAC map to the same key.
                // onBatteryReminderChanged must build exactly this key. A missing value reads as
                // true.
                val enableBatteryReminder = PrefsHelper.getValue(
                    activity,
                    "${deviceInfo!!.connectMac.uppercase(Locale.getDefault())}_key_enable_battery_reminder",
                    true
                )
                settingItemView?.setChecked(enableBatteryReminder)
                settingItemView?.setOnCheckedChangeListener { _, isChecked ->
                    onBatteryReminderChanged(this, isChecked)
                }
            } else {
                settingItemView?.setAvailable(false)
            }
        } else {
            settingItemView?.visibility = View.GONE
        }
    }

    /**
     * The runtime device is fetched before the connection check, but it is only tested inside the
     * connected branch. An unsupported device hides the row.
     */
    private fun updateHearingProtection() {
        if (deviceInfo!!.isSupportHearingProtection) {
            settingItemView?.visibility = View.VISIBLE
            val runtimeDevice =
                DeviceManager.getInstance().runtimeDevice
            if (deviceInfo?.connectionState == 2) {
                this.settingItemView?.setAvailable(true)
                if (null == runtimeDevice ||
                    runtimeDevice !is TwsRuntimeDeviceImp
                ) {
                    return
                }

                // The switch reads provider.isEnabled, while its handler writes through
                // setMicEnabled. A null provider shows the switch as off.
                settingItemView?.setChecked(
                    DeviceManager.getInstance().runtimeDevice.provider?.isEnabled == true
                )
                settingItemView?.setOnCheckedChangeListener { _, isChecked ->
                    onHearingProtectionChanged(isChecked)
                }
            } else {
                this.settingItemView?.setAvailable(false)
            }
        } else {
            settingItemView?.visibility = View.GONE
        }
    }

    /**
     * A product id that fails isTwsProductId returns at once, leaving visibility and the switch as
     * they were.
     */
    private fun updateEarDetection() {
        val productId = deviceInfo?.productId
        if (!productId.isTwsProductId) {
            return
        }
        // Here the row stays visible and unchecked so that the setting still shows while it cannot
        // be used.
        if (deviceInfo?.connectionState != 2) {
            // 未连接
            settingItemView?.visibility = View.VISIBLE
            settingItemView?.setChecked(false)
            settingItemView?.setAvailable(false)
            return
        }
        val runtimeDevice = DeviceManager.getInstance().runtimeDevice
        // When this returns, visibility and availability are not set, so the row keeps its
        // previous state.
        if (null == runtimeDevice ||
            runtimeDevice !is TwsRuntimeDeviceImp
        ) {
            return
        }
        settingItemView?.visibility = View.VISIBLE
        this.settingItemView?.setAvailable(true)
        settingItemView?.setChecked(
            DeviceManager.getInstance().runtimeDevice.provider?.isActive == true
        )
        settingItemView?.setOnCheckedChangeListener { _, isChecked ->
            onEarDetectionChanged(isChecked)
        }
    }

    /**
     * This needs no TwsRuntimeDeviceImp check: any non-null runtime device is used. With
     * connectionState other than 2, the switch is forced off and disabled.
     */
    private fun updateWindNoiseDetection() {
        if (deviceInfo?.connectionState == 2) {
            this.settingItemView?.setAvailable(true)
            val runtimeDevice = DeviceManager.getInstance().runtimeDevice
            if (runtimeDevice != null) {
                // The switch mirrors provider.isBusy, and onWindNoiseChanged writes through
                // setLoopEnabled.
                settingItemView?.setChecked(runtimeDevice.provider.isBusy)
            }
            settingItemView?.setOnCheckedChangeListener { _, isChecked ->
                onWindNoiseChanged(this, isChecked)
            }
        } else {
            settingItemView?.setChecked(false)
            this.settingItemView?.setAvailable(false)
        }
    }

    private fun updateGameMode() {
        // When this is not an isEarphoneDevice device with game mode support, nothing here changes,
        // including visibility.
        if (deviceInfo.isEarphoneDevice && deviceInfo!!.isSupportGameMode) {
            // The red tip follows isGameModeNewEnabled whatever the connection state.
            // onGameModeChanged hides it and writes key_tws_game_mode_new.
            if (isGameModeNewEnabled()) {
                settingItemView?.setRedTipsVisible(true)
            } else {
                settingItemView?.setRedTipsVisible(false)
            }

            if (deviceInfo?.connectionState == 2) {
                val runtimeDevice =
                    DeviceManager.getInstance().runtimeDevice
                // This returns before the row is made visible, so a connected device whose runtime
                // device is not a TwsRuntimeDeviceImp keeps its previous visibility.
                if (null == runtimeDevice ||
                    runtimeDevice !is TwsRuntimeDeviceImp
                ) {
                    return
                }

                settingItemView?.visibility = View.VISIBLE
                this.settingItemView?.setAvailable(true)

                // The switch reads provider.isSpeaking, and the handler writes through
                // setAsrEnabled. A null runtime device or provider shows it as off.
                settingItemView?.setChecked(
                    DeviceManager.getInstance().runtimeDevice?.provider?.isSpeaking == true
                )
                settingItemView?.setOnCheckedChangeListener { _, isChecked ->
                    onGameModeChanged(this, isChecked)
                }
            } else {
                settingItemView?.visibility = View.VISIBLE
                this.settingItemView?.setAvailable(false)
            }
        }
    }

    private fun updateLocalWakeUp() {
        // When connectionState equals 2 but there is no runtime device, the elvis return leaves
        // the row untouched.
        if (deviceInfo?.connectionState == 2) {

            // 设备准备完成
            val runtimeDevice = DeviceManager.getInstance().runtimeDevice ?: return

            settingItemView?.visibility = View.VISIBLE
            this.settingItemView?.setAvailable(true)

            // 拼接下一首文案
            val sbDescription = StringBuffer(
                activity.getString(
                    StringResourceIds.device_tws_wakeword_des
                )
            )
            // The shortcut intro text is added only when at least one shortcut is supported, and
            // then each supported shortcut is appended in a fixed order. For example, with next
            // and volume-up supported, the text reads des + shortcut_command + next_music +
            // volume_up.
            if (deviceInfo!!.isSupportWakewordNext
                || deviceInfo!!.isSupportWakewordVolumeup
                || deviceInfo!!.isSupportWakewordVolumedown
            ) {
                sbDescription.append(
                    activity.getString(
                        StringResourceIds.device_tws_wakeword_shortcut_command
                    )
                )
            }
            if (deviceInfo!!.isSupportWakewordNext) {
                sbDescription.append(
                    activity.getString(StringResourceIds.device_tws_wakeword_next_music)
                )
            }
            if (deviceInfo!!.isSupportWakewordVolumeup) {
                sbDescription.append(
                    activity.getString(StringResourceIds.device_tws_wakeword_volume_up)
                )
            }

            if (deviceInfo!!.isSupportWakewordVolumedown) {
                sbDescription.append(
                    activity.getString(StringResourceIds.device_tws_wakeword_volume_down)
                )
            }
            // The title is replaced with device_local_wakeup_next_title only in the connected
            // branch.
            settingItemView?.setTitle(StringResourceIds.device_local_wakeup_next_title)
            settingItemView?.setDescription(sbDescription.toString())

            // The switch reflects the local wake-up setting read from the earbuds (isPaused);
            // a null provider shows it off.
            val isOpened = runtimeDevice.provider?.isPaused()
            settingItemView?.setChecked(isOpened == true)
            // The listener captures the runtimeDevice found at bind time, not the one present at
            // click time.
            settingItemView?.setOnCheckedChangeListener { _, isChecked ->
                onLocalWakeUpChanged(this, runtimeDevice, isChecked)
            }
        } else {
            // 未连接：开关显示为关闭且不可用
            settingItemView?.visibility = View.VISIBLE
            settingItemView?.setChecked(false)
            this.settingItemView?.setAvailable(false)
        }
    }

    /**
     * The firmware version is read from a prefs key built from the raw connectMac, not its
     * upper-case form. A missing value reads as an empty string.
     */
    private fun updateFindTws() {
        val firmwareVersion = PrefsHelper.getValue(
            activity,
            "${deviceInfo!!.connectMac}_key_tws_firmware_version",
            ""
        )
        // From API 29 onward the check is for background location, and below that for fine
        // location. A result of 0 is PackageManager.PERMISSION_GRANTED.
        val permissionState = if (Build.VERSION.SDK_INT > 28) {
            ContextCompat.checkSelfPermission(
                activity,
                "android.permission.ACCESS_BACKGROUND_LOCATION"
            )
        } else {
            ContextCompat.checkSelfPermission(
                activity,
                "android.permission.ACCESS_FINE_LOCATION"
            )
        }
        // 未授予定位权限时关闭寻找耳机
        if (permissionState != 0) {
            // When the permission is missing, the stored find flag is forced to false on every
            // bind. onFindTwsClick then sends the user to the find settings screen.
            PrefsHelper.putValue(
                activity,
                "${deviceInfo!!.connectMac}_key_enable_find_tws",
                false
            )
        }
        // && binds tighter than ||. A product whose type name is not bluetooth_tws always takes
        // the find path. A bluetooth_tws product takes it only with a non-empty firmware version
        // that compareVersion places at or above 0.9.64. An empty version on a bluetooth_tws
        // product gives the toast path instead.
        if (!TextUtils.isEmpty(firmwareVersion) && DeviceUtils.compareVersion(firmwareVersion, "0.9.64") >= 0 ||
            "bluetooth_tws" != getProductTypeName(deviceInfo!!.productId)
        ) {
            settingItemView?.setAvailable(true)
            settingItemView?.setOnClickListener {
                // The permissionState passed here is captured at bind time, so a later grant or
                // revoke is only seen after the next bind.
                onFindTwsClick(this@NavigatorSettingCard, permissionState)
            }
        } else {
            settingItemView?.setAvailable(true)
            settingItemView?.setOnClickListener {
                onOtaUpdateClick(this@NavigatorSettingCard)
            }
        }
    }

    /**
     * Cancelling only reports statistics and leaves the switch off. onLocalWakeUpChanged has
     * already unchecked it before showing this dialog.
     */
    private fun showWakeupBetaDialog() {
        CommonDialog.Builder(activity)
            .setMessage(StringResourceIds.device_tws_wakeup_dialog_msg)
            .setTitle(StringResourceIds.device_tws_wakeup_dialog_title)
            .setNegativeButton(StringResourceIds.device_tws_wakeup_dialog_negative) {
                DeviceStatistics.reportLocalWakeupDialogClicked(
                    "cancel"
                )
            }
            .setPositiveButton(StringResourceIds.device_tws_wakeup_dialog_positive) {
                // The runtime device is looked up again here when the user confirms, not taken
                // from the listener.
                val runtimeDevice = DeviceManager.getInstance().runtimeDevice
                runtimeDevice?.provider?.setPaused(true)
                settingItemView?.setChecked(true)
                DeviceStatistics.reportLocalWakeupDialogClicked("sure")
                DeviceStatistics.reportLocalWakeupStateChanged("ON")
                // The confirm path repeats the same steps as the non-beta branch of
                // onLocalWakeUpChanged: setPaused(true), check the switch, report statistics and
                // post the event. The two must stay in step.
                EventBus.getDefault().post(TransOrderFinishEvent(true))
            }
            .create()
            .show()
    }

    /**
     * The only button stores false under key_tws_show_game_mode_dialog. onGameModeChanged reads
     * that key with a default of true, so the dialog appears until the user confirms it once.
     */
    private fun showGameModeDialog() {
        CommonDialog.Builder(activity)
            .setMessage(StringResourceIds.device_tws_setting_game_mode_dialog_msg)
            .setTitle(StringResourceIds.device_tws_setting_game_mode_title)
            .setPositiveButton(
                StringResourceIds.device_tws_setting_game_mode_btn
            ) {
                PrefsHelper.putValue(activity, "key_tws_show_game_mode_dialog", false)
            }
            .create()
            .show()
    }

    /**
     * The message is the serial number itself, and the positive button copies that same text.
     */
    private fun showSnDialog(text: String) {
        CommonDialog.Builder(activity)
            .setMessage(text)
            .setTitle(StringResourceIds.device_sn_dialog_title)
            .setNegativeButton(StringResourceIds.device_sn_dialog_negative_text) {}
            .setPositiveButton(StringResourceIds.device_sn_dialog_positive_text) {
                copySerialNumber(this@NavigatorSettingCard, text)
            }
            .create()
            .show()
    }

    /**
     * The app version name is fetched here but its result is not used. When productInfo or its
     * extendInfo is null, the row is disabled and no listener is attached.
     */
    private fun updateOta(device: DmaDevice?, setting: NavigatorSetting?) {
        val productInfo = device?.productInfo
        AppInfoHelper.getVersionName(activity)
        if (productInfo == null || productInfo.extendInfo == null) {
            settingItemView?.setAvailable(false)
            return
        }
        settingItemView?.setAvailable(true)

        // With a new OTA version the row shows version text in its own colour. Otherwise the
        // content is cleared, but the colour is not reset.
        if (DmaOtaManager.hasNewOtaVersion()) {
            settingItemView!!.setContent(StringResourceIds.device_ota_item_version_text)
            settingItemView!!.setContentColor(
                activity.resources.getColor(DeviceColorResources.device_ota_item_version_text_color)
            )
        } else {
            settingItemView!!.setContent(null)
        }

        // bindSetting only calls this method when connectionState equals 2, so in practice the
        // listener is always attached. setting must be non-null because the handler dereferences
        // it with !!.
        if (deviceInfo?.connectionState == 2) {
            settingItemView?.setOnClickListener {
                onOtaClick(setting!!, this@NavigatorSettingCard)
            }
        }

    }

    /**
     * The stored value is read from the app context under DeviceConfig.getAutoPlayKey(). A missing
     * value defaults to DeviceConfig.isAutoPlayProduct(). onAutoPlayChanged writes the same key.
     */
    private fun updateAutoPlay() {
        val autoPlay = PrefsHelper.getValue(
            BaseApplication.getAppContext(),
            DeviceConfig.getAutoPlayKey(),
            DeviceConfig.isAutoPlayProduct()
        )
        settingItemView?.setChecked(autoPlay)
        settingItemView?.setOnCheckedChangeListener { _, isChecked ->
            onAutoPlayChanged(isChecked)
        }
    }

    /**
     * The handlers live in the companion and take the card explicitly. Being inside the class,
     * they can still call its private dialog helpers.
     */
    companion object {

        /**
         * This reports through DeviceStatistics rather than DeviceSettingStatistics. A null item
         * or navigator skips the navigation silently.
         */
        private fun onOtherSettingsClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            DeviceStatistics.reportMoreSettingClicked()
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        private fun onTwsGuideClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            // 打点
            DeviceSettingStatistics.reportSettingItemClicked("TwsGuide")
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        private fun onKnockClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            // 打点
            DeviceSettingStatistics.reportSettingItemClicked("Knock")
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        private fun onMapClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            // 打点
            DeviceSettingStatistics.reportSettingItemClicked("Map")
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        private fun onWifiSleepSwitchClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            DeviceSettingStatistics.reportSettingItemClicked("WifiSleepSwitch")
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        /**
         * 按键指令 点击事件
         */
        private fun onBtnCmdClick(card: NavigatorSettingCard, itemData: NavigatorSetting?) {
            // Unlike most handlers, this one rechecks the connection at click time and reports
            // only after navigating.
            if (card.deviceInfo?.connectionState != 2) {
                return
            }
            itemData?.navigator?.navigator(card.deviceInfo)
            DeviceSettingStatistics.reportSettingItemClicked("BtnCmd")
        }

        /**
         * 问题引导页点击，记录已查看
         */
        private fun onQuestionClick(card: NavigatorSettingCard, itemData: NavigatorSetting?) {
            // The viewed flag is stored under the key exactly as spelled here, so any reader must
            // use the same spelling.
            PrefsHelper.putValue(card.activity, "key_tws_qurstion_new", true)
            DeviceSettingStatistics.reportSettingItemClicked("Question")
            itemData?.navigator?.navigator(card.deviceInfo)
        }


        // 界面跳转监听器
        private fun onNavigatorClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            // This is the fallback for types that bindSetting does not name, and it reports no
            // statistics.
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        private fun onInterConnectClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            DeviceSettingStatistics.reportSettingItemClicked("InterConnect")
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        private fun onSoundModeClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            // 打点
            DeviceSettingStatistics.reportSettingItemClicked("SoundMode")
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        private fun onSoundEffectsClick(card: NavigatorSettingCard, itemData: NavigatorSetting?) {
            val runtimeDevice = DeviceManager.getInstance().runtimeDevice
            // A non-TWS or missing runtime device gets the same toast as a missing connection.
            if (card.deviceInfo?.connectionState != 2 ||
                runtimeDevice == null ||
                runtimeDevice !is TwsRuntimeDeviceImp
            ) {
                ToastUtil.showCenteredToast(card.context, "请先连接耳机")
                return
            }

            Logger.d("NavigatorSettingCardCreator", "EQ:::::   打点 设置页 " + "个性音效定制" + " 点击")
            DeviceSettingStatistics.reportSettingItemClicked("SoundEffects")
            itemData?.navigator?.navigator(card.deviceInfo)
            // 取消气泡
            card.settingItemView.setRedTipsVisible(false)
            // The red tip is hidden at once, and key_tws_eq_new is stored for later binds.
            PrefsHelper.putValue(card.activity, "key_tws_eq_new", true)
        }

        /**
         * When the runtime device is null, the switch is not reset to match, so it keeps the
         * user's toggle.
         */
        private fun onWindNoiseChanged(card: NavigatorSettingCard, isChecked: Boolean) {
            val runtimeDevice = DeviceManager.getInstance().runtimeDevice
            if (runtimeDevice != null) {
                runtimeDevice.provider.setLoopEnabled(isChecked)
                card.settingItemView.setChecked(isChecked)
            }
        }

        /**
         * Statistics are reported before any branch runs, so a turn-on that is diverted to the
         * beta dialog is still reported as ON.
         */
        private fun onLocalWakeUpChanged(card: NavigatorSettingCard, runtimeDevice: BaseRuntimeDevice?, isChecked: Boolean) {
            // 打点
            DeviceSettingStatistics.reportSettingItemClickedWithExt(
                "LocalWakeUp",
                if (isChecked) "ON" else "OFF"
            )
            if (isChecked) {
                // With wakeupBetaTipSupport true, the switch is set back to off, and only the
                // dialog's confirm button turns the feature on.
                if (card.deviceInfo!!.productInfo?.wakeupBetaTipSupport == true) {
                    card.settingItemView.setChecked(false)
                    card.showWakeupBetaDialog()
                } else {
                    card.settingItemView.setChecked(true)
                    runtimeDevice?.provider?.setPaused(true)
                    DeviceStatistics.reportLocalWakeupDialogClicked("sure")
                    DeviceStatistics.reportLocalWakeupStateChanged("ON")
                    EventBus.getDefault().post(TransOrderFinishEvent(true))
                }
            } else {
                // Turning the switch off calls setPaused(false) directly, without a dialog or an
                // event.
                runtimeDevice?.provider?.setPaused(false)
            }
        }

        private fun onOtaClick(itemData: NavigatorSetting, card: NavigatorSettingCard) {
            DeviceSettingStatistics.reportSettingItemClicked("Ota")
            itemData.navigator?.navigator(card.deviceInfo)
        }

        /**
         * bindState false opens TwsFindSettingActivity. When it is true, findState 0 opens
         * FindTWSActivity and any other value opens TwsFindGuideActivity. Each route receives
         * deviceInfo as key_device_info.
         */
        private fun onFindTwsClick(card: NavigatorSettingCard, findState: Int) {
            DeviceSettingStatistics.reportSettingItemClicked("FindTws")
            val bindState = PrefsHelper.getValue(
                card.activity,
                "${card.deviceInfo!!.connectMac}_key_enable_find_tws",
                false
            )

            if (!bindState) {
                // 跳转到设置页面
                ARouter.getInstance()
                    .build("/device/TwsFindSettingActivity")
                    .withSerializable("key_device_info", card.deviceInfo!!)
                    .navigation()
            } else {
                if (findState == 0) {
                    ARouter.getInstance()
                        .build("/map/FindTWSActivity")
                        .withSerializable("key_device_info", card.deviceInfo!!)
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/device/TwsFindGuideActivity")
                        .withSerializable("key_device_info", card.deviceInfo!!)
                        .navigation()
                }
            }
        }

        private fun onNewFeatureTtsClick(itemData: NavigatorSetting?, card: NavigatorSettingCard) {
            // 打点
            DeviceSettingStatistics.reportSettingItemClicked("NewFeatureTts")
            itemData?.navigator?.navigator(card.deviceInfo)
        }

        /**
         * 自动播放音乐开关
         */
        private fun onAutoPlayChanged(isChecked: Boolean) {
            // The value is written to the app context, the same context updateAutoPlay reads from.
            DeviceSettingStatistics.reportSettingItemClickedWithExt(
                "AutoPlay",
                if (isChecked) "ON" else "OFF"
            )
            PrefsHelper.putValue(
                BaseApplication.getAppContext(),
                DeviceConfig.getAutoPlayKey(),
                isChecked
            )
        }

        /**
         * This only shows the device_update toast, and is used when the firmware check in
         * updateFindTws fails.
         */
        private fun onOtaUpdateClick(card: NavigatorSettingCard) {
            AndroidUtils.showToast(card.activity, StringResourceIds.device_update)
        }

        private fun onSnNumberClick(card: NavigatorSettingCard) {
            // 打点
            DeviceSettingStatistics.reportSettingItemClicked("SnNumber")
            // deviceInfo and its sn must both be non-null when the row is clicked, because the
            // dialog needs a non-null string.
            val sn: String? = card.deviceInfo!!.sn
            card.showSnDialog(sn!!)
        }

        private fun copySerialNumber(card: NavigatorSettingCard, text: String) {
            // sn号复制到剪切板
            val cmb = card.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip carries the fixed label Label and the serial number as plain text,
            // replacing the current primary clip.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", text))
        }

        // 游戏模式开关
        private fun onGameModeChanged(card: NavigatorSettingCard, isChecked: Boolean) {
            // 打点  【游戏模式按钮事件】  取值：ON/OFF
            DeviceSettingStatistics.reportSettingItemClickedWithExt(
                "gameMode",
                if (isChecked) "ON" else "OFF"
            )

            // The red tip is hidden and the new flag is stored on every toggle, whether the switch
            // is turned on or off.
            card.settingItemView.setRedTipsVisible(false)
            PrefsHelper.putValue(card.activity, "key_tws_game_mode_new", true)
            // If the runtime device itself is null, this dereference throws. A null provider only
            // skips the call.
            DeviceManager.getInstance().runtimeDevice.provider?.setAsrEnabled(isChecked)
            val isShowDailogValue = PrefsHelper.getValue(
                card.activity,
                "key_tws_show_game_mode_dialog",
                true
            )
            // The dialog is shown only when turning the mode on and while the stored show flag is
            // still true.
            if (isChecked) {
                if (isShowDailogValue) {
                    card.showGameModeDialog()
                }
            }
        }

        // 听力保护开关
        private fun onHearingProtectionChanged(isChecked: Boolean) {
            // 打点  【听力保护按钮事件】  取值：ON/OFF
            DeviceSettingStatistics.reportSettingItemClickedWithExt(
                "hearingProtection",
                if (isChecked) "ON" else "OFF"
            )

            // This writes through setMicEnabled, and updateHearingProtection reads the result back
            // from provider.isEnabled.
            DeviceManager.getInstance().runtimeDevice.provider?.setMicEnabled(isChecked)
        }

        private fun onEarDetectionChanged(isChecked: Boolean) {
            // 打点  【唤醒耳检按钮事件】  取值：ON/OFF
            DeviceSettingStatistics.reportSettingItemClickedWithExt(
                "EarDetection",
                if (isChecked) "ON" else "OFF"
            )

            // This writes through setWakeUpEnabled, and updateEarDetection reads the result back
            // from provider.isActive.
            DeviceManager.getInstance().runtimeDevice.provider?.setWakeUpEnabled(isChecked)
        }

        private fun onBatteryReminderChanged(card: NavigatorSettingCard, isChecked: Boolean) {
            // This must build the same upper-cased MAC key that updateBatteryReminder reads, or
            // the switch would not keep its state across binds.
            PrefsHelper.putValue(
                card.activity,
                "${card.deviceInfo!!.connectMac.uppercase(Locale.getDefault())}_key_enable_battery_reminder",
                isChecked
            )
            // 打点  【电量播报按钮事件】    取值：ON/OFF
            DeviceStatistics.reportSettingSwitchStatus(
                "BOXPOWERTIP",
                isChecked
            )
        }

        private fun onHealthReminderChanged(isChecked: Boolean) {
            // Unlike the other toggles, this reports no statistics. The switch is reread from
            // deviceInfo.healthReminder on the next bind.
            DeviceManager.getInstance().runtimeDevice?.provider?.setEnabled(isChecked)
        }

    }
}
