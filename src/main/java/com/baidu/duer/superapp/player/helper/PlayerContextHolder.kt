package com.baidu.duer.superapp.player.helper

import android.app.Activity
import com.baidu.duer.superapp.player.SuperVideoView

/**
 * Description:
 *      持有 SuperVideoView 引用
 *      持有 Activity 引用
 */
class PlayerContextHolder(mVideoView : SuperVideoView) {
    private val videoView = mVideoView
    /**
     * The view's context must be an Activity, or construction throws ClassCastException.
     */
    private var activity = mVideoView.context as Activity
}
