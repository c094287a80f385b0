/*
 * Shows a dialog with an alert message, a close icon and, when the alert carries a button, an
 * action button that dispatches the button's link through SchemeDispatcher. onCreate calls
 * buildContentView, wraps the result in a RelativeLayout with 20dp side margins and sets it as
 * content in a centered window with a transparent background. Back presses and outside touches do
 * not close it, so the close and open click handlers, which both end in dismiss, are the ways the
 * dialog closes.
 */
package com.baidu.duer.oversea.calltrans.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.duer.oversea.calltrans.CallTransLayouts
import com.baidu.duer.oversea.calltrans.CallTransResourceIds
import com.baidu.duer.oversea.calltrans.CommonDimensRes
import com.baidu.duer.oversea.calltrans.model.CallTranscriptionCardInfo
import com.baidu.duer.superapp.core.scheme.SchemeDispatcher

class CallTransAlertDialog(
    context: Context,
    private val alertData: CallTranscriptionCardInfo.AlertData
) : Dialog(context) {

    /**
     * The layout is inflated with no parent, so its root layout params are not applied; onCreate
     * supplies the params when it adds the view. If the alert has no button, the open view keeps
     * the layout's own text and gets no click listener.
     */
    private fun buildContentView(): View {
        val contentView =
            LayoutInflater.from(context).inflate(CallTransLayouts.call_trans_guid_setting, null) as ViewGroup
        val closeView = contentView.findViewById<ImageView>(CallTransResourceIds.close)
        closeView.setOnClickListener {
            onCloseClicked(it)
        }
        alertData?.let {
            val messageTV = contentView.findViewById<TextView>(CallTransResourceIds.sub_title)
            messageTV.text = it.message
            it.button?.let {
                val openBtn =
                    contentView.findViewById<TextView>(CallTransResourceIds.btn_open_call_trans)
                openBtn.text = it.text
                openBtn.setOnClickListener { view ->
                    onOpenButtonClicked(it, view)
                }
            }
        }
        return contentView
    }


    private fun onCloseClicked(it: View?) {
        dismiss()
    }

    /**
     * The link is dispatched before dismiss, so navigation starts even though the dialog then
     * closes.
     */
    private fun onOpenButtonClicked(it: CallTranscriptionCardInfo.Button, view: View) {
        SchemeDispatcher.getInstance()
            .dispatch(it.link)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, which is why it comes first here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setFeatureDrawableAlpha(
            Window.FEATURE_OPTIONS_PANEL, 0
        )
        // The wrapper gives the card its side margins: with WRAP_CONTENT width and 20dp on each
        // side, a wide card stays 20dp inside each window edge.
        val contentLayout = RelativeLayout(context)
        val childView = buildContentView()
        val layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        layoutParams.leftMargin =
            context.resources.getDimensionPixelOffset(CommonDimensRes.common_20dp)
        layoutParams.rightMargin =
            context.resources.getDimensionPixelOffset(CommonDimensRes.common_20dp)
        contentLayout.addView(childView, layoutParams)
        // With both flags off, neither touching outside nor pressing back closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        this.window?.setGravity(Gravity.CENTER)
        // The transparent window background leaves only the inflated card visible.
        window?.setBackgroundDrawable(ColorDrawable(context.resources.getColor(android.R.color.transparent)))
        setContentView(
            contentLayout,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }
}
