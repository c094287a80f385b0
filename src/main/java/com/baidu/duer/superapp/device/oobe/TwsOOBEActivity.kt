/*
 * Shows a setup walkthrough one card at a time, using card data and position state held by the
 * base activity. The next button advances through the cards. Skip ends the walkthrough from any
 * card, and next on the last card ends it too. showCurrentCard is the single rendering path: it
 * picks the card at currentIndex, fills the step counter, top media, hint text and button
 * background, then passes the card's interruptedStartSpeech value to TwsOOBEManager. The top media
 * is either a looping raw video or a Glide-loaded image, and each path hides the other view once
 * its own content takes over. Double clicks replay a frame animation, whose hint view is only made
 * visible until that animation first ends.
 */
package com.baidu.duer.superapp.device.oobe

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.baidu.duer.dma.model.VoiceCommandState
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.event.EmptyEvent
import com.baidu.duer.superapp.core.permission.PermissionCallback
import com.baidu.duer.superapp.core.permission.PermissionHelper
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.DrawableResources
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.util.FrameAnimationController
import com.baidu.duer.superapp.device.util.ToastUtil
import com.baidu.duer.superapp.device.voicecmd.support.VoiceAssistantUtil
import com.baidu.duer.superapp.utils.AndroidUtils
import com.baidu.dueros.common.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import org.greenrobot.eventbus.EventBus

class TwsOOBEActivity : BaseTwsOOBEActivity() {
    /**
     * Views are found lazily on first access, so they must not be touched before the content view
     * is set; otherwise findViewById returns null and these non-null properties throw.
     */
    private val nextButton: Button by lazy { findViewById<Button>(DeviceResourceIds.next_btn) }
    private val skipView: View by lazy { findViewById<View>(DeviceResourceIds.skip) }
    private val guideViewNum: TextView by lazy { findViewById<TextView>(DeviceResourceIds.step_num) }
    private val guideViewTips: TextView by lazy { findViewById<TextView>(DeviceResourceIds.guide_tips) }
    private val guideViewIcon: ImageView by lazy { findViewById<ImageView>(DeviceResourceIds.top_image) }
    private val doubleOkView: ImageView by lazy { findViewById<ImageView>(DeviceResourceIds.double_click_ok) }
    private val guideViewWelcome: TextView by lazy { findViewById<TextView>(DeviceResourceIds.welcome_view) }
    private val videoView: VideoView by lazy { findViewById<VideoView>(DeviceResourceIds.video_view) }
    /**
     * Built on the first double click from doubleOkView's drawable, then reused for every later
     * click.
     */
    private var animationController: FrameAnimationController? = null
    /**
     * 双击提示是否在等待播放，oobe期间的一次性提示
     */
    private var doubleOkHintPending = true

    override fun getLayoutId(): Int = DeviceLayouts.device_tws_oobe_activity

    /**
     * The hint view is shown only while the one-time hint is pending, but the animation is started
     * on every double click.
     */
    override fun onDoubleClick() {
        if (doubleOkHintPending) {
            doubleOkView.visibility = View.VISIBLE
        }
        playDoubleOkAnimation()
        DeviceStatistics.reportEvent("dueros://appserver/dma_oobe/DoubleClickedPageClicked")
    }

    /**
     * The welcome line appears only on the first card and only when the data supplies non-empty
     * text; in every other case it stays hidden.
     */
    override fun showCards() {
        showCurrentCard()
        if (currentIndex == 0
                && !TextUtils.isEmpty(dataList!!.welcome)) {
            guideViewWelcome.text = dataList!!.welcome
            guideViewWelcome.visibility = View.VISIBLE
        } else {
            guideViewWelcome.visibility = View.GONE
        }
    }

    override fun onQuery() {
        DeviceStatistics.reportEvent("dueros://appserver/dma_oobe/AsrPageQuerySuccessed")
    }

    override fun initView() {
        skipView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
    }

    /**
     * Only the next and skip views are registered in initView, so these are the two branches
     * handled.
     */
    override fun onClick(view: View) {
        if (view === nextButton) {
            DeviceStatistics.reportEvent(currentCardInfo.nextStatistics)
            // On the last card, index cardCount - 1, next finishes the walkthrough instead of
            // advancing.
            if (currentIndex >= cardCount - 1) {
                if (currentCardInfo.action == TwsOOBEDataList.ActionType.SHOW_BATTERY.name) {
                    // A missing runtime device or provider gives a null state, which counts as not
                    // switched on.
                    val switchState = DeviceManager.getInstance().getRuntimeDevice()?.provider?.voiceCommandState
                    // If voice commands are already on and this app is the default assistant, only
                    // a toast is shown; otherwise an EmptyEvent is posted on the event bus 500 ms
                    // later, after finishOOBE has already been called.
                    if (switchState == VoiceCommandState.SWITCH_ON && VoiceAssistantUtil.isAppAssistantDefault(this)) {
                        AndroidUtils.showToast(this, VoiceAssistantUtil.getAlreadyEnabledToastRes())
                    } else {
                        mHandler.postDelayed({ EventBus.getDefault().post(EmptyEvent()) }, 500)
                    }
                }
                finishOOBE()
            } else {
                currentIndex = currentIndex + 1
                showCurrentCard()
                // Entering a QUERY card asks for microphone access only if it is still denied; a
                // grant needs no action, while a rationale request or a denial shows the same
                // failure toast.
                if (currentCardInfo.action == TwsOOBEDataList.ActionType.QUERY.name) {
                    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                    val deniedPermissions = PermissionHelper.getDeniedPermissions(this, permissions)
                    if (deniedPermissions.isNotEmpty()) {
                        PermissionHelper.requestPermissionsWithListener(this, permissions, object : PermissionCallback {
                            override fun onRationaleNeeded(permissions: Array<String>) {
                                ToastUtil.showBottomToast(this@TwsOOBEActivity, resources.getString(StringResourceIds.device_trans_request_record_permission_failed))
                            }

                            override fun onGranted(permissions: Array<String>) {}

                            override fun onDenied(permissions: Array<String>, showRationale: Boolean, permanentlyDenied: Boolean) {
                                ToastUtil.showBottomToast(this@TwsOOBEActivity, resources.getString(StringResourceIds.device_trans_request_record_permission_failed))
                            }
                        })
                    }
                }
            }
        } else if (view === skipView) {
            // Skip reports the current card's skip statistic and ends at once, from any card.
            DeviceStatistics.reportEvent(currentCardInfo.skipStatistics)
            finishOOBE()
        }
    }

    private fun hideGuideViews() {
        guideViewWelcome.visibility = View.GONE
        doubleOkView.visibility = View.GONE
    }

    private fun showCurrentCard() {
        // Does nothing once the index runs past the cards or the activity is destroyed, so late
        // calls leave the views alone.
        if (currentIndex < cardCount && !isDestroyed) {
            hideGuideViews()
            currentCardInfo = dataList!!.twsOOBECardInfos[currentIndex]

            // The first card is unnumbered. With 4 cards, index 2 shows "2/3", so the counter
            // counts only the cards after the first.
            if (currentIndex > 0) {
                guideViewNum.text = "$currentIndex/${cardCount - 1}"
            } else {
                guideViewNum.text = ""
            }

            if (currentCardInfo.topResources.type == TwsOOBEDataList.ResType.MP4.name) {
                videoView.visibility = View.VISIBLE
                // Raw resources are addressed by an android.resource URI built from the package
                // name and the id that parseData resolved from the resource name.
                val uri = "android.resource://${BaseApplication.getAppContext().packageName}/${currentCardInfo.topResources.resId}"
                playGuideVideo(uri)
            } else {
                guideViewIcon.visibility = View.VISIBLE
                // Width and height are already in pixels, converted in parseData. The cast
                // requires the icon's parent to be a FrameLayout.
                val lp = guideViewIcon.layoutParams as FrameLayout.LayoutParams
                lp.width = currentCardInfo.topResources.width
                lp.height = currentCardInfo.topResources.height
                guideViewIcon.layoutParams = lp
                if (currentCardInfo.topResources.type == TwsOOBEDataList.ResType.WEBP.name) {
                    // CenterCrop is applied to static bitmaps and, through
                    // WebpDrawableTransformation, to animated WebP frames, so both kinds of image
                    // are cropped alike.
                    val animationOptions = CenterCrop()
                    Glide.with(this)
                        .load(currentCardInfo.topResources.resId)
                        .optionalTransform(animationOptions)
                        .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(animationOptions))
                        .into(guideViewIcon)
                } else {
                    Glide.with(this)
                        .load(currentCardInfo.topResources.resId)
                        .into(guideViewIcon)
                }
                // The check runs 200 ms later against whichever card is current then, so if the
                // user has already moved on to a video card, that video keeps playing.
                guideViewIcon.postDelayed({ if (currentCardInfo.topResources.type != TwsOOBEDataList.ResType.MP4.name) hideVideoView() }, 200)
            }

            guideViewTips.text = Html.fromHtml(currentCardInfo.bottomHint)
            // Only the last card gets the finish background, matching the branch in onClick that
            // ends the walkthrough.
            if (currentIndex == cardCount - 1) {
                nextButton.setBackgroundResource(DrawableResources.device_tws_guide_oobe_finish_bg)
            } else {
                nextButton.setBackgroundResource(DrawableResources.device_tws_guide_next_btn_bg)
            }
            TwsOOBEManager.setOobeActive(currentCardInfo.interruptedStartSpeech)
        }
    }

    /**
     * Stops playback only when the view was shown, so calling it while an image card is current
     * changes nothing.
     */
    private fun hideVideoView() {
        if (videoView.visibility == View.VISIBLE) {
            videoView.visibility = View.GONE
            if (videoView.isPlaying) {
                videoView.stopPlayback()
            }
        }
    }

    /**
     * The controller stops on its last frame and clears doubleOkHintPending when it ends, so later
     * double clicks replay the animation without making the hint view visible again.
     */
    private fun playDoubleOkAnimation() {
        if (animationController == null) {
            // The cast requires doubleOkView's drawable to be an AnimationDrawable; any other
            // drawable throws ClassCastException here.
            animationController = FrameAnimationController(doubleOkView.drawable as AnimationDrawable)
            animationController!!.setStopOnEnd(true)
            animationController?.setListener(object : FrameAnimationController.FrameAnimationListener {
                override fun onEnd() {
                    // 动画播放结束后，之后不再显示双击提示
                    doubleOkHintPending = false
                }

                override fun onStart() {
                }
            })
        }
        animationController?.start()
    }

    private fun playGuideVideo(uri: String) {
        videoView.setVideoPath(uri)
        // On Android 8.0 and later, AUDIOFOCUS_NONE stops the guide video from taking audio focus
        // away from other playback; older versions keep VideoView's default focus handling and
        // only log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
        } else {
            Logger.e("TwsOOBEActivity", "#playGuideVideo :: the os < 8.0, current don't handle it")
        }
        // Seeking to 0 restarts from the beginning, because the same VideoView is reused for every
        // video card.
        videoView.seekTo(0)
        videoView.requestFocus()
        videoView.start()
        videoView.setOnPreparedListener { this@TwsOOBEActivity.onVideoPrepared(it) }
    }

    /**
     * Once the player is prepared, it watches for the first rendered frame and loops, so the video
     * repeats for as long as its card is shown.
     */
    private fun onVideoPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.setOnInfoListener { mp, what, extra -> this@TwsOOBEActivity.onVideoInfo(mp, what, extra) }
        mediaPlayer.start()
        mediaPlayer.isLooping = true
    }

    /**
     * Only the first-rendered-frame event is handled: the background is cleared and the image view
     * is emptied and hidden so the video shows through. Returning false leaves all other codes to
     * default handling.
     */
    private fun onVideoInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoView.setBackgroundColor(Color.TRANSPARENT)
            guideViewIcon.setImageDrawable(null)
            guideViewIcon.visibility = View.GONE
            true
        } else {
            false
        }
    }

    companion object {
    }

    /**
     * Stops a still-playing video when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (videoView.isPlaying) {
            videoView.stopPlayback()
        }
    }

}
