/*
 * Plays the single wakeup ding through a one-stream SoundPool on the voice-communication path and
 * reports completion on a timer. A lazily built, synchronized singleton does this. init starts
 * loading the ding asynchronously and measures its length with a throwaway MediaPlayer; soundMap
 * key 1 then marks that loading is done. playWakeupSound either plays at once or defers to the
 * load callback. Either way, the listener is posted on the main looper after the measured duration
 * instead of reacting to a playback event.
 */
package com.baidu.duer.superapp.bt.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.baidu.duer.superapp.bt.SoundResources
import com.baidu.duer.superapp.core.BaseApplication

class SoundPlayerUtils private constructor() {
    private val context: Context = BaseApplication.getInstance()
    private var soundPool: SoundPool? = null
    private val soundMap = HashMap<Int, Int>()  // 存放 SoundPool 编号与 SoundID 对应关系的 HashMap
    /**
     * The ding's length in milliseconds, used as the delay before onPlayCompleted; it is 1000 when
     * it cannot be measured.
     */
    private val soundDurationMs: Long
    private val handler: Handler?

    /**
     * 初始化
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SDK版本 >= 21 时，使用一个构建器SoundPool.Builder来创建SoundPool对象
            val attrs = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()

            soundPool = SoundPool.Builder()
                    .setAudioAttributes(attrs)
                    .setMaxStreams(1) // 支持 1 个音频流同时播放
                    .build()
        } else {
            // SDK版本 < 21 时，使用SoundPool的构造函数来创建SoundPool对象
            soundPool = SoundPool(1, AudioManager.STREAM_VOICE_CALL, 100)
        }
        // Key 1 holds the ding's sample id once loading finishes. Until then playWakeupSound waits
        // for it.
        soundPool!!.setOnLoadCompleteListener { soundPool,
                                                sampleId, status ->
            soundMap[1] = sampleId
        }
        val dingSoundResId = SoundResources.ding
        soundPool!!.load(context, dingSoundResId, 1)

        soundDurationMs = getSoundDuration(dingSoundResId)
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * 获取音频时长
     */
    private fun getSoundDuration(soundId: Int): Long {
        // Fallback used when MediaPlayer.create or the duration query throws.
        var duration = 1000L
        try {
            val player = MediaPlayer.create(context, soundId)
            try {
                duration = player.duration.toLong()
            } finally {
                player.release()
            }
        } catch (e: Exception) {
            // 解析音频时长异常
        }
        return duration
    }

    /**
     * 播放提示音并在指定时长后执行回调
     */
    private fun playSound(soundId: Int, listener:OnSoundPlayerListener?) {
        // Left and right volume are 1, priority 1, loop 0 means play once, and rate 1 is normal
        // speed.
        soundPool!!.play(soundId, 1f, 1f, 1, 0, 1f)

        listener?.let {
            // A timer stands in for playback completion; a 600 ms ding fires onPlayCompleted about
            // 600 ms after play is called.
            handler?.postDelayed({
                it.onPlayCompleted()
            }, soundDurationMs)
        }
    }

    /**
     * 播放唤醒提示音
     */
    fun playWakeupSound(listener: OnSoundPlayerListener) {
        // If the ding is not loaded yet, it is played from the load-complete callback of init's
        // load, which this callback replaces.
        if (soundMap.containsKey(1)) {
            // The key was just checked, so this lookup is non-null.
            playSound(soundMap[1]!!, listener)
        } else {
            // 未初始化
            soundPool!!.setOnLoadCompleteListener { soundPool, sampleId, status ->
                playSound(sampleId, listener)
                // Storing the id lets later calls take the immediate branch.
                soundMap[1] = sampleId
            }
        }
    }

    companion object {
        private val TAG = "SoundPlayerUtils"
        /**
         * The first access from any thread builds the one instance; the constructor creates its
         * own main-looper Handler, so the calling thread does not matter.
         */
        val instance: SoundPlayerUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SoundPlayerUtils()
        }

    }

    interface OnSoundPlayerListener {
        /**
         * 播报完毕时回调
         */
        fun onPlayCompleted()
    }
}
