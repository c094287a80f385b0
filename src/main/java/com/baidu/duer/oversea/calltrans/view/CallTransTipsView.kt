/*
 * A banner that follows the sticky call_trans_state and call_trans_time bus channels for the
 * lifetime of the hosting FragmentActivity. Each state update is stored and drawn by updateUi. The
 * view shows only for the bluetooth_tws_2 product: as a dismissible prompt in CALL_START, as a
 * dark running banner with elapsed time in CALL_TRANS_START, and hidden in IDLE or CALL_STOP.
 * Tapping either banner opens the transcription list through CallTranscriptionManager.
 */
package com.baidu.duer.oversea.calltrans.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.orhanobut.logger.Logger
import com.baidu.duer.oversea.calltrans.CallTranscriptionManager
import com.baidu.duer.oversea.calltrans.R
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.superapp.device.extensions.getCurrentProductName
import com.baidu.duer.superapp.device.util.LiveDataBus

/**
 * 蓝牙耳机相关 UI
 *
 */
class CallTransTipsView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val mImageCancel: ImageView by lazy { findViewById<ImageView>(R.id.call_trans_tips_cancel) }
    private val mIcon: View by lazy { findViewById<View>(R.id.call_trans_tips_icon) }
    private val mTitle: TextView by lazy { findViewById<TextView>(R.id.call_trans_tips_content) }
    private val mTime: TextView by lazy { findViewById<TextView>(R.id.call_trans_tips_time) }

    /**
     * The cast of context to FragmentActivity in this block throws for any other context; both
     * observers live as long as that activity.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.device_call_trans_tips, this)
        // The view stays hidden until a state arrives.
        visibility = View.GONE

        //观测 状态变化
        LiveDataBus.getInstance().getChannel<CallTransStateData>("call_trans_state")
            .observeSticky(context as FragmentActivity, Observer<CallTransStateData> {
                stateData = it
                Logger.t(TAG).i("updateUi:: $stateData")
                updateUi()
            }, true)
        // The time text is set even while mTime is hidden or the view is gone.
        LiveDataBus.getInstance().getChannel<String>("call_trans_time")
            .observeSticky(context as FragmentActivity, Observer { mTime.text = it }, true)

        mImageCancel.setOnClickListener {
            // This hides only this view; stateData is untouched, so the next state update shows it
            // again if the state calls for it.
            visibility = View.GONE
        }
    }

    /**
     * The latest posted state; while it is null, updateUi changes nothing except for other
     * products.
     */
    private var stateData: CallTransStateData? = null

    /**
     * A marquee scrolls only on a selected single-line TextView, which is why the title is made
     * selected and focusable.
     */
    private fun enableTitleMarquee() {
        mTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
        mTitle.setSingleLine(true)
        mTitle.setSelected(true)
        mTitle.setFocusable(true)
        mTitle.setFocusableInTouchMode(true)
    }

    fun updateUi() {
        if ("bluetooth_tws_2" != getCurrentProductName()) {
            visibility = View.GONE
            return
        }
        stateData?.run {
            // Other states leave the view as it was.
            when (this.state) {
                CallState.IDLE, CallState.CALL_STOP -> {
                    visibility = View.GONE
                }
                CallState.CALL_START -> {
                    // 显示提示
                    visibility = View.VISIBLE
                    mIcon.visibility = View.GONE
                    mTime.visibility = View.GONE

                    mImageCancel.visibility = View.VISIBLE
                    // The click listener is replaced on each start state and stays set after the
                    // view hides.
                    setOnClickListener {
                        CallTranscriptionManager.gotoCallTransList(context, requestStartCallTrans = true, callTransEnterType = "HINT")
                    }
                    background = ColorDrawable(Color.parseColor("#FFF6DB"))
                    mTitle.setTextColor(Color.parseColor("#191D25"))
                    mTitle.text = context.getString(R.string.device_call_trans_tip)
                    enableTitleMarquee()

                }
                CallState.CALL_TRANS_START -> {

                    visibility = View.VISIBLE
                    mIcon.visibility = View.VISIBLE
                    mTime.visibility = View.VISIBLE

                    mImageCancel.visibility = View.GONE
                    setOnClickListener {
                        CallTranscriptionManager.gotoCallTransList(context, requestStartCallTrans = false, callTransEnterType = "HINT")
                    }
                    background = ColorDrawable(Color.parseColor("#CC000000"))
                    mTitle.setTextColor(Color.parseColor("#ffffff"))
                    mTitle.text = context.getString(R.string.device_call_traning_tips)
                    // The time is reset on each CALL_TRANS_START; the next call_trans_time post
                    // overwrites it.
                    mTime.text = "00:00:00"
                    enableTitleMarquee()
                }
                else -> {

                }
            }
        }
    }

    companion object {
        private const val TAG = "CallTransTipsView"
    }
}
