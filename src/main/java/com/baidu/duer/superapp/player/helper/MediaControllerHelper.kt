/*
 * Applies brightness, volume and seek changes for the player and passes each resulting value to an
 * optional PlayerStateListener for display. It also formats millisecond times as clock text. The
 * AudioManager is fetched once from the application context in init. A StringBuilder and Formatter
 * are also built there and reused by every stringForTime call, which empties the builder first.
 */
package com.baidu.duer.superapp.player.helper

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.View
import com.baidu.duer.superapp.player.event.PlayerStateListener
import java.util.Formatter
import java.util.Locale

class MediaControllerHelper(context: Context) {

    // 音量调节相关操作
    private var audioManager: AudioManager

    private var formatBuilder: StringBuilder
    private var formatter: Formatter

    init {
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder, Locale.getDefault())
    }

    /**
     * context must be an Activity, or the cast throws. Example: brightnessData 0.5 and percent
     * 0.25 give 0.5 − 0.3 = 0.2, while percent −0.5 gives 1.1, which is clamped to 1.0.
     */
    fun adjustBrightness(context: Context, percent: Float, brightnessData: Float, view: View,
                         dialogPresenter: PlayerStateListener?) {
        val activity = context as Activity
        val lp = activity.window.attributes

        val brightness1 = Math.abs(brightnessData) - percent * 1.2f

        var screenBrightness = brightness1
        if (brightness1 < 0.01f) {
            screenBrightness = 0.01f
        } else if (brightness1 > 1.0f) {
            screenBrightness = 1.0f
        }

        // The window and the dialog both get the clamped value, so the dialog shows
        // screenBrightness × 100.
        lp.screenBrightness = screenBrightness
        // dialog让视图显示亮度调节
        dialogPresenter?.onViewAttached(view, (screenBrightness * 100).toInt())

        // Changes to lp reach the window only through this reassignment.
        activity.window.attributes = lp
    }

    fun showSeekProgress(isForword: Boolean, seekTimePosition: Int, totalTimeDuration: Int, view: View,
                         dialogPresenter: PlayerStateListener?) {
        // 快进快退时，快进快退的格式/滑动的进度
        dialogPresenter?.onLayout(view, isForword, seekTimePosition, totalTimeDuration)
    }

    /**
     * The volume index is truncated, so maxVolume 15 × 0.5 = 7.5 becomes 7. Flags 0 means no
     * system volume UI is shown.
     */
    fun adjustVolume(volumePercent: Float, maxVolume: Int, view: View, dialogPresenter: PlayerStateListener?) {
        // 音量调节
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume * volumePercent).toInt(), 0)
        dialogPresenter?.onViewDetached(view, (volumePercent * 100).toInt())
    }

    /**
     * Example: 3,725,000 ms gives 1:02:05 and 65,000 ms gives 01:05. Leftover milliseconds are
     * dropped.
     */
    fun stringForTime(timeMs: Int): String {
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        formatBuilder.setLength(0)
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
