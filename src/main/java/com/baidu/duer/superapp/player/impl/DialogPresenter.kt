/*
 * Shows three overlay dialogs over a player view: one for seek progress (onLayout), one for
 * brightness (onViewAttached) and one for volume (onViewDetached). Each dialog is inflated on its
 * first call, with its child views cached in fields, then shown if hidden and updated with the
 * passed values. Later calls skip inflation and only update. onShow, onHide and onDismiss dismiss
 * the seek, brightness and volume dialog respectively and clear its field, so the next update call
 * rebuilds it at the view's current screen position. The view passed to a building call must be
 * non-null, because its size and location are read with !!.
 */
package com.baidu.duer.superapp.player.impl

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.duer.superapp.player.DrawableResourceIds
import com.baidu.duer.superapp.player.PlayerIds
import com.baidu.duer.superapp.player.PlayerLayouts
import com.baidu.duer.superapp.player.PlayerStyles
import com.baidu.duer.superapp.player.event.PlayerStateListener
import com.baidu.duer.superapp.utils.ScreenUtils

/**
 * Description:  进度 展示对话框
 */
class DialogPresenter(private val mContext: Context) : PlayerStateListener {

    private var brightnessDialog: Dialog? = null
    private var volumeDialog: Dialog? = null
    private var durationDialog: Dialog? = null

    private var durationProgressBar: ProgressBar? = null // 显示时长小窗口当前进度
    private var volumeProgressBar: ProgressBar? = null // 显示音量小窗口
    private var volumeImage: ImageView? = null // 音量图标
    private var brightnessProgressBar: ProgressBar? = null // 亮度提示框中的进度条

    private var brightnessDrawable: Drawable? = null
    private var durationDrawable: Drawable? = null

    private var currentTimeText: TextView? = null
    private var totalTimeText: TextView? = null
    private var seekIcon: ImageView? = null

    // -11 表示不设置文字颜色
    private val currentTimeColor: Int = -11
    private val totalTimeColor: Int = -11

    /**
     * Example: 30,000 of 120,000 ms sets the bar to 25. A total of 0 or less leaves the bar as it
     * was, which also keeps the division from running on zero.
     */
    override fun onLayout(view: View?, isForword: Boolean, seekTimePosition: Int, totalTimeDuration: Int) {
        if (null == durationDialog) {
            val v = LayoutInflater.from(mContext).inflate(PlayerLayouts.player_video_progress_dialog, null)
            durationProgressBar = v.findViewById(PlayerIds.duration_progressbar)
            if (durationDrawable != null && durationProgressBar != null) {
                durationProgressBar!!.progressDrawable = durationDrawable
            }
            currentTimeText = v.findViewById(PlayerIds.tv_current)
            totalTimeText = v.findViewById<View>(PlayerIds.tv_duration) as TextView
            seekIcon = v.findViewById<View>(PlayerIds.duration_image_tip) as ImageView
            durationDialog = Dialog(mContext, PlayerStyles.PlayerDialogProgress)
            durationDialog!!.setContentView(v)
            // With these three flags the dialog takes neither key focus nor touches, so input goes
            // to the windows behind it.
            durationDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            durationDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            durationDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            durationDialog?.window?.setLayout(view!!.width, view.height)
            if(totalTimeColor != -11){
                totalTimeText?.setTextColor(totalTimeColor )
            }
            if(currentTimeColor != -11){
                currentTimeText?.setTextColor(currentTimeColor )
            }

            // The view's size and on-screen coordinates, together with TOP gravity, place the
            // dialog over the view.
            val lp = durationDialog?.window?.attributes
            lp?.gravity = Gravity.TOP
            lp?.width = view!!.width
            lp?.height = view!!.height
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            lp?.x = location[0]
            lp?.y = location[1]
            durationDialog?.window?.attributes = lp
        }

        val seekDuration = ScreenUtils.formatTime(seekTimePosition)
        val totalDuration = ScreenUtils.formatTime(totalTimeDuration)
        // show() runs only while the dialog is hidden, so repeated calls reuse the visible dialog
        // and just refresh its contents.
        if (!durationDialog!!.isShowing) {
            durationDialog!!.show()
        }
        currentTimeText?.text = seekDuration
        // The ' / ' prefix makes the two text views read together as current / total.
        totalTimeText?.text = " / $totalDuration"
        if (totalTimeDuration > 0){
            durationProgressBar?.progress = seekTimePosition * 100 / totalTimeDuration
        }

        // The icon is reset on every call, so it follows a change of direction between calls.
        if (isForword) {
            seekIcon?.setBackgroundResource(DrawableResourceIds.video_forward_icon)
        } else {
            seekIcon?.setBackgroundResource(DrawableResourceIds.video_backward_icon)
        }
    }

    /**
     * Clearing the field after dismissing makes the next onViewAttached inflate a new dialog and
     * re-read the view's position.
     */
    override fun onHide() {
        if (brightnessDialog != null && brightnessDialog!!.isShowing) {
            brightnessDialog!!.dismiss()
        }
        brightnessDialog = null
    }

    /**
     * Works like onHide but for the volume dialog; the next onViewDetached builds a new one.
     */
    override fun onDismiss() {
        if (volumeDialog != null && volumeDialog!!.isShowing) {
            volumeDialog!!.dismiss()
        }
        volumeDialog = null
    }

    /**
     * Tears down the seek dialog created by onLayout, not a brightness or volume one.
     */
    override fun onShow() {
        if (durationDialog != null && durationDialog!!.isShowing) {
            durationDialog!!.dismiss()
        }
        durationDialog = null
    }

    /**
     * MediaControllerHelper.adjustBrightness passes its clamped brightness × 100, so percent from
     * that caller runs from 1 to 100.
     */
    override fun onViewAttached(view: View?, percent: Int) {
        if (brightnessDialog == null) {
            val localView = LayoutInflater.from(mContext)
                .inflate(PlayerLayouts.player_video_brightness_dialog, null)
            brightnessProgressBar = localView.findViewById(PlayerIds.bright_progressbar)
            brightnessProgressBar?.let {
                if (brightnessDrawable != null && brightnessProgressBar != null) {
                    brightnessProgressBar!!.progressDrawable = brightnessDrawable
                }
            }
            brightnessDialog = Dialog(mContext, PlayerStyles.PlayerDialogProgress)
            brightnessDialog!!.setContentView(localView)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            brightnessDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            brightnessDialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The width and height set here override the WRAP_CONTENT size requested above, so the
            // dialog takes the view's size.
            val lp = brightnessDialog?.window?.attributes
            lp?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            lp?.width = view!!.width
            lp?.height = view!!.height
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            lp?.x = location[0]
            lp?.y = location[1]
            brightnessDialog?.window?.attributes = lp
        }
        if (!brightnessDialog!!.isShowing) {
            brightnessDialog!!.show()
        }

        // 设置亮度百分比
        brightnessProgressBar?.progress = percent
    }

    /**
     * MediaControllerHelper.adjustVolume passes volumePercent × 100 here, the same fraction it
     * uses to set the stream volume.
     */
    override fun onViewDetached(view: View?, volumePercent: Int) {
        if (volumeDialog == null) {
            val localView =
                LayoutInflater.from(mContext).inflate(PlayerLayouts.player_video_volume_dialog, null)
            volumeProgressBar = localView.findViewById<View>(PlayerIds.volume_progressbar) as ProgressBar
            volumeImage = localView.findViewById(PlayerIds.volume_image)
            // The volume bar reuses brightnessDrawable when one is set.
            if (null != brightnessDrawable) {
                volumeProgressBar?.progressDrawable = brightnessDrawable
            }
            volumeDialog = Dialog(mContext, PlayerStyles.PlayerDialogProgress)
            volumeDialog!!.setContentView(localView)
            volumeDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            volumeDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            volumeDialog!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            volumeDialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val lp = volumeDialog?.window?.attributes
            lp?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            lp?.width = view!!.width
            lp?.height = view!!.height
            val location = IntArray(2)
            view?.getLocationOnScreen(location)
            lp?.x = location[0]
            lp?.y = location[1]
            volumeDialog?.window?.attributes = lp
        }
        if (!volumeDialog!!.isShowing) {
            volumeDialog!!.show()
        }

        volumeProgressBar?.progress = volumePercent
        // The icon is selected exactly when volumePercent is 0 or below, and cleared otherwise.
        volumeImage?.isSelected = volumePercent <= 0
    }
}
