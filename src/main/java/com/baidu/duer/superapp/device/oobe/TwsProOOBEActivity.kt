/*
 * Drives a step-by-step setup guide for a pair of earbuds: a welcome image, then cards from
 * dataList, each with a step counter, a top video or image, HTML title and hint, an optional
 * warning and a next button. currentIndex and currentCardInfo are the shared state; onClick
 * advances them and refreshGuideStep redraws the views from them. Device commands go through
 * setOobeMode, sending 1 when the cards start or the connection comes up and 2 on destroy. A
 * broadcast receiver tracks the A2DP playing state, and an EventBus handler uses that flag to
 * choose the toast it shows for media-control events.
 */
package com.baidu.duer.superapp.device.oobe

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.baidu.duer.dma.ConnectionState
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.audio.AudioPlayerClient
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionHelper
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.DeviceUtils
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.service.dma.IntHolder
import com.baidu.dueros.common.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * TWS Pro入网界面
 */
class TwsProOOBEActivity : BaseTwsOOBEActivity() {

    companion object {
        // cards before this index carry no step number
        private const val ITEM_OFFSET = 1
    }

    private val TAG = "TwsProOOBEActivity"

    /**
     * View lookups are lazy, so each id is resolved on first access and then reused for the life
     * of the activity.
     */
    private val welcomeView: ImageView by lazy {
        findViewById<ImageView>(DeviceResourceIds.welcome_video) as ImageView
    }
    private val guideLayout: View by lazy {
        findViewById<View>(DeviceResourceIds.guide_step_layout)
    }
    private val skipView: View by lazy {
        findViewById<View>(DeviceResourceIds.skip)
    }

    private val guideNumView: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.step_num) as TextView
    }
    private val guideIconView: ImageView by lazy {
        findViewById<ImageView>(DeviceResourceIds.top_image) as ImageView
    }
    private val videoView: VideoView by lazy {
        findViewById<VideoView>(DeviceResourceIds.video_view) as VideoView
    }
    private val guideTitleView: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.guide_title) as TextView
    }
    private val guideContentView: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.guide_tips) as TextView
    }
    private val guideWarningView: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.guide_warning_tips) as TextView
    }
    private val nextButton: TextView by lazy {
        findViewById<TextView>(DeviceResourceIds.next_btn) as TextView
    }

    /**
     * Starts from the audio player's current playing state and afterwards changes only through
     * A2dpBroadcastReceiver; onTwsProOobeMediaEvent reads it to pick its toast text.
     */
    private var a2dpConnected = AudioPlayerClient.getInstance().isPlaying()
    private val a2dpReceiver by lazy {
        A2dpBroadcastReceiver()
    }

    override fun getLayoutId(): Int {
        return DeviceLayouts.device_tws_pro_oobe_activity
    }


    /**
     * Only a transition to CONNECTED sends mode 1 again; other states are ignored.
     */
    override fun onConnectionChanged(state: ConnectionState) {
        if (state == ConnectionState.CONNECTED) {
            setOobeMode(1)
        }
    }

    /**
     * The welcome image stays up for 1000 ms before the guide layout replaces it, but mode 1 is
     * sent at once rather than after the delay. If dataList is null at that moment, the layout is
     * shown without any card being loaded.
     */
    override fun showCards() {
        welcomeView.postDelayed({
            welcomeView.visibility = View.GONE
            guideLayout.visibility = View.VISIBLE
            dataList?.let {
                currentCardInfo = it.twsOOBECardInfos[currentIndex]!!
                refreshGuideStep()
            }
        }, 1000)
        setOobeMode(1)
    }

    override fun onQuery() {
        DeviceStatistics.reportEvent("dueros://appserver/dma_oobe_pro/AsrPageQuerySuccessed")
    }

    override fun initView() {
        skipView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        DeviceStatistics.reportEvent("dueros://appserver/dma_oobe_pro/ConnectionSuccessPageDisplayed")
    }

    /**
     * The current card's statistics event is reported before the index moves, so it names the card
     * the user is leaving. Pressing next on the last card (currentIndex == cardCount - 1) finishes
     * the guide instead of advancing.
     */
    override fun onClick(view: View) {
        if (view == nextButton) {
            DeviceStatistics.reportEvent(currentCardInfo.nextStatistics)
            if (currentIndex >= cardCount - 1) {
                finishOOBE()
            } else {
                currentIndex++
                dataList?.let {
                    currentCardInfo = it.twsOOBECardInfos[currentIndex]!!
                    refreshGuideStep()
                }
                // Checked after the switch, so the new card's action decides the request;
                // microphone permission is only requested when it is still denied, and a grant
                // needs no extra step.
                if (currentCardInfo.action == TwsOOBEDataList.ActionType.QUERY.name) {
                    val ps = arrayOf(Manifest.permission.RECORD_AUDIO)
                    val denies = PermissionHelper.getDeniedPermissions(this, ps)
                    if (denies.isNotEmpty()) {
                        PermissionHelper.requestPermissionsWithListener(this, ps, object : PermissionCallback {
                            override fun onRationaleNeeded(permissions: Array<String>) {
                                ToastUtil.showBottomToast(this@TwsProOOBEActivity, resources.getString(
                                        StringResourceIds.device_trans_request_record_permission_failed))
                            }

                            override fun onGranted(permissions: Array<String>) {
                            }

                            override fun onDenied(permissions: Array<String>, hasDeniedForever: Boolean, rationaleNeeded: Boolean) {
                                ToastUtil.showBottomToast(this@TwsProOOBEActivity, resources.getString(
                                        StringResourceIds.device_trans_request_record_permission_failed))
                            }
                        })
                    }
                }
            }
        } else if (view == skipView) {
            // Skipping reports the current card's skip event and ends the guide from any card.
            DeviceStatistics.reportEvent(currentCardInfo.skipStatistics)
            finishOOBE()
        }
    }

    /**
     * Rebuilds every guide view from currentCardInfo, so currentIndex and currentCardInfo must
     * already point to the same card. It returns early for an index past the end or a destroyed
     * activity.
     */
    private fun refreshGuideStep() {
        if (currentIndex >= cardCount || isDestroyed) return
        // Counter example with cardCount 5: index 0 shows nothing, index 1 shows "1/4" and index 4
        // shows "4/4".
        if (currentIndex >= ITEM_OFFSET) {
            guideNumView.text = "${currentIndex - (ITEM_OFFSET - 1)}/${cardCount - ITEM_OFFSET}"
        } else {
            guideNumView.text = ""
        }
        // This method only hides skip, on the last card.
        if (currentIndex == cardCount - 1) {
            skipView.visibility = View.GONE
        }
        // The warning appears only when voice tips are needed and the card has warning text.
        if (DeviceUtils.isVoiceTipsNeeded() && currentCardInfo.warningTips.isNotEmpty()) {
            guideWarningView.text = currentCardInfo.warningTips
            guideWarningView.visibility = View.VISIBLE
            if (currentCardInfo.warningDialogContent.isNotEmpty()) {
                guideWarningView.setOnClickListener {
                    TwsOOBEWarningDialog(this).apply {
                        setWarningContent(currentCardInfo.warningDialogContent)
                        show()
                    }
                }
            } else {
                // Clearing the listener keeps an earlier card's dialog from opening on a card that
                // has no dialog content.
                guideWarningView.setOnClickListener(null)
            }
        } else {
            guideWarningView.visibility = View.GONE
        }
        if (currentCardInfo.topResources.type == TwsOOBEDataList.ResType.MP4.name) {
            videoView.visibility = View.VISIBLE
            val packageName = BaseApplication.getInstance().packageName
            // Builds an android.resource URI from the app package and the card's raw resource id,
            // which VideoView can play directly.
            val playUri = "android.resource://$packageName/" + currentCardInfo.topResources.resId
            playGuideVideo(playUri)
        } else {
            guideIconView.visibility = View.VISIBLE
            if (currentCardInfo.topResources.type == TwsOOBEDataList.ResType.WEBP.name) {
                val transformation = CenterCrop()
                Glide.with(this)
                        .load(currentCardInfo.topResources.resId)
                        .optionalTransform(transformation)
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
                        .into(guideIconView)
            } else {
                Glide.with(this).load(currentCardInfo.topResources.resId).into(guideIconView)
            }
            // After 200 ms, any video left visible from an earlier card is hidden and stopped so
            // it does not stay over the new image.
            guideIconView.postDelayed({
                if(videoView.visibility == View.VISIBLE){
                    videoView.visibility = View.GONE
                    if (videoView.isPlaying) {
                        videoView.stopPlayback()
                    }
                }
            }, 200)
        }

        // Title and hint are parsed as HTML; an empty or null hint hides the hint view.
        guideTitleView.text = Html.fromHtml(currentCardInfo.bottomTitle)
        if (currentCardInfo.bottomHint.isNullOrEmpty()) {
            guideContentView.visibility = View.GONE
        } else {
            guideContentView.visibility = View.VISIBLE
            guideContentView.text = Html.fromHtml(currentCardInfo.bottomHint)
        }
        // Passes the card's interruptedStartSpeech flag to TwsOOBEManager each time a card is
        // shown.
        TwsOOBEManager.setOobeActive(currentCardInfo.interruptedStartSpeech)
        nextButton.text = currentCardInfo.nextButtonText
    }

    private fun playGuideVideo(path: String) {
        videoView.setVideoPath(path)
        // On Android 8.0 and later the video is set to request no audio focus, so playing the
        // guide video does not take focus from other audio; earlier versions only log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        } else {
            Logger.e(TAG, "#playGuideVideo :: the os < 8.0, current don't handle it")
        }
        videoView.seekTo(0)
        videoView.requestFocus()
        // The start image stays visible until the first video frame renders, and only then is it
        // cleared and hidden, which avoids a blank frame in between.
        videoView.setOnPreparedListener {
            it.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(Color.TRANSPARENT)
                    guideIconView.setImageDrawable(null)
                    guideIconView.visibility = View.GONE
                    return@setOnInfoListener true
                }
                return@setOnInfoListener false
            }
            // An offset of 0 loops the whole clip through the player. A positive offset is handled
            // on completion instead: with an offset of 2000 the clip plays once and then restarts
            // from 2000 ms each time it ends.
            if (currentCardInfo.topResources.offset == 0) {
                it.isLooping = true
            }
            it.start()
        }
        videoView.setOnCompletionListener {
            if (currentCardInfo.topResources.offset > 0) {
                it.seekTo(currentCardInfo.topResources.offset)
                it.start()
            }
        }
        videoView.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerA2dpReceiver()
    }

    /**
     * Stops any playing video, sends mode 2 to the device, then unregisters the receiver that
     * onCreate registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
        setOobeMode(2)
        unregisterA2dpReceiver()
    }

    /**
     * Runs on the main thread and reacts only while the current card's action is MEDIA_CONTROL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTwsProOobeMediaEvent(event: IntHolder?) {
        if (event != null) {
            if (currentCardInfo.action == TwsOOBEDataList.ActionType.MEDIA_CONTROL.name) {
                com.orhanobut.logger.Logger.t(TAG).d("onTwsProOobeMediaEvent::${event.value}")
                // Value 3 always gives the first tap text. Values 4, 6 and 5 give music pause,
                // next and previous texts while a2dpConnected is true, and tap-count texts
                // otherwise. Any other value gives an empty string, so no toast is shown.
                val content = when (event.value) {
                    3 -> {
                        getString(StringResourceIds.device_tws_pro_oobe_tap_one)
                    }
                    4 -> {
                        if (a2dpConnected) {
                            getString(StringResourceIds.device_tws_pro_oobe_music_pause)
                        } else {
                            getString(StringResourceIds.device_tws_pro_oobe_tap_one)
                        }
                    }
                    6 -> {
                        if (a2dpConnected) {
                            getString(StringResourceIds.device_tws_pro_oobe_music_next)
                        } else {
                            getString(StringResourceIds.device_tws_pro_oobe_tap_two)
                        }
                    }
                    5 -> {
                        if (a2dpConnected) {
                            getString(StringResourceIds.device_tws_pro_oobe_music_pre)
                        } else {
                            getString(StringResourceIds.device_tws_pro_oobe_tap_three)
                        }
                    }
                    else -> {
                        ""
                    }
                }
                if (content.isNotEmpty()) {
                    ToastUtil.showCenteredToast(this, content)
                }
            }
        }
    }

    /**
     * Sends the mode through the runtime device's provider. With no runtime device or provider
     * nothing is sent, and the acknowledgement callback only logs.
     */
    private fun setOobeMode(mode: Int) {
        com.orhanobut.logger.Logger.t(TAG).d("setOobeMode::${mode}")
        DeviceManager.getInstance().runtimeDevice?.provider?.let {
            it.sendCommand(mode) { _ -> com.orhanobut.logger.Logger.t(TAG).d("setOobeMode callback ack") }
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so updates reach a2dpConnected only while
     * the activity exists.
     */
    private fun registerA2dpReceiver() {
        IntentFilter().also {
            it.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)
            registerReceiver(a2dpReceiver, it)
        }
    }

    private fun unregisterA2dpReceiver() {
        unregisterReceiver(a2dpReceiver)
    }

    inner class A2dpBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED -> {
                    // A missing extra or null intent falls back to -1, which matches neither
                    // branch and leaves the flag unchanged.
                    val state = intent?.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) ?: -1
                    when (state) {
                        BluetoothA2dp.STATE_PLAYING -> {
                            a2dpConnected = true
                        }
                        BluetoothA2dp.STATE_NOT_PLAYING -> {
                            a2dpConnected = false
                        }
                        else -> {}
                    }
                }
            }
        }

    }
}
