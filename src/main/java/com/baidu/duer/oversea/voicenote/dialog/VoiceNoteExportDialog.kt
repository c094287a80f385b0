/*
 * Shows a bottom-anchored sheet as wide as the screen with copy, text-export and cancel actions.
 * It can be cancelled with back or an outside touch, and the cancel button only dismisses. The
 * copy and text rows do nothing until setExportClickListener wires them. Both then dismiss before
 * forwarding the tapped view to one shared listener.
 */
package com.baidu.duer.oversea.voicenote.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.baidu.duer.oversea.voicenote.LayoutIds
import com.baidu.duer.oversea.voicenote.StyleRes
import com.baidu.duer.oversea.voicenote.VoiceNoteIds
import com.baidu.duer.superapp.utils.ScreenUtils

/**
 * 导出dialog
 */
class VoiceNoteExportDialog(context: Context, themeResId: Int = StyleRes.device_voice_note_dialog) : Dialog(context, themeResId) {
    private val copyView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_export_copy)
    }
    private val txtView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_export_txt)
    }
    private val cancelView: TextView by lazy {
        findViewById<TextView>(VoiceNoteIds.voice_note_export_cancel)
    }

    init {
        setContentView(LayoutIds.device_voice_note_export_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        // Sets the window width to the screen width reported by ScreenUtils, so the sheet spans
        // the bottom edge.
        window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth(context)
        }
        setCancelable(true)
        cancelView.setOnClickListener {
            handleCancelClick(it)
        }
    }

    private fun handleCancelClick(view: View) {
        dismiss()
    }

    private fun handleCopyClick(listener: View.OnClickListener, view: View) {
        dismiss()
        listener.onClick(view)
    }

    private fun handleTxtClick(listener: View.OnClickListener, view: View) {
        dismiss()
        listener.onClick(view)
    }

    /**
     * Both rows forward to the same listener, which must tell them apart by the clicked view. A
     * second call replaces the earlier handlers.
     */
    fun setExportClickListener(listener: View.OnClickListener) {
        copyView.setOnClickListener {
            handleCopyClick(listener, it)
        }
        txtView.setOnClickListener {
            handleTxtClick(listener, it)
        }
    }
}
