/*
 * Binds one feed video item to a card view, drives its inline video player and sends playback
 * statistics. onCreateView looks up the child views once; onBindView then fills in the text and
 * images, configures the player and installs a control listener and a player listener. The player
 * listener is the main state machine: it switches between cover/play button, loading spinner,
 * failure panel and video, tells the shared FeedViewModel whether this card is playing, and
 * reports start, pause, resume, progress, near-end, finish and stop. onPause and onResume
 * coordinate with fullscreen toggling through the pauseSuppressed flag.
 */
package com.baidu.duer.superapp.device.card.creator

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.dcs.api.player.IMediaPlayer
import com.baidu.duer.superapp.visibility.VisibilityState
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.image.VideoPlayerUtils
import com.baidu.duer.superapp.core.skeleton.NoRefreshCardCreator
import com.baidu.duer.superapp.device.DeviceAnimResources
import com.baidu.duer.superapp.device.DeviceLayouts
import com.baidu.duer.superapp.device.DeviceResourceIds
import com.baidu.duer.superapp.device.StringResourceIds
import com.baidu.duer.superapp.device.card.entity.RenderFeedVideoInfo
import com.baidu.duer.superapp.device.fragment.FeedViewModel
import com.baidu.duer.superapp.device.tracking.DeviceStatistics
import com.baidu.duer.superapp.device.view.FeedVideoLoadingView
import com.baidu.duer.superapp.player.SuperVideoView
import com.baidu.duer.superapp.player.config.PlayerConfig
import com.baidu.duer.superapp.player.event.EmptyPlayerListener
import com.baidu.duer.superapp.player.event.NoOpControlListener
import com.baidu.duer.superapp.player.event.VideoPlayer
import com.baidu.duer.superapp.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

/**
 * Feed 视频卡片
 */
class FeedVideoCardCreator : NoRefreshCardCreator() {

    /**
     * These lateinit views are assigned only in onCreateView, so onCreateView must run before
     * onBindView or any listener touches them.
     */
    private lateinit var mVideoTitle: TextView
    private lateinit var mPubNumView: TextView
    private lateinit var mPubTitleView: TextView
    private lateinit var mPubIcon: ImageView

    private lateinit var mVideoImg: ImageView
    private lateinit var mPlayBnt: ImageView// 视频播放按钮
    private lateinit var mVideoView: SuperVideoView

    /**
     * Replaced on every bind and read later by the listeners, so callbacks always report against
     * the most recently bound item.
     */
    private var videoInfo: RenderFeedVideoInfo? = null

    /**
     * Obtained from the hosting fragment on each bind; if there is no fragment it stays null and
     * every view-model call in this class is skipped.
     */
    private var feedViewModel: FeedViewModel? = null

    private lateinit var mLoadingLayout: ViewGroup
    private lateinit var mLoadingImageView: ImageView
    private var loadingAnimation: Animation? = null
    private var loadingView: View? = null

    private lateinit var mFailedLayout: ViewGroup
    private lateinit var mLoadingRetry: TextView

    private lateinit var mRootView: View

    /**
     * 是否跳过视频的暂停，退出全屏的时候会MediaControlLayer的onPause,因此要跳过一下
     */
    private var pauseSuppressed = false

    /**
     * Converts the player's integer error code into the error category sent with a failure report;
     * several codes share a category (for example -1004 and -110 both become service-unavailable),
     * and any unlisted code becomes unknown.
     */
    private fun toErrorType(what: Int): IMediaPlayer.ErrorType {
        return when (what) {
            -1010 -> IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR
            -1007 -> IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_SERVER_ERROR
            -1004 -> IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            -110 -> IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            1 -> IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN
            100 -> IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            200 -> IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR
            300 -> IMediaPlayer.ErrorType.MEDIA_ERROR_INTERNAL_DEVICE_ERROR
            400 -> IMediaPlayer.ErrorType.MEDIA_ERROR_SERVICE_UNAVAILABLE
            else -> IMediaPlayer.ErrorType.MEDIA_ERROR_UNKNOWN
        }
    }

    /**
     * Passing true shows the spinner and hides the failure panel. Passing false clears everything
     * only when the loading layout is currently VISIBLE, so an INVISIBLE or GONE layout is left
     * untouched.
     */
    private fun showLoadingState(loading: Boolean) {
        if (loading) {
            mLoadingLayout.visibility = View.VISIBLE
            mLoadingImageView.visibility = View.VISIBLE
            mFailedLayout.visibility = View.GONE
            loadingAnimation?.let {
                mLoadingImageView.startAnimation(it)
            }
        } else {
            if (mLoadingLayout.visibility == View.VISIBLE) {
                mLoadingLayout.visibility = View.GONE
                mLoadingImageView.visibility = View.GONE
                mFailedLayout.visibility = View.GONE
                mLoadingImageView.clearAnimation()
            }
        }
    }

    /**
     * Created on first use; all calls go through safe calls, so reports are silently skipped if
     * this yields null.
     */
    private val videoPlayStateReport by lazy {
        VideoPlayerUtils.getVideoPlayerState()
    }

    companion object {
        private const val REPORT_INTERVAL = 30_000
    }

    /**
     * Playback position that triggers the next periodic progress report; it advances by
     * REPORT_INTERVAL after each report, so 30000 becomes 60000, then 90000.
     */
    private var nextReportPosition = REPORT_INTERVAL

    override fun layout() = DeviceLayouts.device_feed_video_card

    /**
     * Expects info.itemData to be a RenderFeedVideoInfo; the non-null cast throws otherwise,
     * including when info is null.
     */
    override fun onBindView(info: CommonItemInfo?, position: Int) {
        super.onBindView(info, position)

        fragment?.let { feedViewModel = ViewModelProvider(it).get(FeedViewModel::class.java) }

        // Stops whatever this reused view was playing for a previously bound item before new data
        // is attached.
        mVideoView.stopPlayback()
        videoInfo = info?.itemData as RenderFeedVideoInfo

        mVideoTitle.text = videoInfo?.videoItem?.title
        mPubNumView.text =
                videoInfo?.videoItem?.publisher?.fanNumber + context.getString(StringResourceIds.device_fun)

        mPubTitleView.text = videoInfo?.videoItem?.publisher?.name
        mPlayBnt.visibility = View.VISIBLE

        mVideoImg.visibility = View.VISIBLE

        mVideoView.setFullScreenTitleText(videoInfo?.videoItem?.title)
        var playerConfig = PlayerConfig.Builder().setFullScreen(true).setAutoPlay(true).build()
        mVideoView.setPlayerConfig(playerConfig)

        mVideoView.setEnableAudioFocus(false)

        // Starts the player with the mute state held by the shared view model.
        feedViewModel?.let { mVideoView.setMute(it.isMute()) }

        mVideoView.setMediaControlListener(object : NoOpControlListener() {
            /**
             * 回调MediaControlLayer的显示状态
             * @param show
             */
            override fun onVisibilityChanged(show: Boolean) {
                // The controls' visibility flag is passed straight through as the mute value, so
                // showing the controls calls setMute(true).
                feedViewModel?.setMute(show)
            }

            override fun onPlayToggled(isDefault: Boolean) {
                feedViewModel?.onFullscreenChanged(isDefault)
                // 跳过暂停事件
                pauseSuppressed = true
                if (isDefault) {
                    DeviceStatistics.reportPlayButtonClicked()
                }
            }

            override fun onRetryClick() {
                feedViewModel?.switchVideo(mVideoView)
            }
        })

        mVideoView.setMediaPlayerListener(object : EmptyPlayerListener() {

            private var nearEnded  = false
            private var isPause  = false
            private var isCompleted  = false

            // Shows the failure panel inside the loading layout with the spinner hidden, and marks
            // this card as not playing; the superclass result is returned unchanged.
            override fun onError(mp: VideoPlayer, what: Int, extra: Int): Boolean {
                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackFailed(toErrorType(what), it)
                }
                mLoadingLayout.visibility = View.VISIBLE
                mLoadingImageView.visibility = View.GONE
                mFailedLayout.visibility = View.VISIBLE
                feedViewModel?.setPlaying(false)
                return super.onError(mp, what, extra)
            }

            // A paused flag means this is a resume and a resume report is sent; otherwise the
            // progress schedule and near-end flag start over. A completed flag additionally sends
            // a start report for the replay.
            override fun onPrepared(mp: VideoPlayer) {
                EventBus.getDefault().post(VisibilityState(true))
                videoInfo?.videoItem?.videoItemId?.let {
                    if (isPause) { // 内容暂停后恢复了播放
                        isPause = false
                        videoPlayStateReport?.sendPlaybackResumed(it, mVideoView.getCurrentPosition())
                    } else { // 内容暂停后重新播放，需要重置
                        nextReportPosition = REPORT_INTERVAL
                        nearEnded = false
                    }
                    if (isCompleted) { // 内容播放完成后，被重新播放了
                        videoPlayStateReport?.sendPlaybackStarted(it, mVideoView.getCurrentPosition())
                    }
                }

                // Registers this player with the view model, then hides the cover image, play
                // button and spinner now that frames are ready.
                feedViewModel?.switchVideo(mVideoView)
                if (mPlayBnt.visibility == View.VISIBLE) {
                    mPlayBnt.visibility = View.GONE
                }
                if (mVideoImg.visibility == View.VISIBLE) {
                    mVideoImg.visibility = View.GONE
                }
                showLoadingState(false)
                feedViewModel?.setPlaying(true)
            }


            // The width argument is treated as the current position and height as the total
            // duration. For example, width 27000 with height 30000 gives progress 90, so the
            // near-end report fires once; later calls skip it because nearEnded is set.
            override fun onVideoSizeChanged(width: Int, height: Int) {
                super.onVideoSizeChanged(width, height)

                // 总时长未知时不处理
                if (height == 0) return

                val progress = width * 100 / height  //得到播放进度

                //播放进度达到90%时上报一次
                if (progress >= 90 && !nearEnded) {
                    nearEnded = true
                    videoInfo?.videoItem?.videoItemId?.let {
                        videoPlayStateReport?.sendPlaybackNearlyFinished(it, mVideoView.getCurrentPosition())
                    }
                }

                //每播放30秒上报一次进度
                if (width >= nextReportPosition) {
                    videoInfo?.videoItem?.videoItemId?.let {
                        nextReportPosition += REPORT_INTERVAL
                        videoPlayStateReport?.sendProgressReportIntervalElapsed(it, mVideoView.getCurrentPosition())
                    }
                }
            }

            // Brings back the cover and play button and marks completion so that a following
            // onPrepared reports a restart.
            override fun onCompletion(mp: VideoPlayer) {
                mPlayBnt.visibility = View.VISIBLE
                mVideoImg.visibility = View.VISIBLE
                isCompleted = true

                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackFinished(it, mVideoView.getCurrentPosition())
                }

                //触发后转
                if (!mVideoView.isInterruptible) {
                    val top = mRootView.top + mRootView.height
                    feedViewModel?.notifyTransferOffset(top)
                }
                feedViewModel?.setPlaying(false)
            }

            // Runs when playback is set up again: shows the spinner, marks the card as playing,
            // clears the near-end and completed flags and sends a start report.
            override fun onReset() {
                mPlayBnt.visibility = View.GONE
                showLoadingState(true)
                feedViewModel?.setPlaying(true)
                nearEnded = false
                isCompleted = false

                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackStarted(it, mVideoView.getCurrentPosition())
                }
            }

            // Setting isPause lets the next onPrepared tell a resume apart from a fresh start.
            override fun onPaused() {
                isPause = true
                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackPaused(it, mVideoView.getCurrentPosition())
                }
                super.onPaused()
                showLoadingState(false)
                feedViewModel?.setPlaying(false)
            }

            override fun onStopped() {
                super.onStopped()
                feedViewModel?.setPlaying(false)
                videoInfo?.videoItem?.videoItemId?.let {
                    videoPlayStateReport?.sendPlaybackStopped(it, mVideoView.getCurrentPosition())
                }
                // A stop report is always sent, but if the player is already playing again the
                // cover and play button stay hidden.
                if (mVideoView.isPlaying) {
                    return
                }
                mPlayBnt.visibility = View.VISIBLE
                mVideoImg.visibility = View.VISIBLE

                showLoadingState(false)
            }
        })

        videoInfo?.videoItem?.url?.let {
            mVideoView.setDefaultSource(it, videoInfo?.videoItem?.title)
        }

        // The play button, the retry text and the player's own retry view all start playback
        // through the view model in the same way.
        mPlayBnt.setOnClickListener {
            feedViewModel?.play(mVideoView, false)
        }

        mLoadingRetry.setOnClickListener {
            feedViewModel?.play(mVideoView, false)
        }

        loadingView?.setOnClickListener {
            feedViewModel?.play(mVideoView, false)
        }

        // Images load only when a fragment is available, so Glide is bound to that fragment's
        // lifecycle.
        videoInfo?.videoItem?.publisher?.headerImage?.let {
            fragment?.let { fm ->

                Glide.with(fm)
                        .load(it)
                        .apply(RequestOptions.circleCropTransform())
                        .into(mPubIcon)
            }
        }

        videoInfo?.videoItem?.image?.let {
            fragment?.let { fm ->
                Glide.with(fm)
                        .load(it)
                        .into(mVideoImg)
            }
        }

        // INVISIBLE keeps the layout's space, and because it is not VISIBLE a later
        // showLoadingState(false) leaves it unchanged.
        mLoadingLayout.visibility = View.INVISIBLE
        mLoadingImageView.visibility = View.INVISIBLE
    }

    override fun onCreateView(view: View) {
        mRootView = view
        mVideoTitle = view.findViewById(DeviceResourceIds.video_title)
        mPubNumView = view.findViewById(DeviceResourceIds.pub_fun_number)
        mPubIcon = view.findViewById(DeviceResourceIds.pub_icon)
        mPlayBnt = view.findViewById(DeviceResourceIds.video_play)
        mPubTitleView = view.findViewById(DeviceResourceIds.pub_title)
        mVideoView = view.findViewById(DeviceResourceIds.feed_video)
        mVideoImg = view.findViewById(DeviceResourceIds.video_img)
        mFailedLayout = view.findViewById(DeviceResourceIds.loading_failed)
        mLoadingLayout = view.findViewById(DeviceResourceIds.loading_layout)
        mLoadingImageView = view.findViewById(DeviceResourceIds.loading_image)
        mLoadingRetry = view.findViewById(DeviceResourceIds.loading_retry)
        // Loaded once per view and restarted on the spinner each time the loading state is shown.
        loadingAnimation = AnimationUtils.loadAnimation(context, DeviceAnimResources.rotation_repeat_anim)
        val feedLoadingView = FeedVideoLoadingView()
        mVideoView.setLoadingView(feedLoadingView)
        loadingView = feedLoadingView.getRetryText()
    }

    /**
     * Pauses the video unless a fullscreen toggle just set pauseSuppressed; the flag is cleared
     * afterwards so only one pause is skipped.
     */
    override fun onPause() {
        super.onPause()
        Logger.t("FeedVideoCardCreator").d("onPause title=${videoInfo?.videoItem?.title}")
        if (!pauseSuppressed) {
            mVideoView.pausePlayback()
        }
        pauseSuppressed = false
    }

    /**
     * If this video is paused, a STOP audio event is posted on the default EventBus.
     */
    override fun onResume() {
        Logger.t("FeedVideoCardCreator").d("onResume title=${videoInfo?.videoItem?.title} ${mVideoView.getState()}")
        if (mVideoView.getState() == SuperVideoView.PlayerState.STATE_PAUSED) {
            EventBus.getDefault().post(AudioControlEvent(AudioControlEvent.EventType.STOP))
        }
        // For an interruptible player that has left the idle state, the screen refresh is posted
        // to the view's message queue so it runs after the current layout pass.
        if (mVideoView.isInterruptible) {
            if (mVideoView.getState() != SuperVideoView.PlayerState.STATE_IDLE) {
                // 触发后转
                mVideoView.post {
                    ScreenUtils.refreshScreen(activity)
                }
            }
        }
    }

    /**
     * Constant type id this creator reports for its cards.
     */
    override fun typeId() = 4116
}
